/*
 * URL-encodes a string as UTF-8, mapping null to an empty string and encoding failure to
 * RuntimeException.
 */
package com.pelnemex.share.platform

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal fun urlEncode(s: String?): String {
    return try {
        if (s == null) "" else URLEncoder.encode(s, "UTF8")
    } catch (e: UnsupportedEncodingException) {
        throw RuntimeException(e.message, e)
    }
}
