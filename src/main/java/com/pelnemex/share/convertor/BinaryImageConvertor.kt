/*
 * Wraps raw encoded image bytes as an IImageConvertor. The bytes themselves are returned as given.
 * Every other form is derived by decoding them to a Bitmap first; then, as needed, a cache file is
 * written and a content Uri is built for it.
 */
package com.pelnemex.share.convertor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.pelnemex.common.bitmap.BitmapUtil

import java.io.File

class BinaryImageConvertor(private val context: Context, private val byteArray: ByteArray) :
        IImageConvertor {
    override fun asFile(): File? {
        // 先转bitmap,再保存到文件
        val bitmap = BitmapUtil.bytes2Bitmap(byteArray)
        // Bytes that don't decode give null. A successful call writes a fresh file named by the
        // current time, so repeated calls leave several cache files.
        return if (bitmap != null) {
            convertBitmap2File(context, bitmap)
        } else null
    }

    override fun asBinary(): ByteArray? {
        return byteArray
    }

    override fun asBitmap(): Bitmap? {
        return BitmapUtil.bytes2Bitmap(byteArray)
    }

    override fun asUri(): Uri? {
        // 先转bitmap,再保存到文件,再根据文件得到uri
        val bitmap = BitmapUtil.bytes2Bitmap(byteArray)
        if (bitmap != null) {
            val file = convertBitmap2File(context, bitmap)
            if (file != null) {
                return convertFile2Uri(context, file)
            }
        }
        return null

    }
}
