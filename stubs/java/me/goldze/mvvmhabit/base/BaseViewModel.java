// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

/**
 * Base view model of a {@link BaseActivity} page. Page requests (start an activity, finish) go to
 * the page through one-off LiveData events that BaseActivity observes. The page's lifecycle
 * reaches {@link #onCreate()}, {@link #onResume()} and {@link #onDestroy()}.
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel {
    protected M model;

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    /** One-off page requests, observed by BaseActivity. */
    final SingleLiveEvent<StartRequest> startActivityEvent = new SingleLiveEvent<>();
    final SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();

    /** What {@link #startActivity(Class, Bundle)} asks the page to start. */
    static final class StartRequest {
        final Class<?> target;
        final Bundle extras;

        StartRequest(Class<?> target, Bundle extras) {
            this.target = target;
            this.extras = extras;
        }
    }

    public BaseViewModel(@NonNull Application application) {
        this(application, null);
    }

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    /** Called by BaseActivity when the page is created / destroyed. */
    void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    void detachActivity(Activity activity) {
        if (activityRef.get() == activity) {
            activityRef = new WeakReference<>(null);
        }
    }

    /** The page this view model is bound to, or null when it has none (any more). */
    public Activity getActivity() {
        return activityRef.get();
    }

    /** The page as a Context, or null when there is no page. */
    public Context getContext() {
        return activityRef.get();
    }

    /** Keeps an Rx subscription until the view model is cleared, then disposes of it. */
    public void addSubscribe(Disposable disposable) {
        subscriptions.add(disposable);
    }

    /** Asks the page to start the given activity. */
    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /** Asks the page to start the given activity with the given extras. */
    public void startActivity(Class<?> clz, Bundle bundle) {
        send(startActivityEvent, new StartRequest(clz, bundle));
    }

    /** Asks the page to finish. */
    public void finish() {
        send(finishEvent, null);
    }

    /**
     * Closes the page's progress dialog. No caller in this project asks the base page to show one,
     * so there is never one open and nothing to close.
     */
    public void dismissDialog() {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        subscriptions.clear();
    }

    private static <T> void send(SingleLiveEvent<T> event, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.setValue(value);
        } else {
            event.postValue(value);
        }
    }
}
