/*
 * Mutable holder for a product id, an app name and an integer logo resource, filled by chained
 * setters that each return this; fields never set stay null, or 0 for the logo.
 */
package com.pelnemex.common.business.builder;

public class ServerFacedBuilder {
    private String proId;
    private String appName;
    private int logoResource;

    public String getProId() {
        return proId;
    }

    public ServerFacedBuilder setProId(String proId) {
        this.proId = proId;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public ServerFacedBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public int getLogoResource() {
        return logoResource;
    }

    public ServerFacedBuilder setLogoResource(int logoResource) {
        this.logoResource = logoResource;
        return this;
    }
}
