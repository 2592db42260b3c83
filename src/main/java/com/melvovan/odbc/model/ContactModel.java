/*
 * Models one contact as an aggregate: identity and account fields, a list per kind of data row,
 * and single name, nickname and portrait records. Every row kind is a ContactBaseItem, which
 * carries the shared id, type, label, operator and mimetype. Equality and hashing use mContactId
 * when it is non-empty and fall back to object identity otherwise. As a result, two instances with
 * the same id count as equal in sets and maps. toString produces a multi-line dump of most fields.
 */
package com.melvovan.odbc.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人数据模型
 */
public class ContactModel{
    public String mContactId; // 联系人在通讯录中唯一标识符
    public String mRawContactId; // 联系人在账号中唯一标识符
    public String mDisplayName; // 姓名 标识
    public String mSortLetter; // 姓名对应的字母表（用于联系人列表快速排序）
    public String mAccountName; // 账户名
    public String mAccountType; // 账户类型
    /**
     * Every list starts empty rather than null, so toString and other readers can iterate without
     * null checks.
     */
    public List<PhoneInfo> mPhoneList=new ArrayList<>();

    public List<EmailInfo> mEmailList=new ArrayList<>();

    public List<IMInfo> mIMList=new ArrayList<>();

    public List<AddressInfo> mAddressList=new ArrayList<>();

    public List<OrganizationInfo> mOrganizationList=new ArrayList<>();

    /**
     * Group and note rows add no fields, so they use ContactBaseItem directly. toString reads
     * mType for groups and mLabel for notes.
     */
    public List<ContactBaseItem> mGroupList=new ArrayList<>();


    public List<ContactBaseItem> mNoteList=new ArrayList<>();

    public List<WebsiteInfo> mWebsiteList=new ArrayList<>();

    public List<EventInfo> mEventList=new ArrayList<>();

    public List<RelationInfo> mRelationList=new ArrayList<>();

    /**
     * These single records stay null until assigned. toString checks mNameInfo and mNicknameInfo
     * before use and never reads mPortraitInfo.
     */
    public PortraitInfo mPortraitInfo;
    public NameInfo mNameInfo;
    public NicknameInfo mNicknameInfo;
    public long mGroupId;
    // 不与数据绑定
    public Object mTag;

