/*
 * Defines string keys naming Android and Play services APIs that are intercepted. It also defines
 * a lookup from a method name to its key. Several method names can share one key: getDeviceId and
 * getImei both map to imeiKey. Some keys are named after the data they cover rather than the
 * method, such as processInfoKey for getRunningAppProcesses.
 */
package com.pelnemex.plugin.asm.constants

const val processInfoKey = "processInfo"//getRunningAppProcesses

const val getSensorListKey = "getSensorList"
const val getRunningTasksKey = "getRunningTasks"
const val getRecentTasksKey = "getRecentTasks"
const val isGooglePlayServicesAvailableKey = "isGooglePlayServicesAvailable"//isGooglePlayServicesAvailable
const val queryIntentActivitiesKey = "queryIntentActivities"

const val getInstallerPackageNameKey = "getInstallerPackageName"
const val getInstalledApplicationsKey = "getInstalledApplications"//getInstalledApplications
const val getInstalledPackagesKey = "getInstalledPackages"//getInstalledPackages

const val androidIDKey = "androidID"
const val scheduleKey = "schedule"
const val imeiKey = "imei"//getDeviceId, getImei
const val getSimSerialNumberKey = "getSimSerialNumber"
const val lastKnownLocationKey = "lastKnownLocation"
const val requestLocationUpdatesKey = "requestLocationUpdates"

const val getSerialKey = "getSerial"//getSerial
const val getMacAddressKey = "getMacAddress"
const val getSubscriberIdKey = "getSubscriberId"
const val getDhcpInfoKey = "getDhcpInfo"
const val getBSSIDKey = "getBSSID"
const val getSSIDKey = "getSSID"
const val getScanResultsKey = "getScanResults"
const val getConfiguredNetworksKey = "getConfiguredNetworks"
const val getAllCellInfoKey = "getAllCellInfo"
const val getNetworkOperatorNameKey: String = "getNetworkOperatorName"
const val hasPrimaryClipKey: String = "hasPrimaryClip"
const val getPrimaryClipDescriptionKey: String = "getPrimaryClipDescription"
const val hardwareAddressKey: String = "hardwareAddress"//getHardwareAddress

/**
 * The key that matches the method name "invoke".
 */
const val invokeKey: String = "invoke"

/**
 * Keys are called method names and values are the constants above. A name with no entry looks up
 * as null, e.g. "getMacAddress" has its own constant but no entry here.
 */
private val invokeMethodCacheKeys = hashMapOf(
    "getInstalledApplications" to getInstalledApplicationsKey,
    "getInstalledPackages" to getInstalledPackagesKey,
    "getSerial" to getSerialKey,
    "getRunningAppProcesses" to processInfoKey,
    "getDeviceId" to imeiKey,
    "getImei" to imeiKey,
    "getHardwareAddress" to hardwareAddressKey,
    "isGooglePlayServicesAvailable" to isGooglePlayServicesAvailableKey,
)

/**
 * Returns the HashMap itself, so any change a caller makes is seen by every other user.
 */
fun getInvokeMethodCacheKeys() = invokeMethodCacheKeys
