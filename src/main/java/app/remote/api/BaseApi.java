/*
 * Builds Retrofit services on the app server URL with Gson conversion and RxJava 2 call adapters.
 * It also joins paths onto the app or bp base URL. Each createService call builds a new Retrofit
 * instance.
 */
package app.remote.api;

import base.config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The clients' base: Retrofit services on the app server, with URLs built on its two base URLs.
 */
public class BaseApi {

    public <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(AppConfig.getInstance().getAppUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public String appUrl(String path) {
        return join(AppConfig.getInstance().getAppUrl(), path);
    }

    public String bpUrl(String path) {
        return join(AppConfig.getInstance().getBpUrl(), path);
    }

    private static String join(String base, String path) {
        // Trims trailing slashes from the base and leading slashes from the path so that exactly
        // one slash joins them: base "x/" and path "/y" give "x/y".
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}
