package org.elbetor.commons.tenancy.context;

/**
 * This class allows to get the current tenant identifier.
 */
public interface CurrentTenantIdentifierResolver {
    /**
     * Get the identifier of the current tenant.
     * @return The tenant identifier.
     */
    public String resolveCurrentTenantIdentifier();
}
