package org.elbetor.commons.tenancy.context;

/**
 * This class allows to get the tenant identifier of a user.
 */
public interface UserTenantIdentifierResolver {
    /**
     * Get the tenant identifier of the given user.
     * @param user A user identifier.
     * @return The tenant identifier.
     */
    public String resolveTenantIdentifier(String user);
}