    @Override
    public boolean equals(Object o) {
        if(o instanceof ContactModel){
            ContactModel contactModel=(ContactModel) o;
            if(!TextUtils.isEmpty(mContactId)){
                // A non-empty id decides the result here without reaching super.equals. A null id
                // on the other side gives false.
                return mContactId.equals(contactModel.mContactId);
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the same non-empty id yields the same hash, and an empty id uses
        // identity hashing, so equal objects always share a hash.
        if(!TextUtils.isEmpty(mContactId)){
            return mContactId.hashCode();
        }
        return super.hashCode();
    }

    /**
     * 基础数据
     */
    public static class ContactBaseItem{
        public String mId;
        public int mType;
        public String mLabel;
        public String mOperator;
        public String mMimetype;
    }

    /**
     * 电话
     */
    public static class PhoneInfo extends ContactBaseItem {
        public String mNumber;
    }

    /**
     * 邮件
     */
    public static class EmailInfo extends ContactBaseItem {
        public String mEmail;
    }

    /**
     * IM
     */
    public static class IMInfo extends ContactBaseItem {
        public String mNumber;
    }

    /**
     * 地址信息
     */
    public static class AddressInfo extends ContactBaseItem{
        public String mFormattedAddress;//完整地址
        public String mStreet;//街道
        public String mPobox;//邮政信箱
        public String mNeighborhood;//附近地址
        public String mCity;//城市
        public String mRegion;//省份
        public String mPostCode;//邮编地址
        public String mCountry; // 国家
    }

    /**
     * 单位
     */
    public static class OrganizationInfo extends ContactBaseItem{
        public String mCompany;//公司名称
        public String mDepartment;//company部门
        public String mJob;//工作内容jobTitle
    }



    /**
     * Website
     */
    public static class WebsiteInfo extends ContactBaseItem{
        public String mUrl; // 链接

    }

    /**
     * Event
     */
    public static class EventInfo extends ContactBaseItem{
        public String mStartDate; // 开始时间
    }

    public static class RelationInfo extends ContactBaseItem{
        public String mName;//关系人名字
    }

    /**
     * 头像信息
     */
    public static class PortraitInfo extends ContactBaseItem {
        /**
         * Raw bytes, which toString never prints.
         */
        public byte[] mData;
    }

    /**
     * Nickname
     */
    public static class NicknameInfo extends ContactBaseItem {
        public String mNickname; // 昵称
    }


    /**
     * 联系人name信息
     */
    public static class NameInfo extends ContactBaseItem {
        public String mDisplayName; // 姓名 标识
        public String mFirstName; // 名
        public String mMiddleName; // 中间名
        public String mLastName; // 姓
        /**
         * True only when all four name parts are null or empty. TextUtils.isEmpty treats null as
         * empty, so a fresh instance reports true.
         */
        public boolean isNull(){
            return TextUtils.isEmpty(mDisplayName)
                    &&TextUtils.isEmpty(mFirstName)
                    &&TextUtils.isEmpty(mMiddleName)
                    &&TextUtils.isEmpty(mLastName);
        }
    }
    /**
     * raw_contacts表用于识别账户 name用于获取联系人在通讯录中的唯一标识符
     */
    public static class RawContactInfo {
        public String mContactId; // 联系人在通讯录中唯一标识符
        public String mRawContactId; // 联系人在账号中唯一标识符
        public String mDisplayName; // 显示名称
        public String mAccountName; // 账户名
        public String mAccountType; // 账户类型

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(" RawContactId:").append(mRawContactId);
            sb.append(" ContactId:").append(mContactId);
            sb.append(" DisplayName:").append(mDisplayName);
            sb.append(" AccountName:").append(mAccountName);
            sb.append(" AccountType:").append(mAccountType);
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" RawContactId:").append(mRawContactId);
        sb.append(" ContactId:").append(mContactId);
        if(mNameInfo!=null){
            sb.append("\n DisplayName:").append(mNameInfo.mDisplayName);
            // String concatenation turns null parts into the text "null", so a name with only
            // first name "A" prints "A:null:null".
            sb.append("\n ").append(mNameInfo.mFirstName+":").append(mNameInfo.mMiddleName+":").append(mNameInfo.mLastName);
        }
        if(mNicknameInfo!=null){
            sb.append("\n Nickname:").append(mNicknameInfo.mNickname);
        }
        sb.append("\n AccountName:").append(mAccountName);
        sb.append("\n AccountType:").append(mAccountType);
        for(int i=0;i<mPhoneList.size();i++){
            PhoneInfo phoneInfo=mPhoneList.get(i);
            sb.append("\n Phone "+i);
            sb.append("\n Type:").append(phoneInfo.mType);
            sb.append("\n Label:").append(phoneInfo.mLabel);
            sb.append("\n Number:").append(phoneInfo.mNumber);
        }
        for(int i=0;i<mEmailList.size();i++){
            EmailInfo emailInfo=mEmailList.get(i);
            sb.append("\n Email "+i);
            sb.append("\n Type:").append(emailInfo.mType);
            sb.append("\n Label:").append(emailInfo.mLabel);
            sb.append("\n Number:").append(emailInfo.mEmail);
        }
        for(int i=0;i<mIMList.size();i++){
            IMInfo imInfo=mIMList.get(i);
            sb.append("\n IM "+i);
            sb.append("\n Type:").append(imInfo.mType);
            sb.append("\n Label:").append(imInfo.mLabel);
            sb.append("\n Number:").append(imInfo.mNumber);
        }
        for(int i=0;i<mAddressList.size();i++){
            AddressInfo info=mAddressList.get(i);
            sb.append("\n Address "+i);
            sb.append("\n Type:").append(info.mType);
            sb.append("\n Label:").append(info.mLabel);
            sb.append("\n FormattedAddress:").append(info.mFormattedAddress);
            sb.append("\n Street:").append(info.mStreet);
            sb.append("\n Pobox:").append(info.mPobox);
            sb.append("\n Neighborhood:").append(info.mNeighborhood);
            sb.append("\n City:").append(info.mCity);
            sb.append("\n Region:").append(info.mRegion);
            sb.append("\n PostCode:").append(info.mPostCode);
            sb.append("\n Country:").append(info.mCountry);
        }
        for(int i=0;i<mOrganizationList.size();i++){
            OrganizationInfo info=mOrganizationList.get(i);
            sb.append("\n Organization "+i);
            sb.append("\n Type:").append(info.mType);
            sb.append("\n Label:").append(info.mLabel);
            sb.append("\n Company:").append(info.mCompany);
            sb.append("\n Job:").append(info.mJob);
        }
        sb.append("\n GroupID \n");
        for(ContactBaseItem baseItem:mGroupList){
            // Prints each group row's mType followed by a comma, e.g. "3,5,".
            sb.append(baseItem.mType+",");
        }
        for(int i=0;i<mNoteList.size();i++){
            ContactBaseItem info=mNoteList.get(i);
            sb.append("\n Note "+i);
            // Notes print only their mLabel, one per numbered block.
            sb.append("\n "+info.mLabel);
        }
        for(int i=0;i<mWebsiteList.size();i++){
            WebsiteInfo info=mWebsiteList.get(i);
            sb.append("\n Website "+i);
            sb.append("\n Type:").append(info.mType);
            sb.append("\n Label:").append(info.mLabel);
            sb.append("\n Url:").append(info.mUrl);
        }
        for(int i=0;i<mEventList.size();i++){
            EventInfo info=mEventList.get(i);
            sb.append("\n Event "+i);
            sb.append("\n Type:").append(info.mType);
            sb.append("\n Label:").append(info.mLabel);
            sb.append("\n StartDate:").append(info.mStartDate);
        }
        for(int i=0;i<mRelationList.size();i++){
            RelationInfo info=mRelationList.get(i);
            sb.append("\n Relation "+i);
            sb.append("\n Type:").append(info.mType);
            sb.append("\n Label:").append(info.mLabel);
            sb.append("\n Name:").append(info.mName);
        }
        return sb.toString();
    }
}
