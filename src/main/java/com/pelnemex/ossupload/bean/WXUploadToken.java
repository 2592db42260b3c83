/*
 * Mirrors the data object of the upload-token reply. WXUploadLogic.getOssParam passes that JSON
 * text to fastjson, which fills this class and its nested Oss, Path and Callback through no-arg
 * constructors and setters. Oss groups the connection settings with a Path, while Callback sits
 * beside it. Keys absent from the reply leave their fields null, including whole nested objects.
 */
package com.pelnemex.ossupload.bean;

/**
 * 上传凭证：OSS 的 STS 临时密钥、bucket、入口和各类文件的存放目录，以及上传完成后的服务端回调
 */
public class WXUploadToken {

    /**
     * Null when the reply has no oss key, so chains through getOss() need a check.
     */
    private Oss oss;

    /**
     * Null when the reply has no callback key.
     */
    private Callback callback;

    public Oss getOss() {
        return oss;
    }

    public void setOss(Oss oss) {
        this.oss = oss;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Static nested, so fastjson can build it without an enclosing WXUploadToken instance.
     */
    public static class Oss {
        private String bucket;
        private String endpoint;
        /**
         * The setter names keep the underscores, so fastjson maps the JSON keys access_id,
         * access_secret and security_token straight onto these fields.
         */
        private String access_id;
        private String access_secret;
        private String security_token;
        /**
         * Null when the reply omits path; each of its four prefixes can also be null on its own.
         */
        private Path path;

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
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

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }
    }

    /**
     * 各类文件的存放目录(对象 key 前缀)
     */
    public static class Path {
        /**
         * Prefixes are stored as given; nothing here adds or checks a separator before the file
         * name.
         */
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
     * 上传完成后 OSS 回调服务端的地址、内容和内容类型
     */
    public static class Callback {
        /**
         * All three are stored verbatim; nothing here parses callbackBody or checks that
         * callbackBodyType fits it.
         */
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
