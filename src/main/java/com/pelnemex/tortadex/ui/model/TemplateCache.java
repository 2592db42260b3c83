package com.pelnemex.tortadex.ui.model;

import com.pelnemex.tortadex.bean.TemplateInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a loaded template list to the template preview (too large for the intent extras). The
 * preview copies it and clears the cache.
 */
public class TemplateCache {

    private static final TemplateCache instance = new TemplateCache();

    private List<TemplateInfoBean> templates;

    private TemplateCache() {
    }

    public static TemplateCache getInstance() {
        return instance;
    }

    public void setTemplates(List<TemplateInfoBean> templates) {
        this.templates = templates == null ? null : new ArrayList<>(templates);
    }

    public List<TemplateInfoBean> getTemplates() {
        return templates;
    }

    public void clear() {
        templates = null;
    }
}
