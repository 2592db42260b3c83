/*
 * Callbacks that report a share's start, finish, cancellation or error for each ShareType.
 */
package com.pelnemex.wxshare;

public interface IShareLogicListener {
    void onStart(ShareType shareType);

    void onFinish(ShareType shareType);

    void onCancel(ShareType shareType);

    void onError(ShareType shareType);
}
