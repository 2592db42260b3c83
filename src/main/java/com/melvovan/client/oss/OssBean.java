package com.melvovan.client.oss;

/**
 * Reply of the OSS gateway's /upload/authentications: STS credentials, bucket and endpoint, the
 * object-key prefix and the server callback to run after the upload. fastjson binds the JSON keys
 * to these public fields.
 */
public class OssBean {

    public String status;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String access_id;
        public String access_secret;
        public String security_token;
        public String endpoint;
        public String bucket;
        public PathBean path;
        public CallbackBean callback;
    }

    public static class PathBean {
        public String resources;
    }

    public static class CallbackBean {
        public String callbackUrl;
        public String callbackBody;
        public String callbackBodyType;
    }
}
