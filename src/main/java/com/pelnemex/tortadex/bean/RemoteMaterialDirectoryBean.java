/*
 * Models a JSON listing of material directories together with a total count. Gson builds it by
 * matching JSON keys to field names, so renaming a field stops that key from being read. Each
 * DirectoryBean holds one directory's cover URL, item total, name and fid.
 */
package com.pelnemex.tortadex.bean;

import com.google.gson.Gson;

import java.util.List;

public class RemoteMaterialDirectoryBean {

    private List<DirectoryBean> directory;
    private int directory_total;

    public static RemoteMaterialDirectoryBean objectFromData(String str) {

        // A new Gson is created on each call. Missing keys leave directory null and
        // directory_total 0, a null str yields null, and malformed JSON throws
        // JsonSyntaxException.
        return new Gson().fromJson(str, RemoteMaterialDirectoryBean.class);
    }

    public List<DirectoryBean> getDirectory() {
        return directory;
    }

    public int getDirectory_total() {
        return directory_total;
    }

    public void setDirectory(List<DirectoryBean> directory) {
        this.directory = directory;
    }

    public void setDirectory_total(int directory_total) {
        this.directory_total = directory_total;
    }


    /**
     * Static so that Gson can create it without an enclosing instance. Its own objectFromData
     * parses a single directory object the same way.
     */
    public static class DirectoryBean {
        /**
         * total : 1
         * name : 莲花
         * fid : 2154
         */

        private String cover_url;
        private int total;
        private String name;
        private int fid;

        public static DirectoryBean objectFromData(String str) {

            return new Gson().fromJson(str, DirectoryBean.class);
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getTotal() {
            return total;
        }

        public String getName() {
            return name;
        }

        public int getFid() {
            return fid;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }
    }
}
