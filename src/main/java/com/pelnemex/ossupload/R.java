package com.pelnemex.ossupload;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755137;
        private string() {}
    }
}
