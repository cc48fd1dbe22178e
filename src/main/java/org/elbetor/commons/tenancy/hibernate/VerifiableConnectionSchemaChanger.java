package org.elbetor.commons.tenancy.hibernate;

import es.ralranor.utils.Assert;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Change a database Connection to a determinated Schema verifying whether this change occurs correctly or not.
 * The change to the passed Schema is done by the subclasses.
 */
public abstract class VerifiableConnectionSchemaChanger implements IConnectionSchemaChanger {

	private static final Logger log = LoggerFactory.getLogger(VerifiableConnectionSchemaChanger.class);

	/**
	 * Verification costs an extra query on each change, and it is off by default.
	 */
	private boolean verifySchemaChange = false;

	/**
	 * @param schema it's required (if null, a exception is thrown). An empty schema leaves the connection unchanged.
	 * @param connection the connection whose schema is changed.
	 */
	public final Connection changeSchema(String schema, Connection connection) throws SQLException {
		//It's required
		Assert.notNull(schema);

		// An empty schema means there is no tenant schema. The connection is returned untouched
		// and no verification runs.
		if (notTenantSchema(schema)) {
			if (log.isDebugEnabled()) {
				log.debug("Empty Schema. Nothing is changed.");
			}
			return connection;
		}

		if (log.isDebugEnabled()) {
			log.debug("Changing Schema to {} ...", schema);
		}

		// The change always runs before the check. When verification is off, a change the database
		// ignores goes unnoticed.
		changeCurrentSchema(schema, connection);

		if (verifySchemaChange) {
			verifyCurrentSchema(schema, connection);
		}

		if (log.isDebugEnabled()) {
			log.debug("... Schema changed to {}", schema);
		}

		return connection;
	}

	private boolean notTenantSchema(String schema) {
		return "".equals(schema);
	}

	private void verifyCurrentSchema(String expectedSchema, Connection connection) throws SQLException {
		if (log.isDebugEnabled()) {
			log.debug("Verifying schema change ...");
		}

		String currentSchema = getCurrentSchema(connection);

		if (expectedSchema != null) {
			// The comparison is exact and case-sensitive. If the expected schema is "t1" and the
			// database reports "T1", an SQLException is thrown even though the change worked.
			if (!expectedSchema.equals(currentSchema)) {
				throw new SQLException(getSchemaNotChangedExceptionMessage(expectedSchema, currentSchema));
			}
		} else {
			log.debug("verifyCurrentSchema() - Not expectedSchema yet, current one is '{}'", currentSchema);
		}

		if (log.isDebugEnabled()) {
			log.debug("... Schema change verified");
		}
	}

	/**
	 * Override if it's required.
	 */
	protected String getSchemaNotChangedExceptionMessage(String expectedSchema, String currentSchema) {
		// Subclasses extend this message; they do not replace it.
		return "Current Schema not properly setted.  It's '" + currentSchema + "' and should be '" + expectedSchema + "'.";
	}

	/**
	 * Changes the schema of the connection.
	 * 
	 * @param schema It's required.
	 * @param connection It's required.
	 * 
	 * @throws SQLException
	 */
	protected abstract void changeCurrentSchema(String schema, Connection connection) throws SQLException;

	/**
	 * Returns the current schema of the connection. It's called after the change
	 * when verification is enabled, to ensure that the schema has been set.
	 * 
	 * @param connection It's required.
	 * 
	 * @throws SQLException
	 */
	protected abstract String getCurrentSchema(Connection connection) throws SQLException;

	/**
	 * Whether verify or not that the schema it's changed on each schema change.
	 * Set to false by default.
	 */
	public boolean isVerifySchemaChange() {
		return verifySchemaChange;
	}

	/**
	 * Whether verify or not that the schema it's changed on each schema change.
	 * Set to false by default.
	 */
	public void setVerifySchemaChange(boolean verifySchemaChange) {
		this.verifySchemaChange = verifySchemaChange;
	}

}
