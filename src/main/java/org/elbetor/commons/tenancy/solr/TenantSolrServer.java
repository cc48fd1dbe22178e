/*
 * Routes every Solr client call to a per-tenant SolrServer. Each delegate method first calls
 * getSolrServer, which asks the tenant resolver for the current identifier and then looks up, or
 * creates and caches, an HTTP client for that core. Cached clients are kept in a map keyed by
 * identifier and reused on later calls for the same tenant. The core URL is built from the base
 * URL and the identifier, so setSolrBaseURL and setTenantResolver must both be called before any
 * delegate operation.
 */
package org.elbetor.commons.tenancy.solr;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.beans.DocumentObjectBinder;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.SolrPingResponse;
import org.apache.solr.client.solrj.response.UpdateResponse;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.common.params.SolrParams;
import org.apache.solr.common.util.NamedList;
import org.elbetor.commons.tenancy.context.CurrentTenantIdentifierResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Solr Client wrapper that supports multi-tenancy.
 * <p>
 * Component will delegate all solr client operations to the instance appropriate
 * to the tenant resolved by the current {@link CurrentTenantIdentifierResolver}.
 * <p>
 * The current version assumes <b>Multiple Solr instances per Solr server</b>
 * multi-tenant solr strategy.
 * <p>
 * The current version implements a simple solution with dedicated solr client
 * configuration/instance to each tenant.
 */
public class TenantSolrServer extends SolrServer {

	private static final long serialVersionUID = 8817171160158892000L;

	private static final Logger log = LoggerFactory
			.getLogger(TenantSolrServer.class);

	private String solrBaseURL;

	/**
	 * Clients keyed by tenant identifier; entries are never removed here, and a null identifier is
	 * a usable key that maps to the client for the plain base URL.
	 */
	private Map<String, SolrServer> solrServers = new HashMap<String, SolrServer>();

	private CurrentTenantIdentifierResolver tenantResolver;

	public String getSolrBaseURL() {
		return solrBaseURL;
	}

	/**
	 * Sets the URL to solr server (without the core part).
	 * <p>
	 * Some examples:
	 * <ul>
	 * <li>http://localhost:8983/solr</li>
	 * <li>http://localhost:8983/solr/</li>
	 * </ul>
	 */
	public void setSolrBaseURL(String solrBaseURL) {
		// A null argument throws NullPointerException here rather than at first use.
		if (solrBaseURL.endsWith("/")) {
			this.solrBaseURL = solrBaseURL;
		} else {
			this.solrBaseURL = solrBaseURL + "/";
		}
	}

	/* ------- Internal operations -------- */

	public SolrServer getSolrServer() {
		// The tenant is resolved again on each call, so this one object serves whichever tenant is
		// current at the moment of the call.
		String solrCoreIdentifier = getTenantResolver()
				.resolveCurrentTenantIdentifier();
		return getTenantSolrServer(solrCoreIdentifier);
	}

	/**
	 * Synchronized so the get-then-put on the unsynchronized HashMap cannot race; two first calls
	 * for one tenant create only one client, at the cost of serializing cache hits too.
	 */
	private synchronized SolrServer getTenantSolrServer(String solrCoreIdentifier) {
		SolrServer solrServer = solrServers.get(solrCoreIdentifier);
		if (solrServer == null) {
			solrServer = createNewSolrServerInstance(solrCoreIdentifier);
			solrServers.put(solrCoreIdentifier, solrServer);
		}
		// Every client created by createNewSolrServerInstance passes this instanceof check, so the
		// cast only guards against entries of another type.
		if (log.isDebugEnabled() && solrServer instanceof CommonsHttpSolrServer) {
			log.debug("Using CommonsHttpSolrServer() instance with URL: {} ",
					((CommonsHttpSolrServer) solrServer).getBaseURL());
		}
		return solrServer;
	}

