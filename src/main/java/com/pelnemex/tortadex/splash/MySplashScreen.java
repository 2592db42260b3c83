/*
 * Gives the Flutter embedding a native splash view inflated from the splash layout. When asked to
 * transition, it runs the completion callback at once, with no animation.
 */
package com.pelnemex.tortadex.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnemex.tortadex.R;

import io.flutter.embedding.android.SplashScreen;

public class MySplashScreen implements SplashScreen {
    private View mSplashView;

    @Override
    public View createSplashView(Context context, Bundle savedInstanceState) {
        // The view is kept in a field, but transitionToFlutter does not use it.
        mSplashView = LayoutInflater.from(context).inflate(R.layout.layout_splash, null, false);
        return mSplashView;
    }

    @Override
    public void transitionToFlutter(Runnable onTransitionComplete) {
        onTransitionComplete.run();
    }
}
