// Stand-in for the Shanyan carrier one-key login SDK (com.chuanglan.shanyan_sdk), not served by the registry: only the members this project calls.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
