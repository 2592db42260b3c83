// Stand-in for Huawei HMS Scan Kit (com.huawei.hms:scan / scanplus), not served by the registry: only the members this project calls.
package com.huawei.hms.ml.scan;

/** One decoded code (RemoteView.onCodeDecoded makes one from the text the device decoded). */
public class HmsScan {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 4;

    /** The decoded text of the code. */
    public String originalValue;
}
