/*
 * Supplies Hibernate with the current tenant identifier. It reads the TENANT_ID value from the
 * context data that the injected populator extracts, and falls back to the configured common
 * schema when there is no context or no such value. Existing sessions are always reported as
 * valid.
 */
package org.elbetor.commons.tenancy.hibernate;

import org.hibernate.context.spi.CurrentTenantIdentifierResolver;
import org.nubarachiva.core.context.ContextDataValues;
import org.elbetor.commons.context.ContextData;
import org.elbetor.commons.context.CurrentContextPopulator;
import org.springframework.beans.factory.annotation.Autowired;

public class CurrentTenantIdentifierResolverImpl implements CurrentTenantIdentifierResolver {
	
	@Autowired
	public CurrentContextPopulator currentContextPopulator;
	
	/**
	 * Empty by default, which VerifiableConnectionSchemaChanger treats as leaving the connection's
	 * schema unchanged.
	 */
	private String commonSchema = "";

	@Override	
	public String resolveCurrentTenantIdentifier() {
		
		ContextData contextData = currentContextPopulator.extractContextData();
		
		if (contextData != null && contextData.getValue(ContextDataValues.TENANT_ID) != null)
			return (String)contextData.getValue(ContextDataValues.TENANT_ID);
		
		return commonSchema;
	}

	@Override
	public boolean validateExistingCurrentSessions() {
		return true;
	}

	public void setCommonSchema(String commonSchema) {
		this.commonSchema = commonSchema;
	}
}
