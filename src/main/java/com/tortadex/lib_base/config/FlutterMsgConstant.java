/*
 * Message key constants: field names for a message's type and data, plus one type value.
 */
package com.tortadex.lib_base.config;

public class FlutterMsgConstant {
    public static class BasicMessage{
        public static final String MSG_TYPE = "msgType";
        public static final String MSG_DATA = "msgData";

        public static final String MSG_TYPE_WEB_TEMPLATE_MODEL = "webTemplateModel";
    }

}
