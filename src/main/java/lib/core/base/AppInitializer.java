package lib.core.base;

import android.app.Application;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Sets up the app's shared HTTP client (GlobalApplication.initHttpClient): init() takes the
 * application, start() builds the client that OkHttpUtils sends every request with.
 */
public class AppInitializer {

    private static final long TIMEOUT_SECONDS = 30;

    private static final AppInitializer INSTANCE = new AppInitializer();

    private Application application;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public AppInitializer init(Application application) {
        this.application = application;
        return this;
    }

    public void start() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        OkHttpUtils.initClient(builder);
    }
}
