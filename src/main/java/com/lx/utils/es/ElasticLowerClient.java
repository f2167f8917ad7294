/*
 * Wraps one shared Elasticsearch low-level RestClient and runs URI-search queries against an
 * index, returning the raw response body as text.
 */
package com.lx.utils.es;

import com.lx.util.LX;

import java.util.Arrays;

import org.apache.http.HttpHost;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.RestClient;

public class ElasticLowerClient {
    private static RestClient client;

    public static synchronized ElasticLowerClient getInstance(String hosts, String user, String password) {
        // The first call builds the client from comma-separated host entries; later calls reuse it
        // whatever hosts they pass.
        if (client == null) {
            client = RestClient.builder(Arrays.stream(hosts.split(",")).map(HttpHost::create).toArray(HttpHost[]::new)).build();
        }
        return new ElasticLowerClient();
    }

    public String query(String queryStr, String index, String size, String from) {
        Request request = new Request("GET", "/" + index + "/_search");
        // q carries a query-string query, while size and from page the hits and are sent only when
        // non-empty.
        request.addParameter("q", queryStr);
        if (!LX.isEmpty(size)) {
            request.addParameter("size", size);
        }
        if (!LX.isEmpty(from)) {
            request.addParameter("from", from);
        }
        try {
            return new String(client.performRequest(request).getEntity().getContent().readAllBytes());
        } catch (Exception e) {
            // Connection failures and non-2xx responses, which RestClient raises as exceptions,
            // surface here wrapped as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }
}
