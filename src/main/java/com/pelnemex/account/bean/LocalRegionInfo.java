package com.pelnemex.account.bean;

import java.io.Serializable;

/**
 * Answer of /api/iso-code: the country of the caller's network. cacheTime is stamped when the
 * answer is cached (AccountLocalUtils.cacheData), so callers can tell its age.
 */
public class LocalRegionInfo implements Serializable {

    public String iso_code;

    public long cacheTime;

    @Override
    public String toString() {
        return "LocalRegionInfo{iso_code='" + iso_code + "', cacheTime=" + cacheTime + '}';
    }
}
