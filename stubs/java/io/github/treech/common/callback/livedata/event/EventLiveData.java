// Stand-in for a helper of io.github.treech (XUI-style UI/common kit, Maven coordinates unknown), not served by the registry: only the members this project calls.
package io.github.treech.common.callback.livedata.event;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * LiveData for one-off events: an observer added with observeInActivity receives only values set
 * after it was added, never the value that was already there.
 */
public class EventLiveData<T> extends MutableLiveData<T> {

    private int version;

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    public void observeInActivity(ComponentActivity activity, Observer<? super T> observer) {
        final int startVersion = version;
        super.observe(activity, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (version > startVersion) {
                    observer.onChanged(t);
                }
            }
        });
    }
}
