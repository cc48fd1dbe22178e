package org.elbetor.commons.tenancy.hibernate;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An implementation of IConnectionSchemaChanger change the schema of a connection.
 */
public interface IConnectionSchemaChanger {
	
	/**
	 * The method that must be implemented, changes the schema of the connection to
	 * 	the received parameter
	 * 
	 * @param schema, Schema name
	 * @param connection, The Connection whose schema is changed.
	 * 
	 * This method must just change the schema, the classes calling this method will manage the connection.
	 * 
	 * @return The Connection
	 * @throws SQLException Any Exception on behalf of change the schema on the database.
	 */
	Connection changeSchema(String schema, Connection connection) throws SQLException;
}
