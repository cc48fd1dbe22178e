/*
 * Wraps a plain DataSource so that each connection it opens is switched to the current tenant's
 * schema before being returned. The tenant identifier comes from a resolver kept in a static
 * field, so one resolver is shared by every instance and must be installed through the static
 * setter before the first connection request. Switching goes through changeSchemaOrClose, which
 * MultiTenantConnectionProviderImpl also calls. The logging and timeout methods delegate straight
 * to the wrapped source, and the last three methods reach it by reflection.
 */
package org.elbetor.commons.tenancy.hibernate;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.elbetor.commons.tenancy.context.CurrentTenantIdentifierResolver;

/**
 * Esta es una clase que embebe un simple datasource y un 
 * IConnectionSchemaChanger para lograr mediante transacciones
 * lograr realizar consultas con multiples schemas (tenants).
 * 
 * 
 * Esta clase es simplemente un DataSource normal que ademas
 * a la hora de abrir una posible conexion establece el esquema
 * que se obtendra del TenantResolver. Cada esquema tiene un identificador.
 */
public class TenantDataSource implements DataSource {
	
	private DataSource nativeDataSource;
	private IConnectionSchemaChanger schemaChanger;
	/**
	 * Shared by all instances; while unset, getTenantResolver returns null and both getConnection
	 * methods throw NullPointerException.
	 */
	private static CurrentTenantIdentifierResolver tenantResolver;
	
	@Override
	public Connection getConnection() throws SQLException {
		Connection connection = nativeDataSource.getConnection();
		
		
		String tenantSchemaIdentifier = getTenantResolver().resolveCurrentTenantIdentifier();
		
		return changeSchemaOrClose(schemaChanger, tenantSchemaIdentifier, connection);
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		// Java evaluates arguments left to right, so here the tenant is resolved before the
		// credentialed connection is opened.
		return changeSchemaOrClose(schemaChanger, getTenantResolver().resolveCurrentTenantIdentifier(),
				nativeDataSource.getConnection(username, password));
	}

	/**
	 * Cambia el esquema de la conexion; si falla, la cierra para no perderla del pool.
	 */
	static Connection changeSchemaOrClose(IConnectionSchemaChanger schemaChanger, String schema, Connection connection) throws SQLException {
		// Catches both checked and runtime failures of the changer, closes the connection and
		// rethrows the same exception, so a caller never receives a connection left on an
		// unswitched schema; if close itself throws, that exception propagates instead.
		try {
		    return schemaChanger.changeSchema(schema, connection);
		} catch (SQLException | RuntimeException e) {
		    connection.close();
		    throw e;
		}
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		return nativeDataSource.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		nativeDataSource.setLogWriter(out);
	}

	@Override
	
	public void setLoginTimeout(int seconds) throws SQLException {
		nativeDataSource.setLoginTimeout(seconds);
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return nativeDataSource.getLoginTimeout();
	}

	public void setNativeDataSource(DataSource nativeDataSource) {
		this.nativeDataSource = nativeDataSource;
	}

	public IConnectionSchemaChanger getSchemaChanger() {
		return schemaChanger;
	}

	public void setSchemaChanger(IConnectionSchemaChanger schemaChanger) {
		this.schemaChanger = schemaChanger;
	}

	public CurrentTenantIdentifierResolver getTenantResolver() {
		return tenantResolver;
	}

	public static void setTenantResolver(CurrentTenantIdentifierResolver tenantResolver) {
		TenantDataSource.tenantResolver = tenantResolver;
	}

	public Logger getParentLogger() {
		
		Method declaredMethod;
		try {
			// Looks up the public no-argument method on the wrapped source's runtime class; a
			// missing method or any failure of the call surfaces as a RuntimeException.
			declaredMethod = nativeDataSource.getClass().getMethod("getParentLogger");		
			return (Logger)declaredMethod.invoke(nativeDataSource);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		
		Method declaredMethod;
		try {
			// iface.getClass() is Class.class, which matches the unwrap(Class) signature; an
			// SQLException from the target arrives wrapped by reflection and is rethrown inside a
			// RuntimeException.
			declaredMethod = nativeDataSource.getClass().getMethod("unwrap", iface.getClass());		
			return  (T)declaredMethod.invoke(nativeDataSource, iface);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

	public boolean isWrapperFor(Class iface) throws SQLException {
		
		Method declaredMethod;
		try {
			declaredMethod = nativeDataSource.getClass().getMethod("isWrapperFor", iface.getClass());		
			return (Boolean) declaredMethod.invoke(nativeDataSource, iface);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
