/*
 * Registers a customizer for Tomcat's connectors so query strings may contain the characters |, {,
 * }, [, ], and \ without percent-encoding, instead of having those requests rejected.
 */
package com.lx.utils.web;

import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.stereotype.Component;

@Component
public class ScTomcatWebServerCustomizer implements WebServerFactoryCustomizer<TomcatServletWebServerFactory> {
    @Override
    public void customize(TomcatServletWebServerFactory factory) {
        //允许URL查询参数中使用特殊字符
        factory.addConnectorCustomizers(connector -> connector.setAttribute("relaxedQueryChars", "|{}[]\\"));
    }

}
