package org.elbetor.commons.tenancy.solr;

import org.apache.solr.client.solrj.SolrServer;

/**
 * Locator interface for SolrServer, that provides a multi-tenant
 * {@link SolrServer} resource.
 * <p>
 * Component responsible for delivering the SolrServer instance to be use for the
 * current tenant.
 */
public interface SolrServerLocator {

	/**
	 * Resolved per call for the current tenant, so avoid caching across tenants.
	 */
	public SolrServer getSolrServer();

}
