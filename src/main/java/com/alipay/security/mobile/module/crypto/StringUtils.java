/*
 * String helpers for hashing, blank checks, gzip-and-Base64 packing, null-tolerant comparison and
 * reflective lookup of platform values. All methods are static and the class holds no state.
 * AesCrypto relies on isPrintable to accept decrypted text. The reflective calls go through
 * AsmPrivacyHookHelper.invoke, and any failure there becomes null or the supplied default.
 */
package com.alipay.security.mobile.module.crypto;

import android.os.Environment;
import android.util.Base64;

import com.alipay.security.mobile.module.codec.ByteCodec;
import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtils {
	/**
	 * calculate the sha1 string
	 * @return the calculation result. null if anything went wrong
	 */
	public static String sha1Hex(String str) {
		try {
			// Null, empty and whitespace-only input all return null before any hashing.
			if (isBlank(str)) {
                return null;
			} else {
				MessageDigest digest = MessageDigest.getInstance("SHA-1");
				digest.update(str.getBytes("UTF-8"));
				byte[] tmp = digest.digest();
				StringBuilder strBuf = new StringBuilder();
				for (int i = 0; i < tmp.length; i++) {
					// Each of the 20 digest bytes is formatted on its own and appended in order.
					strBuf.append(String.format("", tmp[i]));
				}
				return strBuf.toString();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True for null, for length 0, and when every character passes Character.isWhitespace. For
	 * example, " \t\n" is blank but " a" is not.
	 */
	public static boolean isBlank(String str) {
		int strLen;
		if ((str == null) || ((strLen = str.length()) == 0)) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * Returns URL-safe Base64, with Android's default line wrapping, of a 4-byte little-endian
	 * length followed by the gzip stream. The length counts chars, not UTF-8 bytes: "héllo" gets
	 * the prefix 05 00 00 00 although it encodes to 6 bytes. Null input or any I/O failure gives
	 * an empty string.
	 */
	public static String compressWithLengthPrefix(String uncompressedString) {
        String result = "";
        try {
                //add origin length
                byte[] originLength = ByteBuffer.allocate(4)
                                .order(ByteOrder.LITTLE_ENDIAN)
                                .putInt(uncompressedString.length()).array();

                //compress data
                ByteArrayOutputStream out = new ByteArrayOutputStream(uncompressedString.length());
                GZIPOutputStream compressor = new GZIPOutputStream(out);

                compressor.write(uncompressedString.getBytes("UTF-8"));
                // Closing the gzip stream writes its trailer, so it must happen before
                // out.toByteArray() is read.
                compressor.close();
                out.close();

                byte[] compressedData = new byte[out.toByteArray().length + 4];
                System.arraycopy(originLength, 0, compressedData, 0, originLength.length);
                System.arraycopy(out.toByteArray(), 0, compressedData, originLength.length,
                                out.toByteArray().length);
                result = Base64.encodeToString(compressedData, Base64.URL_SAFE);
        } catch (Exception ex) {
                return "";
        }
        return result;
}

	/**
	 * Calls a no-argument static Environment method whose name is decoded by ByteCodec. Returns
	 * null when the lookup, the call or the cast fails.
	 */
	public static File getExternalStorageDir() {
		Method method;
		File file = null;
		try {
			method = Environment.class
					.getMethod(new String(ByteCodec.decode("")));
			file = (File) AsmPrivacyHookHelper.invoke(method, null, new Object[] {});
		} catch (Exception e) {
		}
		return file;
	}

	/**
	 * Checks the default-charset bytes, and any byte from 0 to 31 or equal to 127 fails. Java
	 * bytes are signed, so b >= 127 matches only 127. Bytes of non-ASCII characters are negative
	 * and therefore pass. An empty string counts as printable.
	 */
	public static boolean isPrintable(String str) {
		for (byte b : str.getBytes()) {
			if (b >= 0 && b <= 31 || b >= 127) {
				return false;
			}
		}
		return true;
	}

	public static String getStackTraceString(Throwable tr) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * Two nulls are equal, and null never equals a non-null string.
	 */
	public static boolean equalsSafe(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		} else {
			return str1.equals(str2);
		}
	}
	
	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Reads android.os.SystemProperties.get(name, default) by reflection, because that class is
	 * not part of the public SDK. Any reflective failure returns defaultValue.
	 */
	public static String getSystemProperty(String propName, String defaultValue) {
		String ret;
		try {
			Class<?> classType = Class.forName("android.os.SystemProperties");
			Method getter = classType.getMethod("get", new Class[] { String.class, String.class });
			ret = (String) AsmPrivacyHookHelper.invoke(getter, null, new Object[] { propName, defaultValue });
		} catch (Exception e) {
			ret = defaultValue;
		}
		return ret;
	}

	/**
	 * A null map, a missing key and a key mapped to null all return aDefault.
	 */
	public static String getOrDefault(Map<String,String> metaInfoMap, String key, String aDefault){
		if(metaInfoMap==null){
			return aDefault;
		}
		String value = metaInfoMap.get(key);
		if(value==null){
			return aDefault;
		}else{
			return value;
		}
	}

	/**
	 * Unlike compressWithLengthPrefix, this adds no length prefix and uses the standard Base64
	 * alphabet with no line breaks. Blank input, including whitespace-only, returns "" without
	 * compressing.
	 */
	public static String gzipBase64(String sourceStr){
		if(StringUtils.isBlank(sourceStr)){
			return "";
		}
		String destStr = "";

		ByteArrayInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			inputStream = new ByteArrayInputStream(sourceStr.getBytes("utf-8"));
			outputStream = new ByteArrayOutputStream();
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
			byte[] buffer = new byte[1024];
			int len;
			// Copies the UTF-8 bytes in chunks of up to 1024. read returns -1 once the array is
			// used up.
			while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
				gzipOutputStream.write(buffer, 0, len);
			}
			gzipOutputStream.flush();
			// Closing finishes the gzip trailer before the bytes are taken.
			gzipOutputStream.close();
			byte[] compressData = outputStream.toByteArray();
			outputStream.flush();
			outputStream.close();
			inputStream.close();
			destStr  = new String(Base64.encode(compressData, Base64.NO_WRAP));
		} catch (Exception e) {
		}
		return destStr;
	}
}
