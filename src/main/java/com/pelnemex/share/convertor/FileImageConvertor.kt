/*
 * Adapts an existing file to IImageConvertor. The file is returned as given, the bitmap and bytes
 * are decoded from its path through BitmapUtil, and the Uri comes from FileProvider.
 */
package com.pelnemex.share.convertor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.pelnemex.common.bitmap.BitmapUtil

import java.io.File

class FileImageConvertor(private val context: Context, private val file: File) : IImageConvertor {
    override fun asFile(): File? {
        return file
    }

    override fun asBinary(): ByteArray? {
        // 先转bitmap，再获得byte
        val bitmap = BitmapUtil.getLocalBitmap(file.absolutePath)
        // A file that doesn't decode gives null rather than its raw bytes; bytes are re-encoded
        // from the bitmap.
        return if(bitmap != null){
            BitmapUtil.bitmap2Bytes(bitmap)
        }else null
    }

    override fun asBitmap(): Bitmap? {
        return BitmapUtil.getLocalBitmap(file.absolutePath)
    }

    override fun asUri(): Uri? {
        // Null when the file lies outside FileProvider's configured paths.
        return convertFile2Uri(context,file)
    }
}
