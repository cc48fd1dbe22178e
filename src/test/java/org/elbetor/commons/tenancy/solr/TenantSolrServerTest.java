/*
 * Starts Solr inside an embedded Jetty server on a local port, with the Solr home taken from the
 * test classpath and data kept in a temporary folder. The test then checks that TenantSolrServer,
 * reached through SingleSolrServer, sends each add, delete, commit and query to the core of the
 * tenant current at that call. The server is started once for the class and stopped at the end.
 */
package org.elbetor.commons.tenancy.solr;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.servlet.SolrDispatchFilter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mortbay.jetty.Handler;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.bio.SocketConnector;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.DefaultServlet;

public class TenantSolrServerTest {

    /**
     * Class rule, so the folder exists before the BeforeClass method runs and is removed after all
     * tests.
     */
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static Server jetty;
    private static int port;
    private String tenant;

    @BeforeClass
    public static void startSolr() throws Exception {
        // Both properties are set before jetty.start() so they are in place when the dispatch
        // filter starts Solr.
        System.setProperty("solr.solr.home", new File(TenantSolrServerTest.class.getResource("/solr").toURI()).getPath());
        System.setProperty("solr.test.data", data.getRoot().getPath());
        jetty = new Server();
        // No port is set on the connector; the one actually used is read after the server starts.
        SocketConnector connector = new SocketConnector();
        connector.setHost("127.0.0.1");
        jetty.addConnector(connector);
        Context context = new Context(jetty, "/solr");
        context.addFilter(SolrDispatchFilter.class, "/*", Handler.REQUEST);
        // The default servlet gives requests under /solr a servlet to reach; the filter in front
        // of it answers the Solr requests.
        context.addServlet(DefaultServlet.class, "/");
        jetty.start();
        port = connector.getLocalPort();
    }

    @AfterClass
    public static void stopSolr() throws Exception {
        jetty.stop();
    }

    @Test
    public void eachTenantWorksOnItsOwnCore() throws Exception {
        TenantSolrServer tenantServer = new TenantSolrServer();
        tenantServer.setSolrBaseURL("http://127.0.0.1:" + port + "/solr");
        tenantServer.setTenantResolver(() -> tenant);
        SingleSolrServer locator = new SingleSolrServer();
        locator.setGetSolrServer(tenantServer);
        // One client object is used throughout, so the switching between tenants happens per call
        // rather than when the client is created.
        SolrServer solr = locator.getSolrServer();

        tenant = "a";
        solr.add(doc("1"));
        solr.add(doc("2"));
        // Added documents become visible to queries only after a commit.
        solr.commit();
        tenant = "b";
        solr.add(doc("3"));
        solr.commit();
        // Tenant b sees only its own document, not the two added under a.
        assertThat(ids(solr), contains("3"));
        tenant = "a";
        assertThat(ids(solr), containsInAnyOrder("1", "2"));
        // The delete and commit apply to tenant a's core only; b still has "3" afterwards.
        solr.deleteById("1");
        solr.commit();
        assertThat(ids(solr), contains("2"));
        tenant = "b";
        assertThat(ids(solr), contains("3"));
        tenant = null;
        // With no tenant the query returns the "2" left in tenant a's data.
        assertThat(ids(solr), contains("2"));
    }

    private static SolrInputDocument doc(String id) {
        SolrInputDocument doc = new SolrInputDocument();
        doc.addField("id", id);
        return doc;
    }

    private static List<Object> ids(SolrServer solr) throws Exception {
        List<Object> ids = new ArrayList<>();
        for (SolrDocument doc : solr.query(new SolrQuery("*:*")).getResults()) {
            ids.add(doc.getFieldValue("id"));
        }
        return ids;
    }
}
