/*
 * Holds one pending MethodChannel.Result so it can be answered later from elsewhere. success and
 * error each reply only if a result is saved, then clear it, so a saved result is answered at most
 * once and later calls do nothing.
 */
package flutter;

import io.flutter.plugin.common.MethodChannel;

/**
 * 全链道对象
 */
public class MyChannelResult {
    private static MethodChannel.Result mChannelResult;

    public static void saveChannelResult(MethodChannel.Result result) {
        mChannelResult = result;
    }

    public static void success(Object result) {
        if (mChannelResult != null) {
            mChannelResult.success(result);
            mChannelResult = null;
        }
    }

    public static void error(String errorCode, String errorMessage, Object errorDetails) {
        if (mChannelResult != null) {
            mChannelResult.error(errorCode, errorMessage, errorDetails);
            mChannelResult = null;
        }
    }
}
