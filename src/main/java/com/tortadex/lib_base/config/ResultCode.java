/*
 * Holds one integer result code, grouped under a nested photo-result class.
 */
package com.tortadex.lib_base.config;

public class ResultCode {
    public static class PhotoActivityResult{
        public static final int PHOTO_BACK_RESULT = 100;
    }
}
