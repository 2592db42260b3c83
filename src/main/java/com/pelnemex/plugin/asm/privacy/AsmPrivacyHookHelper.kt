/*
 * Gates privacy-sensitive system calls behind a single flag that agreePrivacy sets and no method
 * here clears. The three dedicated wrappers cover installed packages, intent queries and running
 * processes; invoke covers calls made through reflection. Before consent each path logs a warning
 * and returns an empty list or the empty value of the method's return type. After consent invoke
 * either runs the method directly or, for the keys in stableKeys, answers from a shared cache
 * filled on first use.
 */
package com.pelnemex.plugin.asm.privacy

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.util.Log
import com.pelnemex.plugin.asm.constants.getInstalledPackagesKey
import com.pelnemex.plugin.asm.constants.getInvokeMethodCacheKeys
import com.pelnemex.plugin.asm.constants.getSerialKey
import com.pelnemex.plugin.asm.constants.hardwareAddressKey
import com.pelnemex.plugin.asm.constants.imeiKey
import com.pelnemex.plugin.asm.constants.isGooglePlayServicesAvailableKey
import com.pelnemex.plugin.asm.constants.processInfoKey
import com.pelnemex.plugin.asm.constants.queryIntentActivitiesKey
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * 隐私合规：隐私敏感的系统调用都经过这里。
 * 用户同意隐私协议（agreePrivacy）之前，这些调用不会真正执行：列表返回空，其他返回空值；
 * 同意之后正常调用。
 * 反射调用（invoke）按方法名查 getInvokeMethodCacheKeys()：不在表中的方法直接调用；
 * 表中的是隐私敏感方法。设备标识类的值（IMEI、序列号、MAC、Google Play 服务状态）进程内不会变，
 * 只真正读取一次，之后返回缓存；列表类（已安装应用、运行进程）每次重新读取。
 */
object AsmPrivacyHookHelper {
    private const val TAG = "AsmPrivacyHookHelper"

    /**
     * Volatile so that consent given on one thread is seen by hook calls on any other thread
     * without locking.
     */
    @Volatile
    private var isAgreePrivacy = false

    /**
     * Keys whose value is read once per process and kept.
     */
    private val stableKeys = setOf(imeiKey, getSerialKey, hardwareAddressKey, isGooglePlayServicesAvailableKey)

    /**
     * Keyed by method key plus the argument list, shared across threads, and never cleared, so a
     * cached value lives as long as the process.
     */
    private val cache = ConcurrentHashMap<String, Any>()

    /**
     * 用户同意隐私协议，之后隐私敏感的调用放行
     */
    fun agreePrivacy() {
        isAgreePrivacy = true
        Log.d(TAG, "agreePrivacy")
    }

    /**
     * 反射调用 method.invoke(obj, args)。
     * 未同意隐私协议时，隐私敏感的方法不会调用，返回其返回类型的空值。
     * method.invoke 抛出的异常（InvocationTargetException、IllegalAccessException 等）原样抛给调用方。
     */
    @JvmStatic
    fun invoke(method: Method, obj: Any?, args: Array<Any?>): Any? {
        // A method with no key in the table runs untouched, even before consent; only keyed
        // methods are gated.
        val key = getInvokeMethodCacheKeys()[method.name] ?: return method.invoke(obj, *args)
        if (!isAgreePrivacy) {
            Log.w(TAG, "invoke ${method.name} refused: privacy not agreed")
            return emptyValue(method.returnType)
        }
        // Keys outside stableKeys are invoked fresh on every call once consent is given.
        if (key !in stableKeys) {
            return method.invoke(obj, *args)
        }
        // The key alone names the value (getDeviceId and getImei share imeiKey); the arguments
        // (e.g. a slot index) are part of it.
        val cacheKey = if (args.isEmpty()) key else key + args.contentToString()
        // Example: imeiKey with args [1] becomes imeiKey + "[1]", so slot 0 and slot 1 are stored
        // apart; a call with no arguments uses the bare key.
        cache[cacheKey]?.let { return it }
        val result = method.invoke(obj, *args)
        // ConcurrentHashMap rejects null values, so a null result isn't stored and the next call
        // reads the method again.
        if (result != null) {
            cache[cacheKey] = result
        }
        return result
    }

    /**
     * PackageManager.getInstalledPackages，未同意隐私协议时返回空列表
     */
    @JvmStatic
    fun getInstalledPackages(packageManager: PackageManager, flags: Int): List<PackageInfo> {
        if (!isAgreePrivacy) {
            Log.w(TAG, "$getInstalledPackagesKey refused: privacy not agreed")
            // A new mutable list is handed out on each refusal.
            return ArrayList()
        }
        return packageManager.getInstalledPackages(flags)
    }

    /**
     * PackageManager.queryIntentActivities，未同意隐私协议时返回空列表
     */
    @JvmStatic
    fun queryIntentActivities(packageManager: PackageManager, intent: Intent, flags: Int): List<ResolveInfo> {
        if (!isAgreePrivacy) {
            Log.w(TAG, "$queryIntentActivitiesKey refused: privacy not agreed")
            return ArrayList()
        }
        return packageManager.queryIntentActivities(intent, flags)
    }

    /**
     * ActivityManager.getRunningAppProcesses，未同意隐私协议时返回空列表
     */
    @JvmStatic
    fun getRunningAppProcesses(activityManager: ActivityManager): List<ActivityManager.RunningAppProcessInfo>? {
        if (!isAgreePrivacy) {
            Log.w(TAG, "$processInfoKey refused: privacy not agreed")
            return ArrayList()
        }
        // Returned as the platform gives it and may be null, hence the nullable return type.
        return activityManager.runningAppProcesses
    }

    /**
     * The value handed back for a refused call: an empty list, an empty string, false or zero for
     * primitives, otherwise null.
     */
    private fun emptyValue(type: Class<*>): Any? {
        return when {
            // A list is returned only when ArrayList fits the declared type, as with List or
            // Collection; a declared Set passes the first test, fails the second and falls to
            // null.
            Collection::class.java.isAssignableFrom(type) && type.isAssignableFrom(ArrayList::class.java) -> ArrayList<Any?>()
            type == String::class.java -> ""
            type == java.lang.Boolean.TYPE -> false
            // Only primitive TYPE classes match these branches; a boxed return type such as
            // Integer gets null.
            type == Integer.TYPE -> 0
            type == java.lang.Long.TYPE -> 0L
            type == java.lang.Short.TYPE -> 0.toShort()
            type == java.lang.Byte.TYPE -> 0.toByte()
            type == java.lang.Float.TYPE -> 0f
            type == java.lang.Double.TYPE -> 0.0
            type == Character.TYPE -> 0.toChar()
            else -> null
        }
    }
}
