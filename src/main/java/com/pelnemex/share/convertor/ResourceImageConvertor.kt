/*
 * Adapts a drawable or mipmap id to IImageConvertor. Each method decodes the resource through
 * convertResource2Bitmap, then saves, encodes or returns it. Nothing is cached, so every call
 * decodes again.
 */
package com.pelnemex.share.convertor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.pelnemex.common.bitmap.BitmapUtil

import java.io.File

class ResourceImageConvertor(private val context: Context, private val resId:Int) : IImageConvertor {
    override fun asFile(): File? {
       // 先转成bitmap,后转file
        val bitmap = convertResource2Bitmap(context,resId)
        return if(bitmap != null){
            convertBitmap2File(context,bitmap)
        }else null
    }

    override fun asBinary(): ByteArray? {
       //先转bitmap,后转byte
        return BitmapUtil.bitmap2Bytes(convertResource2Bitmap(context,resId))
    }

    override fun asBitmap(): Bitmap? {
        return convertResource2Bitmap(context,resId)
    }

    override fun asUri(): Uri? {
       //先转bitmap,再转file,再转uri
        val bitmap = convertResource2Bitmap(context,resId)
        // An undecodable resource, a failed save, or a file outside the provider paths each give
        // null.
        if(bitmap != null){
            val file = convertBitmap2File(context,bitmap)
            if(file != null){
                return convertFile2Uri(context,file)
            }
        }
        return null
    }
}
