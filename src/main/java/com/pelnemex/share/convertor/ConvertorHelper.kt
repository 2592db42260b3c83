/*
 * Shared helpers used by the IImageConvertor classes. Bitmaps are saved as time-named files under
 * a share folder in the cache directory, files become content Uris through FileProvider, and
 * drawable ids are decoded to bitmaps. Uris are resolved back to file paths by picking a strategy
 * from the Android version, the Uri shape and the provider authority, falling back to a query of
 * the media data column. Each public helper logs failures under TAG and returns null instead of
 * throwing.
 */
package com.pelnemex.share.convertor

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.content.ContentUris

import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile

import com.pelnemex.common.bitmap.BitmapUtil
import com.pelnemex.common.storage.StoragePath
import com.pelnemex.share.constant.getFileProviderAuthorities

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

private const val TAG = "ConvertorHelper"

/**
 * Subfolder of the cache directory. It holds images saved by convertBitmap2File and document
 * copies made by convertUri2FilePath.
 */
private const val SHARE_CACHE_DIR = "share"


/**
 * 文件转uri
 */
fun convertFile2Uri(context: Context, file: File): Uri?{
    return try {
        // getUriForFile throws when the file lies outside the paths configured for this authority;
        // the catch turns that into null.
        FileProvider.getUriForFile(context, getFileProviderAuthorities(context), file)
    } catch (e: Exception) {
        Log.e(TAG, "convertFile2Uri failed", e)
        null
    }
}

/**
 * bitmap -> file
 */
fun convertBitmap2File(context: Context, bitmap: Bitmap): File?{
    return try {
        val dir = StoragePath.getCacheDirectory(context)
        // The path is <cache>/share/<current millis>.jpg. Two saves in the same millisecond
        // therefore target the same name.
        val file = File(dir.absolutePath + File.separator + SHARE_CACHE_DIR + File.separator + System.currentTimeMillis()+".jpg")
        BitmapUtil.saveBitmap(bitmap,file.path)
        return file
    } catch (e: Exception) {
        Log.e(TAG, "convertBitmap2File failed", e)
        null
    }
}

/**
 * drawable/mipmap id -> bitmap
 */
fun convertResource2Bitmap(context: Context, resId:Int): Bitmap?{
    return try {
        // decodeResource yields null when the resource can't be decoded as a bitmap, so callers
        // must still check for null.
        return BitmapFactory.decodeResource(context.resources, resId)
    } catch (e: Exception) {
        Log.e(TAG, "convertResource2Bitmap failed", e)
        return null
    }
}

/**
 * uri -> file
 */
fun convertUri2File(context: Context, uri: Uri): File?{
    // A null path, from an unresolved Uri or a failed copy, gives null. Otherwise the File is
    // built without checking that it exists.
    val filePath = convertUri2FilePath(context, uri)
    return if(filePath != null) File(filePath) else null
}

private const val PATH_DOCUMENT = "document"


/**
 * Tries, in order: copying a document on Android 10+, id-based lookups for document Uris on older
 * versions, the data column of a content Uri, and the path of a file Uri. Anything else gives
 * null.
 */
