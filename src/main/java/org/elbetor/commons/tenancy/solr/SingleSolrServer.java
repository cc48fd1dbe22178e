package org.elbetor.commons.tenancy.solr;

import org.apache.solr.client.solrj.SolrServer;

/**
 * Getter for a common, single-tenant SolrServer, main intended for use in
 * single-tenancy applications around mult-tenant resources.
 */
public class SingleSolrServer implements SolrServerLocator {

	private SolrServer solrServer;

	@Override
	public SolrServer getSolrServer() {
		return solrServer;
	}

	/**
	 * The bean property set here is named getSolrServer, following this setter's name.
	 */
	public void setGetSolrServer(SolrServer solrServer) {
		this.solrServer = solrServer;
	}

}
