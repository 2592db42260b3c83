/*
 * Holds constant strings for the edit module, currently the "select" payload value.
 */
package com.tortadex.module_edit.util;

public class Constant {


    public static class EditPageExtra {

        public static final String PAYLOAD_STATUS_SELECT = "select";
    }
}
