/*
 * Exposes Spring properties through static methods by keeping the injected Environment in a static
 * field once Spring builds this bean.
 */
package com.lx.utils;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class OS {
    private static Environment env;

    public OS(Environment environment) {
        env = environment;
    }

    public static String getProperty(String key) {
        // Before the bean exists, env is null and this throws NullPointerException.
        return env.getProperty(key);
    }

    public static String getFirmId() {
        return getProperty("firm.id");
    }
}
