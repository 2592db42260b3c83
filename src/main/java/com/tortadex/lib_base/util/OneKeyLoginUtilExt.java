/*
 * Starts the one-key login pre-login step by reflection, so this code has no compile-time
 * reference to the login SDK. loginPrepare looks up the manager class and its callback interface
 * by name and reads the manager's static INSTANCE singleton. It then calls the manager's
 * loginPrepare method, passing a dynamic proxy of the callback. OneKeyLoginPrepareCallbackHandler
 * backs that proxy and only logs the result. Every reflection failure is logged and swallowed, so
 * the caller gets no sign of success or failure.
 */
package com.tortadex.lib_base.util;

import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import kotlin.Unit;

public class OneKeyLoginUtilExt {

    private static String TAG = "OneKeyLoginUtilExt";

    public static void loginPrepare() {
        try {

            // Both classes are found by name at runtime; if either is absent,
            // ClassNotFoundException goes to the first catch and nothing after it runs.
            Class<?> clazz = Class.forName("com.pelnemex.onekeyjni.onekeysdk.WXOneKeyLoginManager");
            Class<?> paramsType = Class.forName("com.pelnemex.onekeyjni.onekeysdk.OneKeyLoginCallback");

            // INSTANCE is read as a public static field, hence the null receiver; if the field is
            // missing, NoSuchFieldException is thrown.
            Field instanceField = clazz.getField("INSTANCE");
            Object instanceObject = instanceField.get(null);
            Method loginPrepare = null;
            // getMethod matches parameter types exactly, so the lookup must use the callback
            // interface loaded above.
            loginPrepare = clazz.getMethod("loginPrepare", paramsType);

            OneKeyLoginPrepareCallbackHandler loginCallbackHandler = new OneKeyLoginPrepareCallbackHandler();

            // The proxy implements only the callback interface and uses this class's loader; every
            // call the SDK makes on it goes to loginCallbackHandler.invoke.
            AsmPrivacyHookHelper.invoke(loginPrepare, instanceObject, new Object[]{Proxy.newProxyInstance(OneKeyLoginUtilExt.class.getClassLoader(), new Class<?>[]{paramsType}, loginCallbackHandler)});
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "loginPrepare ClassNotFoundException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG, "loginPrepare IllegalAccessException");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "loginPrepare NoSuchMethodException");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, "loginPrepare InvocationTargetException");
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "loginPrepare NoSuchFieldException");
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the method name alone and ignores parameter types, so any overload named
     * onSuccess or onFailure is handled the same way.
     */
    static class OneKeyLoginPrepareCallbackHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Both callbacks return Unit.INSTANCE, the Kotlin unit value, after logging their
            // arguments through Arrays.toString.
            if (method.getName().equals("onSuccess")) {//获取预登陆成功结果
                Logger.d("WXOneKeyLoginManager", "OneKeyLoginCallbackHandler loginPrepare onSuccess result:" + Arrays.toString(args));
                //预处理完毕
                return Unit.INSTANCE;
            } else if (method.getName().equals("onFailure")) {//获取预登陆失败结果
                Logger.d("WXOneKeyLoginManager", "loginPrepare onFailure result:" + Arrays.toString(args));
                return Unit.INSTANCE;
            }
            // Any method whose name is neither callback gets null.
            return null;
        }
    }
}
