package org.elbetor.commons.tenancy.hibernate;

/**
 * Reports whether a schema exists. It never changes the connection.
 */
public interface IConnectionSchemaVerifier {
	
	/**
	 * Verifies a connection to ensure that the received schema exists
	 * 
	 * @param schema, The name of the schema tha we want to verify 
	 * 
	 * @return This method should return a boolean whether the received schema exists or not.
	 */
	boolean existSchema(String schema);

}
