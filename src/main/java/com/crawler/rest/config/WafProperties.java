/*
 * Loads settings once from the classpath into a shared static Properties; with no file the set
 * stays empty, so every lookup returns its default.
 */
package com.crawler.rest.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取类路径上的waf.properties(UTF-8), 只在类加载时读一次.
 */
public class WafProperties {

    private static final Properties PROPERTIES = load();

    /**
     * 取配置值.
     * @return key或文件不存在时返回defaultValue
     */
    public static String getProperty(String key, String defaultValue) {
        return PROPERTIES.getProperty(key, defaultValue);
    }

    private static Properties load() {
        Properties properties = new Properties();
        InputStream in = WafProperties.class.getClassLoader().getResourceAsStream("waf.properties");
        if (in != null) {
            // A UTF-8 reader is used because Properties.load(InputStream) reads ISO-8859-1 and
            // would garble non-Latin values.
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException e) {
                // Thrown during static initialization, this surfaces as
                // ExceptionInInitializerError and leaves the class unusable.
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }
}
