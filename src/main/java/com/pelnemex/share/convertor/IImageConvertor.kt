/*
 * Interface that yields one image in four forms; each may be null when conversion fails.
 */
package com.pelnemex.share.convertor

import android.graphics.Bitmap
import android.net.Uri

import java.io.File

/**
 * 图片。统一获取不同类型图片
 */
interface IImageConvertor {
    fun asFile():File?

    fun asBinary():ByteArray?

    fun asBitmap():Bitmap?

    fun asUri():Uri?

}
