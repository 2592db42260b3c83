// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding_release), not served by the registry: only the members this project calls.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The messenger of one engine: it routes each call on a named channel to the handler registered for
 * that channel and hands the reply back. Values stay plain Java objects. There is no Dart VM here; the
 * Dart side is whoever calls these public entry points:
 * <ul>
 *   <li>{@link #dartInvokeMethod(String, String, Object, MethodChannel.Result)}: a Dart call on a
 *       MethodChannel; the reply comes through the given Result (notImplemented when no handler is
 *       registered on the channel, error("error", message, stack trace) when the handler throws).</li>
 *   <li>{@link #dartListen(String, Object, EventChannel.EventSink)} / {@link #dartCancel(String, Object)}:
 *       Dart starts / stops listening on an EventChannel; the StreamHandler's onListen gets a sink whose
 *       events go to the given listener until cancelled (a second listen cancels the first).</li>
 *   <li>{@link #setDartMethodCallHandler(String, MethodChannel.MethodCallHandler)}: the Dart-side handler
 *       for calls this side sends with MethodChannel.invokeMethod; without one such calls are answered
 *       notImplemented (or dropped when no reply is expected).</li>
 * </ul>
 * Handlers are called on the main thread: directly when already on it, else posted to it. Replies and
 * events are handed on directly on the thread that sends them. A Result takes one reply only; a second
 * throws IllegalStateException.
 */
public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new ConcurrentHashMap<>();
    private final Map<String, Sink> activeSinks = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();
    private Handler mainHandler;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback) {
        runOnMain(() -> {
            MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
            if (handler == null) {
                if (callback != null) {
                    callback.notImplemented();
                }
                return;
            }
            handle(handler, call, new OneReply(callback), channel);
        });
    }

    // ---- Dart-side entry points ----

    /** Dart calls method on the MethodChannel named channel; the reply goes to result. */
    public void dartInvokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodCall call = new MethodCall(method, arguments);
        runOnMain(() -> {
            MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
            if (handler == null) {
                Log.w(TAG, "No handler on channel " + channel + " for " + method);
                result.notImplemented();
                return;
            }
            handle(handler, call, new OneReply(result), channel);
        });
    }

    /** Dart starts listening on the EventChannel named channel; its events go to listener. */
    public void dartListen(String channel, Object arguments, EventChannel.EventSink listener) {
        runOnMain(() -> {
            EventChannel.StreamHandler handler = streamHandlers.get(channel);
            if (handler == null) {
                Log.w(TAG, "No stream handler on channel " + channel);
                return;
            }
            Sink previous = activeSinks.remove(channel);
            if (previous != null) {
                previous.active.set(false);
                handler.onCancel(null);
            }
            Sink sink = new Sink(listener);
            activeSinks.put(channel, sink);
            try {
                handler.onListen(arguments, sink);
            } catch (RuntimeException e) {
                sink.active.set(false);
                activeSinks.remove(channel, sink);
                Log.e(TAG, "Failed to open event stream on " + channel, e);
            }
        });
    }

    /** Dart stops listening on the EventChannel named channel. */
    public void dartCancel(String channel, Object arguments) {
        runOnMain(() -> {
            Sink sink = activeSinks.remove(channel);
            if (sink == null) {
                return;
            }
            sink.active.set(false);
            EventChannel.StreamHandler handler = streamHandlers.get(channel);
            if (handler != null) {
                handler.onCancel(arguments);
            }
        });
    }

    /** Sets the Dart-side handler for calls sent to Dart on channel; null removes it. */
    public void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    // ---- internals ----

    private static void handle(MethodChannel.MethodCallHandler handler, MethodCall call, OneReply reply, String channel) {
        try {
            handler.onMethodCall(call, reply);
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to handle method call " + call.method + " on " + channel, e);
            if (!reply.done.get()) {
                reply.error("error", e.getMessage(), Log.getStackTraceString(e));
            }
        }
    }

    private void runOnMain(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            task.run();
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(main);
            }
        }
        mainHandler.post(task);
    }

    /** Takes one reply and hands it to the target (none when the target is null). */
    private static final class OneReply implements MethodChannel.Result {
        final AtomicBoolean done = new AtomicBoolean();
        private final MethodChannel.Result target;

        OneReply(MethodChannel.Result target) {
            this.target = target;
        }

        private boolean claim() {
            if (!done.compareAndSet(false, true)) {
                throw new IllegalStateException("Reply already submitted");
            }
            return target != null;
        }

        @Override
        public void success(Object result) {
            if (claim()) {
                target.success(result);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (claim()) {
                target.error(errorCode, errorMessage, errorDetails);
            }
        }

        @Override
        public void notImplemented() {
            if (claim()) {
                target.notImplemented();
            }
        }
    }

    /** Hands events to the Dart listener while its stream is open. */
    private static final class Sink implements EventChannel.EventSink {
        final AtomicBoolean active = new AtomicBoolean(true);
        private final EventChannel.EventSink listener;

        Sink(EventChannel.EventSink listener) {
            this.listener = listener;
        }

        @Override
        public void success(Object event) {
            if (active.get()) {
                listener.success(event);
            }
        }
    }
}