private fun convertUri2FilePath(
    context: Context,
    uri: Uri,
): String? {
    // DocumentProvider
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isDocumentUri(uri)) {
        // Android 10+: 把文档内容复制到缓存文件
        var fileOutputStream: FileOutputStream? = null
        var inputStream: InputStream? = null
        var targetPath: String? = null
        try {
            // The document's bytes are copied into a new file under the share cache folder, and
            // the copy's path is returned.
            inputStream = context.contentResolver.openInputStream(uri)
            // Only the last name component of the display name is kept. An empty or missing name
            // falls back to ".jpg", giving <millis>_.jpg.
            var fileName = File(DocumentFile.fromSingleUri(context, uri)?.name ?: "").name
            if(TextUtils.isEmpty(fileName)){
                fileName = ".jpg"
            }
            val dir = StoragePath.getCacheDirectory(context)
            val file = File(dir.absolutePath + File.separator + SHARE_CACHE_DIR + File.separator + System.currentTimeMillis()+"_"+fileName)

            // Failures here are only logged. A missing folder then makes FileOutputStream throw
            // FileNotFoundException, which is caught below, so null is returned.
            if(file.parentFile?.exists() != true){
                if(file.parentFile?.mkdirs() != true){
                    Log.e(TAG, "android q create dirs fail")
                }
            }
            if(!file.createNewFile()){
                Log.e(TAG, "android q create new file fail")
            }
            fileOutputStream = FileOutputStream(file)

            // A provider that returns no stream gives null. The finally block still closes the
            // output stream.
            if(inputStream == null){
                Log.e(TAG, "getInputStream from uri is null")
                return null
            }
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            val buf = ByteArray(1024*4)
            var bytesRead = 0
            while (inputStream.read(buf).also { bytesRead = it } != -1) {
                fileOutputStream.write(buf, 0, bytesRead)
            }

            // Set only after the whole copy succeeds, so an exception mid-copy returns null.
            targetPath = file.absolutePath

        }catch (e: FileNotFoundException){
            e.printStackTrace()
            Log.e(TAG, "getInputStream from uri FileNotFoundException : " + e.message)

        }catch (e: Exception){
            e.printStackTrace()
            Log.e(TAG, "getInputStream from uri IOException : " + e.message)

        }finally {

            // Both streams are closed whatever happened; close errors are logged, not rethrown.
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "fileOutputStream close exception : " + e.message)

            }
            inputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Log.e(TAG, "inputStream close exception : " + e.message)
                }
            }
        }


        return targetPath

    } else if (isDocumentUri(uri)) {
        var docId: String
        if (isExternalStorageDocument(uri)) {
            docId = getDocumentId(uri)
            // Ids look like "primary:DCIM/a.jpg". Only the primary volume is resolved, to the
            // external storage root plus the part after the colon. Other volumes fall through to
            // null.
            val split: List<String> = docId.split(":".toRegex(), 0)
            val type = split[0]
            if ("primary".equals(type, ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
        } else if (isDownloadsDocument(uri)) {
            docId = getDocumentId(uri)
            // The id is parsed as a numeric download id and looked up under the public downloads
            // Uri. A non-numeric id makes valueOf throw, and the original Uri is queried instead.
            return try {
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    java.lang.Long.valueOf(docId)
                )
                getDataColumn(
                    context,
                    contentUri,
                    null,
                    null
                )
            } catch (e: NumberFormatException) {
                Log.e(TAG, "getPath: exception", e)
                getDataColumn(context, uri, null, null)
            }
        } else if (isMediaDocument(uri)) {
            docId = getDocumentId(uri)
            // Ids look like "image:42". The prefix picks the media table and the number becomes
            // the _id argument. An unknown prefix leaves contentUri null, so the !! in
            // getDataColumn throws and the result is null.
            val split: List<String> = docId.split(":".toRegex(), 0)
            val type = split[0]
            var contentUri: Uri? = null
            if ("image" == type) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if ("video" == type) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else if ("audio" == type) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            val selection = "_id=?"
            val selectionArgs = arrayOf(split[1])
            return getDataColumn(
                context,
                contentUri,
                selection,
                selectionArgs
            )
        }
    } else if ("content".equals(uri.scheme, ignoreCase = true)) {
        // For this authority, the last path segment is returned as the path. Other content Uris
        // read the data column.
        return if (isGooglePhotosUri(uri)) {
            uri.lastPathSegment
        } else getDataColumn(
            context,
            uri,
            null,
            null
        )
    } else if ("file".equals(uri.scheme, ignoreCase = true)) {
        // A file Uri already carries the path.
        return uri.path
    }
    return null
}

/**
 * True when there are at least two segments and the first is "document". The authority is not
 * checked here.
 */
private fun isDocumentUri(uri: Uri): Boolean {
    val paths = uri.pathSegments
    return if (paths.size < 2) {
        false
    } else PATH_DOCUMENT == paths[0]
}

/**
 * Returns the second path segment, e.g. "primary:DCIM/a.jpg". It throws IllegalArgumentException
 * for other Uris, but callers reach it only after isDocumentUri has passed.
 */
private fun getDocumentId(documentUri: Uri): String {
    val paths = documentUri.pathSegments
    return if (paths.size < 2) {
        throw IllegalArgumentException("Not a document: $documentUri")
    } else if (PATH_DOCUMENT != paths[0]) {
        throw IllegalArgumentException("Not a document: $documentUri")
    } else {
        paths[1]
    }
}

private fun isExternalStorageDocument(uri: Uri): Boolean {
    return "com.android.externalstorage.documents" == uri.authority
}

private fun isDownloadsDocument(uri: Uri): Boolean {
    return "com.android.providers.downloads.documents" == uri.authority
}

private fun isMediaDocument(uri: Uri): Boolean {
    return "com.android.providers.media.documents" == uri.authority
}

private fun isGooglePhotosUri(uri: Uri): Boolean {
    return "com.google.android.apps.photos.content" == uri.authority
}

/**
 * Reads the data column from the first matching row. A null uri, no rows, a missing column or a
 * query failure all give null, and the cursor is closed in every case.
 */
private fun getDataColumn(
    context: Context,
    uri: Uri?,
    selection: String?,
    selectionArgs: Array<String>?,
): String? {
    var cursor: Cursor? = null
    // The same column name is used for every table queried here.
    val column = MediaStore.Images.Media.DATA
    val projection = arrayOf(column)
    try {
        cursor = context.contentResolver.query(
            uri!!, projection, selection, selectionArgs,
            null
        )
        return if (cursor != null && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(column)
            cursor.getString(columnIndex)
        } else null
    } catch (e: Exception) {
        Log.e(TAG, "getDataColumn excption:", e)
        return null
    } finally {
        cursor?.close()
    }
}
