/*
 * Plain mutable record of one installed app's size, name, package, version, install time, type and
 * location codes and path; all fields are public and the empty constructor leaves them at their
 * defaults.
 */
package com.melvovan.app;

public class AppModel {

    public long mApkSize;
    public String mName;
    public String mPackage;
    public String mVersionName;
    public int mVersionCode;
    public long mInstallTime;
    public short mAppType;
    public short mAppLocation;
    public String mAppPath;

    public AppModel() {
    }

    @Override
    public String toString() {
        // Puts each field on its own line; mInstallTime is left out.
        StringBuilder s = new StringBuilder();
        s.append(" \n mApkSize ").append(mApkSize);
        s.append(" \n mName ").append(mName);
        s.append(" \n mPackage ").append(mPackage);
        s.append(" \n mVersionName ").append(mVersionName);
        s.append(" \n mAppPath ").append(mAppPath);
        s.append(" \n mVersionCode ").append(mVersionCode);
        s.append(" \n mAppType ").append(mAppType);
        s.append(" \n mAppLocation ").append(mAppLocation);
        return s.toString();
    }
}
