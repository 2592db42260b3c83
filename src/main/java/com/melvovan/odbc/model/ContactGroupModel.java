/*
 * Describes one contact group by id, title and owning account. toString puts each field on its own
 * line.
 */
package com.melvovan.odbc.model;

public class ContactGroupModel{
    public long mID; // ID
    public String mTitle; // 标题
    public String mAccountType; // 账户类型
    public String mAccountName; // 账户名

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append(" mID:").append(mID);
        sb.append("\n mTitle:").append(mTitle);
        sb.append("\n mAccountType:").append(mAccountType);
        sb.append("\n mAccountName:").append(mAccountName);
        return sb.toString();
    }
}
