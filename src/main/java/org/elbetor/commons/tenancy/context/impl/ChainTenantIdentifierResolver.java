/*
 * Resolves the current tenant by asking each resolver in list order and returning the first
 * identifier that Strings.isEmpty does not reject, or null if none qualifies.
 */
package org.elbetor.commons.tenancy.context.impl;

import es.ralranor.utils.Strings;

import java.util.ArrayList;
import java.util.List;

import org.elbetor.commons.tenancy.context.CurrentTenantIdentifierResolver;

public class ChainTenantIdentifierResolver implements CurrentTenantIdentifierResolver {

    /**
     * Empty until setTenantResolvers is called, so resolution returns null.
     */
    private List<CurrentTenantIdentifierResolver> tenantResolvers = new ArrayList<CurrentTenantIdentifierResolver>();
    

    public String resolveCurrentTenantIdentifier() {
        for (CurrentTenantIdentifierResolver resolver: tenantResolvers) {
            String tenantId = resolver.resolveCurrentTenantIdentifier();
            if (!Strings.isEmpty(tenantId)) {
                return tenantId;
            }
        }
        return null;
    }
    
    public void setTenantResolvers(List<CurrentTenantIdentifierResolver> tenantResolvers) {
        // Stored as given; list order decides which resolver wins.
        this.tenantResolvers = tenantResolvers;
    }

}
