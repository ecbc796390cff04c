/*
 * Posts form requests to full URLs on the app server, each with the common request headers.
 * ResponseFunction unwraps each response to its data, so a failing code or missing data reaches
 * the subscriber as an ApiException. Requests run on the io scheduler and deliver on the main
 * thread. Holder keeps one shared instance.
 */
package app.remote.api;

import app.remote.header.RequestHeaders;
import base.http.Params;
import base.http.ResponseFunction;
import base.util.RxUtils;

import com.android.base.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Client for the sunshine endpoints: collecting all sunshine and submitting a production.
 */
public class SunshineService extends BaseApi {

    public interface Service {

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<Object>> post(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);
    }

    // 领取全部阳光
    public Observable<Object> getData() {
        String url = appUrl("shua-flowerv2/sunshine/data");
        // Sends an empty form.
        return createService(Service.class).post(url, RequestHeaders.build(), Params.create().build())
                .map(new ResponseFunction<Object>())
                .compose(RxUtils.applySchedulers());
    }

    // 提交生产结果，doubled 为看视频翻倍
    public Observable<Object> submitProduction(int type, boolean doubled) {
        String url = appUrl("shua-flowerv2/sunshine/production");
        Params params = Params.create();
        // Params drops null values, but type and double are boxed primitives, so both fields are
        // always sent.
        params.put("type", type);
        params.put("double", doubled);
        return createService(Service.class).post(url, RequestHeaders.build(), params.build())
                .map(new ResponseFunction<Object>())
                .compose(RxUtils.applySchedulers());
    }

    /**
     * The JVM initialises Holder on its first access, so the instance is created lazily and only
     * once.
     */
    public static class Holder {
        public static final SunshineService INSTANCE = new SunshineService();
    }
}
