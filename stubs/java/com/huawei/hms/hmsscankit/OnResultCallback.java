// Stand-in for Huawei HMS Scan Kit (com.huawei.hms:scan / scanplus), not served by the registry: only the members this project calls.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] results);
}
