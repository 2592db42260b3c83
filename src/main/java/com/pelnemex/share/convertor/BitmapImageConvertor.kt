/*
 * Adapts an in-memory Bitmap to IImageConvertor. asBitmap hands back the same object and asBinary
 * encodes it through BitmapUtil. asFile and asUri write it to a new cache JPEG on each call.
 */
package com.pelnemex.share.convertor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.pelnemex.common.bitmap.BitmapUtil

import java.io.File

class BitmapImageConvertor(private val context: Context, private val bitmap: Bitmap) : IImageConvertor {
    override fun asFile(): File? {
        return convertBitmap2File(context, bitmap)
    }

    override fun asBinary(): ByteArray? {
        return BitmapUtil.bitmap2Bytes(bitmap)
    }

    override fun asBitmap(): Bitmap? {
        return bitmap
    }

    override fun asUri(): Uri? {
        // 先保存到文件,再根据文件得到uri
        val file = convertBitmap2File(context, bitmap)
        // A null from the save step ends the chain before any Uri is built.
        return if(file != null){
            convertFile2Uri(context,file)
        }else null
    }
}
