/*
 * Summarises one SMS thread by id, message count and last message. toString appends that message's
 * own summary when it is present.
 */
package com.melvovan.odbc.model;

public class SmsSessionModel {
    public String mThreadId;
    public SmsModel mLastSms;
    public int mCount;
    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("mThreadId: ").append(mThreadId);
        sb.append("\n mCount: ").append(mCount);
        if(mLastSms!=null){
            sb.append("\n").append(mLastSms.toString());
        }
        return sb.toString();
    }
}
