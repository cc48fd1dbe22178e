package org.elbetor.commons.tenancy.hibernate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends plain SQL to change the current schema in the transaction and Verifies it.
 * Default Change SQL: "SET SCHEMA %1$s". Is advisable to configuring it to the Database in use.
 */
public class SQLConnectionSchemaChanger extends VerifiableConnectionSchemaChanger {

	private static final Logger log = LoggerFactory.getLogger(SQLConnectionSchemaChanger.class);
	/**
	 * Statements go to Hibernate's SQL log category, so they appear next to Hibernate's own SQL
	 * when that category is at debug.
	 */
	private static final Logger sqlLog = LoggerFactory.getLogger("org.hibernate.SQL");

	private String sqlSetSchemaInstruction = "SET SCHEMA %1$s";
	private String sqlVerifySchemaInstruction = null;

	@Override
	protected void changeCurrentSchema(String schema, Connection connection) throws SQLException {
		// The schema is put into the template as it is, with no quoting. For example, "SET SCHEMA
		// %1$s" with "T1" gives "SET SCHEMA T1".
		String sql = String.format(getSqlSetSchemaInstruction(), schema);
		if (log.isDebugEnabled()) {
			log.debug("Changing current schema to {}", schema);
		}
		logSQL(sql);
		execSQL(sql, connection);
	}
	
    private void execSQL(String sql, Connection connection) throws SQLException {
    	Statement st = null;
    	try{
    		st = connection.createStatement();
        	st.execute(sql);
    	}
    	finally{
    		// The statement is closed even when execute throws.
    		if (st != null) st.close();
    	}
	}

	@Override
	protected String getCurrentSchema(Connection connection) throws SQLException {
		String currentSchema = null;
		ResultSet query = null;
		PreparedStatement pst = null;
		try {
			logSQL(sqlVerifySchemaInstruction);
			pst = getCurrentSchemaPreparedStatement(connection);
			query = pst.executeQuery();

			// At least one row is needed. Only the first column of the first row is read, and
			// further rows are ignored.
			if (!query.next()) {
				throw new RuntimeException("No rows returned by the sql used to get the current schema. SQL: " + sqlVerifySchemaInstruction);
			}

			if (query.getMetaData().getColumnCount() == 0) {
				throw new RuntimeException("At least one column must be returned by the sql used to get the current schema. SQL: " + sqlVerifySchemaInstruction);
			}

			currentSchema = query.getString(1);
		} finally {
			// The nested finally closes the statement even if closing the result set throws.
			try {
				if (query != null) {
					query.close();
				}
			} finally {
				if (pst != null) {
					pst.close();
				}
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("getCurrentSchema(): {}", currentSchema);
		}

		return currentSchema;
	}

	private PreparedStatement getCurrentSchemaPreparedStatement(Connection connection) throws SQLException {
		// The verify SQL is null by default. Turning verifySchemaChange on without setting it
		// makes every non-empty schema change fail here, after the change has already run.
		if (sqlVerifySchemaInstruction == null) {
			throw new RuntimeException("To perform the schema change verification, the sqlVerifySchemaInstruction property must be set with a valid SQL sentence that returns as first column the current schema, for example: SELECT CURRENT SCHEMA FROM SYSIBM.SYSDUMMY1;");
		}

		return connection.prepareStatement(sqlVerifySchemaInstruction);
	}

	private void logSQL(String sql) {
		if (sqlLog.isDebugEnabled()) {
			sqlLog.debug("{}", sql);
		}
	}

	public String getSqlSetSchemaInstruction() {
		return sqlSetSchemaInstruction;
	}

	/**
	 * Sql to change current schema in the transaction. Must be prepared to receive
	 * the schema name as %1$s, for example: "SET SCHEMA %1$s". 
	 * Default value: "SET SCHEMA %1$s".
	 */
	public void setSqlSetSchemaInstruction(String sqlSetSchemaInstruction) {
		this.sqlSetSchemaInstruction = sqlSetSchemaInstruction;
	}

	public String getSqlVerifySchemaInstruction() {
		return sqlVerifySchemaInstruction;
	}

	/**
	 * Sql to verify the current schema that returns the current schema as first column.
	 * Default value: null, for example: "SELECT CURRENT SCHEMA FROM SYSIBM.SYSDUMMY1;" in DB2.
	 */
	public void setSqlVerifySchemaInstruction(String sqlVerifySchemaInstruction) {
		this.sqlVerifySchemaInstruction = sqlVerifySchemaInstruction;
	}

}
