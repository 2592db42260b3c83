package com.pelnemex.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the class path, e.g. "/assets/secret.properties" packed in the APK.
 * A missing file gives empty values.
 */
public class Configuration {

    private final Properties properties = new Properties();

    public Configuration(String path) {
        try (InputStream in = Configuration.class.getResourceAsStream(path)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the value of the key, or null when absent
     */
    public String getValue(String key) {
        return properties.getProperty(key);
    }
}
