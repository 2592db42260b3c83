package com.pelnemex.common.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * In-process event bus on LiveData: one channel per key.
 * Observers get only the values sent after they subscribed (no replay of the last value).
 * Every value is delivered on the main thread, one by one (posts are not merged).
 */
public final class LiveEventBus {

    private static final LiveEventBus DEFAULT_BUS = new LiveEventBus();

    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return DEFAULT_BUS;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        BusLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusLiveData<>();
            bus.put(key, liveData);
        }
        return (Observable<T>) (Observable<?>) liveData;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    public interface Observable<T> {

        /** Sends now when on the main thread, else as postValue. */
        void setValue(T value);

        /** Sends on the main thread. */
        void postValue(T value);

        /** Sends on the main thread after delay ms. */
        void postValueDelay(T value, long delay);

        /** Receives while the owner is started; removed when it is destroyed. */
        void myObserve(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

        /** Receives always; never removed. */
        void myObserveForever(@NonNull Observer<T> observer);

        /** Receives while the owner is started; removed when it is destroyed. */
        void observeEvent(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);
    }

    private static final class BusLiveData<T> extends MutableLiveData<T> implements Observable<T> {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        /** Counts the values set; an observer only takes values counted after it subscribed. */
        private int sentCount;

        @Override
        public void setValue(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sentCount++;
                super.setValue(value);
            } else {
                postValue(value);
            }
        }

        @Override
        public void postValue(final T value) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setValue(value);
                }
            });
        }

        @Override
        public void postValueDelay(final T value, long delay) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setValue(value);
                }
            }, delay);
        }

        @Override
        public void myObserve(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            observe(owner, new NewValueObserver<>(this, observer));
        }

        @Override
        public void myObserveForever(@NonNull Observer<T> observer) {
            observeForever(new NewValueObserver<>(this, observer));
        }

        @Override
        public void observeEvent(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            myObserve(owner, observer);
        }
    }

    private static final class NewValueObserver<T> implements Observer<T> {
        private final BusLiveData<T> liveData;
        private final Observer<T> observer;
        private final int countAtSubscribe;

        NewValueObserver(BusLiveData<T> liveData, Observer<T> observer) {
            this.liveData = liveData;
            this.observer = observer;
            this.countAtSubscribe = liveData.sentCount;
        }

        @Override
        public void onChanged(T value) {
            if (liveData.sentCount > countAtSubscribe) {
                observer.onChanged(value);
            }
        }
    }
}
