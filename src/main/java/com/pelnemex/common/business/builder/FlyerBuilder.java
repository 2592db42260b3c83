/*
 * Mutable holder for a product id and a dev key, which AppsflyerLogic reads to configure its two
 * attribution trackers; each setter returns this so calls can be chained.
 */
package com.pelnemex.common.business.builder;

/**
 * @Desc
 * AF和MF的Id
 */
public class FlyerBuilder {
    private String proId;
    private String afDevKey;

    public String getProId() {
        return proId;
    }

    public FlyerBuilder setProId(String proId) {
        this.proId = proId;
        return this;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public FlyerBuilder setAfDevKey(String afDevKey) {
        this.afDevKey = afDevKey;
        return this;
    }
}
