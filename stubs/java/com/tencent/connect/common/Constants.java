// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk), not served by the registry: only the members this project calls.
package com.tencent.connect.common;

/** Keys of the login parameter map. */
public final class Constants {
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "key_qrcode";
    public static final String KEY_ENABLE_SHOW_DOWNLOAD_URL = "key_enable_show_download_url";
    public static final String KEY_RESTORE_LANDSCAPE = "key_restore_landscape";

    private Constants() {
    }
}
