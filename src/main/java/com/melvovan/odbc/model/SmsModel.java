/*
 * Holds one SMS message with its display name, number, time, type, content, thread and read state.
 * toString builds a one-line summary of it.
 */
package com.melvovan.odbc.model;

import android.text.format.DateFormat;

public class SmsModel {
    public long mID;//短信ID
    public String mShowName;//显示名称
    public String mNumber;//电话号码
    public long mDate;//短信时间
    public int mType;//短信类型（接收/发送）
    public String mContent;//短信内容
    public String mThreadId;//短信所属会话ID
    public int mRead;//短信是否已读
    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("mID:").append(mID);
        sb.append(", mShowName:").append(mShowName);
        sb.append(", mPhone:").append(mNumber);
        sb.append(", mDate:").append(DateFormat.format("yyyy/MM/dd HH:mm:ss", mDate).toString());
        sb.append(", mType:").append(mType);
        sb.append(", mThreadId:").append(mThreadId);
        sb.append(", mRead:").append(mRead);
        return sb.toString();
    }
}