	private SolrServer createNewSolrServerInstance(String solrCoreIdentifier) {
		try {
			URL solrCoreURL = buildSolrCoreURL(solrCoreIdentifier);
			CommonsHttpSolrServer solrServer = new CommonsHttpSolrServer(
					solrCoreURL);
			if (log.isInfoEnabled()) {
				log.info(
						"Created new CommonsHttpSolrServer() instance with URL: {} ",
						solrCoreURL);
			}
			return solrServer;
		} catch (MalformedURLException e) {
			// A malformed base URL surfaces as an unchecked exception on the first call for each
			// tenant, not when the URL is set; nothing is cached on failure because the put only
			// follows a successful creation.
			throw new RuntimeException(e);
		}
	}

	private URL buildSolrCoreURL(String solrCoreIdentifier)
			throws MalformedURLException {
		URL solrCoreURL = null;
		if (solrCoreIdentifier != null) {
			solrCoreURL = new URL(new URL(solrBaseURL), solrCoreIdentifier);
		} else {
			solrCoreURL = new URL(solrBaseURL);
		}
		return solrCoreURL;
	}

	/* --------- SOLR delegate Operations ------------ */

	@Override
	public UpdateResponse add(Collection<SolrInputDocument> docs)
			throws SolrServerException, IOException {
		// Consecutive calls such as add then commit reach the same core only if the resolver
		// returns the same identifier for both.
		return getSolrServer().add(docs);
	}

	@Override
	public UpdateResponse addBeans(Collection<?> beans)
			throws SolrServerException, IOException {
		return getSolrServer().addBeans(beans);
	}

	@Override
	public UpdateResponse add(SolrInputDocument doc)
			throws SolrServerException, IOException {
		return getSolrServer().add(doc);
	}

	@Override
	public UpdateResponse addBean(Object obj) throws IOException,
			SolrServerException {
		return getSolrServer().addBean(obj);
	}

	@Override
	public UpdateResponse commit() throws SolrServerException, IOException {
		return getSolrServer().commit();
	}

	@Override
	public UpdateResponse optimize() throws SolrServerException, IOException {
		return getSolrServer().optimize();
	}

	@Override
	public UpdateResponse commit(boolean waitFlush, boolean waitSearcher)
			throws SolrServerException, IOException {
		return getSolrServer().commit(waitFlush, waitSearcher);
	}

	@Override
	public UpdateResponse optimize(boolean waitFlush, boolean waitSearcher)
			throws SolrServerException, IOException {
		return getSolrServer().optimize(waitFlush, waitSearcher);
	}

	@Override
	public UpdateResponse optimize(boolean waitFlush, boolean waitSearcher,
			int maxSegments) throws SolrServerException, IOException {
		return getSolrServer().optimize(waitFlush, waitSearcher, maxSegments);
	}
	
	@Override
	public UpdateResponse rollback() throws SolrServerException, IOException {
		return getSolrServer().rollback();
	}

	@Override
	public UpdateResponse deleteById(String id) throws SolrServerException,
			IOException {
		return getSolrServer().deleteById(id);
	}

	@Override
	public UpdateResponse deleteById(List<String> ids)
			throws SolrServerException, IOException {
		return getSolrServer().deleteById(ids);
	}

	@Override
	public UpdateResponse deleteByQuery(String query)
			throws SolrServerException, IOException {
		return getSolrServer().deleteByQuery(query);
	}

	@Override
	public SolrPingResponse ping() throws SolrServerException, IOException {
		return getSolrServer().ping();
	}

	@Override
	public QueryResponse query(SolrParams params) throws SolrServerException {
		return getSolrServer().query(params);
	}

	@Override
	public QueryResponse query(SolrParams params, SolrRequest.METHOD method)
			throws SolrServerException {
		return getSolrServer().query(params, method);
	}

	@Override
	public DocumentObjectBinder getBinder() {
		// Returns the binder of the current tenant's client, so it depends on the tenant resolved
		// at call time.
		return getSolrServer().getBinder();
	}

	@Override
	public NamedList<Object> request(SolrRequest request)
			throws SolrServerException, IOException {
		return getSolrServer().request(request);
	}

	/* ------- Getter and Setter ------- */

	public CurrentTenantIdentifierResolver getTenantResolver() {
		return tenantResolver;
	}

	public void setTenantResolver(
			CurrentTenantIdentifierResolver tenantResolver) {
		this.tenantResolver = tenantResolver;
	}

}
