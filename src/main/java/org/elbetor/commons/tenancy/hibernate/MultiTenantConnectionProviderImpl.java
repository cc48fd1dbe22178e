package org.elbetor.commons.tenancy.hibernate;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.hibernate.engine.jdbc.connections.spi.AbstractDataSourceBasedMultiTenantConnectionProviderImpl;

/**
 * Un proveedor de conexion multitenant.
 * 
 * Mediante dos componentes (el datasource y el cambiador de esquema) se logra 
 * hacer un multiple tenant con Hibernate.
 */
public class MultiTenantConnectionProviderImpl extends AbstractDataSourceBasedMultiTenantConnectionProviderImpl {
	
	private DataSource dataSource;
	private IConnectionSchemaChanger schemaChanger;
	
	/**
	 * 
	 * Define el datasource que vamos a usar.
	 * 
	 * @param dataSource El datasource con el que trabajar.
	 * 
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * 
	 * Define el cambiador de esquema.
	 * 
	 * @param schemaChanger El schemaChanger que se usará.
	 */
	public void setSchemaChanger(IConnectionSchemaChanger schemaChanger) {
		this.schemaChanger = schemaChanger;
	}
	
	@Override
	protected DataSource selectAnyDataSource() {
		// All tenants share this single datasource. They are separated only by the schema set on
		// each connection.
		return dataSource;
	}

	@Override
	protected DataSource selectDataSource(String tenantIdentifier) {
		// The tenant identifier is ignored here; the tenant takes effect only through the schema
		// change in getConnection.
		return selectAnyDataSource();
	}

	/**
	 * Devuelve una conexion JDBC desde un Datasource usuando una sola conexion.
	 * 
	 * El Datasource usado es el definido con setDataSource
	 * 
	 * @param tenantIdentifier el esquema de base de datos a usar
	 * @return la conexion JDBC si todo es correcto.
	 * @throws SQLException si algo se rompe.
	 */
	@Override
	public Connection getConnection(String tenantIdentifier) throws SQLException {
		// If switching the schema fails, the new connection is closed before the error propagates.
		return TenantDataSource.changeSchemaOrClose(schemaChanger, tenantIdentifier, dataSource.getConnection());
	}

}
