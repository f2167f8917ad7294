/*
 * Exposes an Elasticsearch log query over HTTP, forwarding the query only when the caller's key
 * matches the DES encryption of the configured key plus the current two-digit month. This makes
 * valid keys change monthly. Any mismatch or missing setting returns "{}".
 */
package com.lx.utils.es;

import com.lx.util.DESUtil;
import com.lx.util.LX;
import com.lx.utils.OS;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/serverlog")
public class ServerLogController {

    @GetMapping(value = "/query")
    public String query(String queryStr, String index, String size, String from, String key) {
        String dkey = DESUtil.encrypt(OS.getProperty("server.log.user.key") + LX.getDate("MM"));

        if (dkey.equals(key) && !LX.isEmpty(OS.getProperty("server.log.user.key")) && !LX.isEmpty(OS.getProperty("es.esHosts"))) {
            return ElasticLowerClient.getInstance(OS.getProperty("es.esHosts"), "", "").query(queryStr, index, size, from);
        }
        return "{}";
    }
}
