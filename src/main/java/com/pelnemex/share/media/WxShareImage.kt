/*
 * Wraps one image source for sharing. Each constructor picks an IImageConvertor that matches its
 * input. The as* accessors ask that convertor for the needed form on first use and cache the
 * result in a matching field, so later calls reuse it. Only the String constructor, with an
 * http-prefixed value, also records a remote URL.
 */
package com.pelnemex.share.media

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.pelnemex.share.convertor.BinaryImageConvertor
import com.pelnemex.share.convertor.BitmapImageConvertor
import com.pelnemex.share.convertor.FileImageConvertor
import com.pelnemex.share.convertor.IImageConvertor
import com.pelnemex.share.convertor.RemoteUrlImageConvertor
import com.pelnemex.share.convertor.ResourceImageConvertor
import com.pelnemex.share.convertor.UriImageConvertor

import java.io.File

/**
 * 微信分享图片类,支持url、文件、二进制、Bitmap、Uri和资源id来源
 */
class WxShareImage : IShareMedia {
    private var mBitmap: Bitmap? = null
    private var mFile: File? = null
    private var mByteArray: ByteArray? = null
    private var mUri: Uri? = null
    private var mConvertor: IImageConvertor? = null
    private var mRemoteUrl: String ?= null

    constructor(context: Context, file: File) {
        mConvertor = FileImageConvertor(context, file)
    }
    /**
     * Any value starting with "http", which includes "https", is kept as a remote URL. Anything
     * else, such as "/sdcard/a.png", is read as a local file path, and getUrlImage then returns
     * null.
     */
    constructor(context: Context, url: String) {
        if(url.startsWith("http")){
            // url
            mConvertor = RemoteUrlImageConvertor(context, url)
            mRemoteUrl = url
        }else{
            // 文件
            mConvertor = FileImageConvertor(context, File(url))
        }
    }

    constructor(context: Context,byteArray: ByteArray) {
        mConvertor = BinaryImageConvertor(context, byteArray)
    }

    constructor(context: Context,bitmap: Bitmap) {
        mConvertor = BitmapImageConvertor(context, bitmap)
    }

    constructor(context: Context,uri: Uri) {
        mConvertor = UriImageConvertor(context, uri)
    }

    constructor(context: Context,resId: Int) {
        mConvertor = ResourceImageConvertor(context, resId)
    }

    fun getUrlImage(): String? {
        return mRemoteUrl
    }

    // 获取文件原图
    fun asFileImage(): File? {
        // The also block stores whatever the convertor returned. A null result is cached as null,
        // so the convertor is asked again on the next call. The other three accessors follow the
        // same pattern.
        return mFile ?: mConvertor?.asFile().also { mFile = it }
    }

    // 获取二进制数据
    fun asBinImage(): ByteArray? {
        return mByteArray ?: mConvertor?.asBinary().also { mByteArray = it }
    }

    // 获取Bitmap
    fun asBitmap(): Bitmap? {
        return mBitmap ?: mConvertor?.asBitmap().also { mBitmap = it }
    }

    fun asUriImage(): Uri? {
        return mUri ?: mConvertor?.asUri().also { mUri = it }
    }
}
