package org.elbetor.commons.tenancy.hibernate;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Implementation of VerifiableConnectionSchemaChanger using the {@link Connection#setCatalog(String)} method.
 * Not all the JDBC drivers have this feature, so this class could not work.
 */
public class JDBCDriverConnectionSchemaChanger extends VerifiableConnectionSchemaChanger {

	@Override
	protected void changeCurrentSchema(String schema, Connection connection) throws SQLException {
		// The schema name is set as the JDBC catalog, and verification reads it back with
		// getCatalog(). A driver that ignores setCatalog therefore fails verification, not the
		// change itself.
		connection.setCatalog(schema);
	}

	@Override
	protected String getCurrentSchema(Connection connection) throws SQLException {
		return connection.getCatalog();
	}

	@Override
	protected String getSchemaNotChangedExceptionMessage(String expectedSchema, String currentSchema) {
		// Adds a driver hint to the base mismatch message.
		return super.getSchemaNotChangedExceptionMessage(expectedSchema, currentSchema) + " It seams your JDBC driver doesn't supports setCatalog() method. You may consider to use the ConnectionSchemaChanger instead.";
	}

}
