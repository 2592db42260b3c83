/*
 * Adapts a Uri to IImageConvertor. asUri returns it unchanged. The other forms first resolve it to
 * a file through convertUri2File, which on Android 10+ copies document Uris into the cache. Each
 * call resolves again, so a document Uri is copied once per call.
 */
package com.pelnemex.share.convertor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.pelnemex.common.bitmap.BitmapUtil

import java.io.File

class UriImageConvertor(private val context: Context, private val uri: Uri) : IImageConvertor {
    override fun asFile(): File? {
        return convertUri2File(context, uri)
    }

    override fun asBinary(): ByteArray? {
        // 先转file,再转bitmap,再转byte
        val file = convertUri2File(context, uri)
        if(file != null){
            // Decodes from the resolved path; a path that doesn't decode gives a null bitmap and
            // so null bytes.
            val bitmap = BitmapUtil.getLocalBitmap(file.path)
            return if(bitmap != null){
                BitmapUtil.bitmap2Bytes(bitmap)
            } else null
        }
        return null
    }

    override fun asBitmap(): Bitmap? {
        // 先转file再变bitmap
        val file = convertUri2File(context, uri)
        return if(file != null){
            BitmapUtil.getLocalBitmap(file.path)
        } else null
    }

    override fun asUri(): Uri? {
       // Returned as given, with no resolution or copy.
       return uri
    }
}
