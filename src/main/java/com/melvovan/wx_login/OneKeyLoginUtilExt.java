/*
 * Calls into a one-key login manager that is reached only through reflection, so this code needs
 * no compile-time link to it. Each public method loads the manager class, reads its static
 * INSTANCE field, and looks up the target method by its callback interface type. It then wraps an
 * InvocationHandler in a dynamic proxy of that interface and invokes the method through
 * AsmPrivacyHookHelper. The five listed reflection exceptions are caught and logged rather than
 * thrown. The handler classes log each callback, and the status handler also hands the failure
 * code to an abstract onFail.
 */
package com.melvovan.wx_login;

import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import kotlin.Unit;

public class OneKeyLoginUtilExt {

    private static String TAG = "OneKeyLoginUtilExt";

    /**
     * 预取号
     */
    public static void loginPrepare() {
        try {
            // The never-taken throw gives the try block a path that throws
            // InvocationTargetException, which keeps the matching catch clause below legal Java.
            if (false) {
                throw (InvocationTargetException) null;
            }
            Class<?> clazz = Class.forName("com.pelnemex.onekeyjni.onekeysdk.WXOneKeyLoginManager");
            Class callback = Class.forName("com.pelnemex.onekeyjni.onekeysdk.OneKeyLoginCallback");
            Object instance = clazz.getField("INSTANCE").get(null);
            Method method = clazz.getMethod("loginPrepare", callback);
            OneKeyLoginPrepareCallbackHandler onekeyLoginPrepareCallbackhandler = new OneKeyLoginPrepareCallbackHandler();
            // The proxy implements the callback interface, so the manager can call it like any
            // callback; every such call lands in the handler's invoke.
            AsmPrivacyHookHelper.invoke(method, instance, new Object[]{Proxy.newProxyInstance(
                    OneKeyLoginUtilExt.class.getClassLoader(),
                    new Class[]{callback},
                    onekeyLoginPrepareCallbackhandler)});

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
     * Routes proxied calls by method name alone. onSuccess and onFailure are logged with their
     * arguments and answered with Unit.INSTANCE, the value a Unit-returning Kotlin function
     * yields; any other method gets null.
     */
    static class OneKeyLoginPrepareCallbackHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("onSuccess")) {
                Logger.d("WXOneKeyLoginManager", "OneKeyLoginCallbackHandler loginPrepare onSuccess result:" + Arrays.toString(args));
                return Unit.INSTANCE;
            } else if (method.getName().equals("onFailure")) {
                Logger.d("WXOneKeyLoginManager", "loginPrepare onFailure result:" + Arrays.toString(args));
                return Unit.INSTANCE;
            }
            return null;
        }
    }

    /**
     * 登录状态监听
     *
     * @param listener 监听器
     */
    public static boolean setLoginStatusListener(SetLoginStatusListenerHandler listener) {
        // Becomes true only when the reflective call completes; it stays false if any of the
        // caught exceptions occurs.
        boolean result = false;
        try {
            if (false) {
                throw (InvocationTargetException) null;
            }
            Class<?> clazz = Class.forName("com.pelnemex.onekeyjni.onekeysdk.WXOneKeyLoginManager");
            Class inner = Class.forName("com.pelnemex.onekeyjni.onekeysdk.WXOneKeyLoginManager$LoginStatusListener");
            Object instance = clazz.getField("INSTANCE").get(null);
            Method method = clazz.getMethod("setLoginStatusListener", inner);
            // The caller's handler becomes the registered listener through the proxy, so its
            // onFail override receives the manager's failure codes.
            AsmPrivacyHookHelper.invoke(method, instance, new Object[]{Proxy.newProxyInstance(
                    OneKeyLoginUtilExt.class.getClassLoader(),
                    new Class[]{inner},
                    listener)});

            result = true;

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setLoginStatusListener ClassNotFoundException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG, "setLoginStatusListener IllegalAccessException");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "setLoginStatusListener NoSuchMethodException");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, "setLoginStatusListener InvocationTargetException");
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "setLoginStatusListener NoSuchFieldException");
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Subclasses supply onFail, and invoke does the name dispatch and pulls the error code out of
     * the argument array.
     */
    static abstract class SetLoginStatusListenerHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("onSuccess")) {
                Logger.d("WXOneKeyLoginManager", "SetLoginStatusListenerHandler  onSuccess" + Arrays.toString(args));
                return Unit.INSTANCE;
            } else if(method.getName().equals("onFail")) {
                Logger.d("WXOneKeyLoginManager", "SetLoginStatusListenerHandler  onFail" + Arrays.toString(args));
                try {
                    // The first argument is taken as the error code, so args [1001] leads to
                    // onFail(1001). Null or empty args, a non-Integer value or a null first value
                    // all throw here and are caught below. In those cases onFail is skipped, but
                    // the callback still returns Unit.INSTANCE.
                    Object firstArg = Arrays.stream(args).findFirst().get();
                    onFail((Integer) firstArg);
                } catch (Exception e) {
                    Logger.d("WXOneKeyLoginManager", "SetLoginStatusListenerHandler  onFail catch error");
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            }

            return null;
        }

        /**
         * Receives the code unboxed from the first argument of the onFail callback.
         */
        abstract void onFail(int errorCode);
    }


}
