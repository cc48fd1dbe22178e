/* Stand-in for the maker's library org.nubarachiva.core.context (not the original): written from its callers in this project. */
package org.nubarachiva.core.context;

/**
 * Keys of the values held by a {@link org.elbetor.commons.context.ContextData}.
 */
public enum ContextDataValues {

    /** Identifier (schema) of the current tenant. */
    TENANT_ID
}
