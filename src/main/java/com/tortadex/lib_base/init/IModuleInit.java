package com.tortadex.lib_base.init;

import android.app.Application;

/**
 * Init hook of a module. InitManager finds each module's implementation by class name and calls
 * onInitAhead from Application.onCreate, then onInitLow for the work that can come later.
 * The returned flag tells whether the module did its set-up; InitManager does not act on it.
 */
public interface IModuleInit {

    boolean onInitAhead(Application application);

    boolean onInitLow(Application application);
}
