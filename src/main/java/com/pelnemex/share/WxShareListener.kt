/*
 * Callbacks that report a share's progress, each given the platform it concerns, which may be
 * null.
 */
package com.pelnemex.share

import com.pelnemex.share.platform.WxSharePlatform

interface WxShareListener {
    fun onStart(platform: WxSharePlatform?)
    fun onComplete(platform: WxSharePlatform?)
    fun onError(platform: WxSharePlatform?, throwable: Throwable?, msg: String?)
    fun onCancel(platform: WxSharePlatform?)
}
