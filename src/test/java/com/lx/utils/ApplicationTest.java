/*
 * Boots the app on a random port with firm.id=acme, then checks the log-query endpoint against a
 * fake Elasticsearch that echoes each request URI, and checks how the data source resolves its URL
 * from firm-prefixed and custom properties.
 */
package com.lx.utils;

import static org.assertj.core.api.Assertions.*;

import com.lx.util.DESUtil;
import com.lx.util.LX;
import com.lx.utils.db.DynamicDataSource;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "firm.id=acme")
class ApplicationTest {
    @LocalServerPort
    int port;
    @Autowired
    DynamicDataSource dataSource;

    String query(String key) throws Exception {
        Socket socket = new Socket("localhost", port);
        // A raw HTTP/1.0 request sends |{}[]\ unencoded and makes the server close the connection,
        // so readAllBytes returns headers plus body.
        socket.getOutputStream().write(("GET /serverlog/query?queryStr=a|{}[]\\&index=logs&size=2&from=1&key=" + key + " HTTP/1.0\r\n\r\n").getBytes());
        return new String(socket.getInputStream().readAllBytes());
    }

    @Test
    void serverLogQuery() throws Exception {
        HttpServer es = HttpServer.create(new InetSocketAddress(0), 0);
        es.createContext("/", exchange -> {
            // Length 0 means a streamed body of unknown length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(exchange.getRequestURI().toString().getBytes());
            exchange.close();
        });
        es.start();
        System.setProperty("es.esHosts", "localhost:" + es.getAddress().getPort());
        // The key is the Base64 DES encryption of a user key followed by the two-digit month; with
        // this key the endpoint answers with body {}.
        assertThat(query(DESUtil.encrypt("DEFAULT_USER_KEY_PLACEHOLDER" + LX.getDate("MM")))).endsWith("\n{}");
        System.setProperty("server.log.user.key", "secret");
        // The echoed URI shows the forwarded query with reserved characters percent-encoded, for
        // example | as %7C.
        assertThat(query(DESUtil.encrypt("secret" + LX.getDate("MM")))).contains("/logs/_search?", "q=a%7C%7B%7D%5B%5D%5C", "size=2", "from=1");
        assertThat(query("wrong")).endsWith("\n{}");
    }

    @Test
    void dataSource() {
        // With no URL configured, the error names the firm-prefixed property acme.db.url.
        assertThatThrownBy(dataSource::getConnection).hasMessageContaining("acme.db.url");
        System.setProperty("db.customUrl", "localhost:3306/app");
        // Two calls return the same instance, and the custom host, port and database become a
        // MySQL JDBC URL followed by parameters.
        assertThat(dataSource.getDataSource()).isSameAs(dataSource.getDataSource()).extracting("jdbcUrl").asString().startsWith("jdbc:mysql://localhost:3306/app?");
    }
}
