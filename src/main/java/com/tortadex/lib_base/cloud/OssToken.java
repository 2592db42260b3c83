/*
 * Holds the upload credentials and settings that the content API's /upload-auth reply carries in
 * its "data" object. parse2Bean turns that JSON text into an OssToken, or into null when the text
 * is empty or fastjson cannot read it. The nested Path and Callback objects are filled from the
 * "path" and "callback" objects of the same reply. Every class here is Serializable, so a token
 * can be put in an Intent or a Bundle and read back whole.
 */
package com.tortadex.lib_base.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The "data" object of the content API's /upload-auth reply: STS credentials for Aliyun OSS, the
 * bucket and endpoint, the object-key prefix per media type and the server callback to run after
 * each upload. fastjson binds the JSON keys to these field names.
 */
public class OssToken implements Serializable {
    /**
     * Kept fixed so that a token serialized earlier can still be read after fields are added.
     */
    private static final long serialVersionUID = 1L;
    /**
     * access_id, access_secret and security_token make up one set of temporary STS credentials and
     * only work together.
     */
    private String access_id;
    private String access_secret;
    private String security_token;
    private String endpoint;
    private String bucket;
    /**
     * Null when the reply has no "path" object, so callers must check it before reading a prefix.
     */
    private Path path;
    private Callback callback;

    /**
     * Returns null for null or empty text and for text that fastjson fails to parse, so a null
     * result covers both cases.
     */
    public static OssToken parse2Bean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Expects the inner data object, not the whole reply with its status wrapper; keys
            // that match no field are ignored by fastjson's default settings.
            return JSON.parseObject(json, OssToken.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAccess_id() {
        return access_id;
    }

    public void setAccess_id(String access_id) {
        this.access_id = access_id;
    }

    public String getAccess_secret() {
        return access_secret;
    }

    public void setAccess_secret(String access_secret) {
        this.access_secret = access_secret;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Object-key prefixes ("directories") per media type.
     */
    public static class Path implements Serializable {
        /**
         * The nested classes must be Serializable too, because OssToken holds them in fields;
         * without that, serializing a token would throw NotSerializableException.
         */
        private static final long serialVersionUID = 1L;
        private String images;
        private String videos;
        private String audios;
        private String resources;

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getVideos() {
            return videos;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public String getAudios() {
            return audios;
        }

        public void setAudios(String audios) {
            this.audios = audios;
        }

        public String getResources() {
            return resources;
        }

        public void setResources(String resources) {
            this.resources = resources;
        }
    }

    /**
     * OSS upload callback: the URL OSS posts to after an upload, its body template and body type.
     */
    public static class Callback implements Serializable {
        /**
         * Has its own fixed version id for the same reason as the outer class.
         */
        private static final long serialVersionUID = 1L;
        private String callbackUrl;
        private String callbackBody;
        private String callbackBodyType;

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public void setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
        }

        public String getCallbackBody() {
            return callbackBody;
        }

        public void setCallbackBody(String callbackBody) {
            this.callbackBody = callbackBody;
        }

        public String getCallbackBodyType() {
            return callbackBodyType;
        }

        public void setCallbackBodyType(String callbackBodyType) {
            this.callbackBodyType = callbackBodyType;
        }
    }
}
