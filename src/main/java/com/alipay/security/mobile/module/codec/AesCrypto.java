/*
 * Password-based AES encryption and decryption of strings, with the result written as hex. encrypt
 * and decrypt each derive a key from the password and a 16-byte salt through a PBE key factory (10
 * iterations, 128-bit key), and both use the fixed IV built by getIv. They share one layout: the
 * salt bytes followed by the cipher bytes, written by toHex as uppercase hex. Any failure in
 * either direction returns null rather than throwing.
 */
package com.alipay.security.mobile.module.codec;

import com.alipay.security.mobile.module.crypto.StringUtils;
import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
	/**
	 * Read only by extractKeySource.
	 */
	private static String keySource = "";

	/**
	 * Keeps the characters at indices 0, 4, 8 and so on that come before the last character. For a
	 * field value of "abcdefgh" (length 8, so the loop runs while i < 7) this gives "ae".
	 */
	public static String extractKeySource(){
		String s= new String();
		for(int i =0; i< keySource.length()-1;i= i+4){
			s+= keySource.charAt(i);
		}
		return s;
	}
	
	public static String encrypt(String pwd, String plainText)
    {
		try {
			
			 PBEKeySpec pbeKeySpec = createKeySpec(pwd);
			 
	            // Uses the platform default charset, so decrypt's new String(decrypted) restores
	            // the text only when both sides share that charset.
	            byte[] dataBytes = plainText.getBytes();
	            byte[] ivBytes = getIv();

	            //The SecretKeyFactory object is used for generating a secret key
	            SecretKeyFactory pbeKeyFactory = SecretKeyFactory.getInstance("");
	            SecretKey tempKey=pbeKeyFactory.generateSecret(pbeKeySpec);
	            SecretKeySpec secretKeySpec = new SecretKeySpec(tempKey.getEncoded(), "AES");
	            Cipher cipher;

	            cipher = Cipher.getInstance("");

	            //create an initializing vector from the ivBytes
	            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
	            byte[] saltBytes = pbeKeySpec.getSalt();
	            // Sized for the salt plus the cipher's largest possible output, so doFinal writes
	            // the cipher bytes directly after the salt.
	            ByteBuffer combinedBuffer = ByteBuffer.allocate(saltBytes.length + cipher.getOutputSize(dataBytes.length));
	            combinedBuffer.put(saltBytes);
	            cipher.doFinal(ByteBuffer.wrap(dataBytes), combinedBuffer);
	            return toHex(combinedBuffer.array());
        }
		catch (Exception e) {
			// Any failure gives null, including a null password or plain text.
			return null;
		}
    }
	
	 /**
	  * Writes each byte as two uppercase hex digits, high nibble first. For byte -1 (0xFF), both
	  * (v >> 4) & 0xF and v & 0xF are 15, giving "FF". Null input gives an empty string.
	  */
	 private static String toHex(byte[] text)
     {
         if (text == null)
         {
             return "";
         }
         StringBuffer sb = new StringBuffer(text.length * 2);
         for (int i = 0; i < text.length; i++)
         {
             byte v = text[i];

             sb.append("0123456789ABCDEF".charAt((v >> 4) & 0xF)).append("0123456789ABCDEF".charAt(v & 0xF));
         }
         return sb.toString();
     }
	 /**
	  * The salt is a new 16-byte array filled in place by a public byte[] method. That method is
	  * found by reflection on a class loaded from a decoded name and is called through
	  * AsmPrivacyHookHelper. encrypt stores this salt at the front of its output, while decrypt
	  * reuses only the password from this spec.
	  */
	 private static PBEKeySpec createKeySpec(String pwd) throws UnsupportedEncodingException,
	 ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException {

		 Class<?> clazz = Class.forName(new String(ByteCodec.decode("")));
		 Object obj = clazz.newInstance();
		 byte[] salt = new byte[16];

		 Method fillMethod = clazz.getMethod("", salt.getClass());
		 fillMethod.setAccessible(true);
		 AsmPrivacyHookHelper.invoke(fillMethod, obj, new Object[] { salt });
		 return new PBEKeySpec(pwd.toCharArray(), salt, 10, 128);
	 }
	 public static String decrypt(String pwd, String cipherText)
     {{
		 try{
			 PBEKeySpec pbeKeySpec = createKeySpec(pwd);
			 Cipher cipher;
			 // Two hex digits make one byte. An odd-length input drops its last digit, and a
			 // non-hex pair throws, which ends in null.
			 byte[] dataBytes = new byte[cipherText.length()/2];
			 for (int i = 0; i < dataBytes.length; i++)
			 {
				 int index = i * 2;
				 Integer v = Integer.valueOf(cipherText.substring(index, index + 2), 16);
				 dataBytes[i] = v.byteValue();
			 }

			 byte[] ivBytes = getIv();
			 byte[] decrypted = null;
			 String result;
			 // At least 17 bytes (more than 32 hex digits) are needed: 16 of salt and at least one
			 // of cipher. Shorter input leaves decrypted null.
			 if (dataBytes.length > 16)
			 {
				 //Get the salt bytes from the input
				 PBEKeySpec pbeKeySpec1 = new PBEKeySpec(pbeKeySpec.getPassword(), Arrays.copyOf(dataBytes, 16), 10, 128);
				 //The SecretKeyFactory object is used for generating a secret key
				 SecretKeyFactory pbeKeyFactory = SecretKeyFactory.getInstance("");
				 SecretKey tempkey = pbeKeyFactory.generateSecret(pbeKeySpec1);
				 SecretKeySpec secretSpec=new SecretKeySpec(tempkey.getEncoded(), "AES");
				 cipher = Cipher.getInstance("");

				 //Create an initializing vector from the ivBytes
				 cipher.init(Cipher.DECRYPT_MODE, secretSpec, new IvParameterSpec(ivBytes));
				 //Get the cipherBytes without saltBytes
				 decrypted = cipher.doFinal(dataBytes,16,dataBytes.length-16);
			 }
			 // Sends the too-short case down the catch path.
			 if (decrypted == null)
			 {
				 throw new Exception();
			 }
			 result = new String(decrypted);
			 // Decrypted text containing any byte from 0 to 31, or 127, counts as a failure and
			 // returns null.
			 if (StringUtils.isPrintable(result))
			 {
				 return result;
			 }
		 }catch (Exception e){
			 return null;
		 }
		 return null;
     }
 }

      /**
       * Takes the characters at even indices 0 to 46 of the literal, 24 in all, and decodes them
       * with ByteCodec into the IV that encrypt and decrypt share. On failure it prints the trace
       * and returns null. The null then makes the callers' IvParameterSpec constructor throw, so
       * they return null.
       */
      private static byte[] getIv(){
    	  try {
    		  String buf = new String();
    		  for( int i=0;i< 12*4;i=i+2){ buf += "".charAt(i);
    		  }
    		  return ByteCodec.decode(buf);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	  return null;
      }

}
