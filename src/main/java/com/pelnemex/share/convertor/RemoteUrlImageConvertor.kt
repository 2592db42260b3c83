/*
 * Adapts an image URL to IImageConvertor by fetching it with BitmapUtil.getBitmap and then
 * converting the bitmap like the other convertors. Each method fetches again, so no downloaded
 * image is kept between calls.
 */
package com.pelnemex.share.convertor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.pelnemex.common.bitmap.BitmapUtil

import java.io.File

class RemoteUrlImageConvertor(private val context: Context, private val url: String) :
        IImageConvertor {
    override fun asFile(): File? {
        // 先转bitmap，再转为file
        val bitmap = BitmapUtil.getBitmap(url)
        // A failed fetch gives null. A success writes a new cache JPEG on every call.
        return if (bitmap != null) {
            convertBitmap2File(context, bitmap)
        } else null
    }

    override fun asBinary(): ByteArray? {
        // 先转bitmap，再获得byte
        val bitmap = BitmapUtil.getBitmap(url)
        // Bytes are re-encoded from the fetched bitmap, not taken from the response as downloaded.
        return if (bitmap != null) {
            BitmapUtil.bitmap2Bytes(bitmap)
        } else null
    }

    override fun asBitmap(): Bitmap? {
        return BitmapUtil.getBitmap(url)
    }

    override fun asUri(): Uri? {
        // 先转bitmap，再转为file，再转为uri
        val bitmap = BitmapUtil.getBitmap(url)
        // Fetch, save and Uri building can each return null, and the first null ends the chain.
        if (bitmap != null) {
            val file = convertBitmap2File(context, bitmap)
            if (file != null) {
                return convertFile2Uri(context, file)
            }
        }
        return null
    }
}
