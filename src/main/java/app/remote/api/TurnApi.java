/*
 * Wraps the spin-wheel endpoints: fetching wheel data, requesting a spin reward and adding a
 * reward of a given type. Each call posts form-encoded fields built by Params, with headers from
 * RequestHeaders. It strips the BaseResponse envelope through ResponseFunction, so subscribers see
 * the model type directly, and then applies RxUtils.applySchedulers.
 */
package app.remote.api;

import app.remote.header.RequestHeaders;
import base.http.Params;
import base.http.ResponseFunction;
import base.util.RxUtils;

import com.android.base.net.BaseResponse;
import com.bravatro.aishangzhonghua.remote.model.VmTurnBeginReward;
import com.bravatro.aishangzhonghua.remote.model.VmTurnGetReward;
import com.bravatro.aishangzhonghua.remote.model.VmWheelData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class TurnApi extends BaseApi {

    public static TurnApi getInstance() {
        return TurnApi.InstanceHolder.getInstance();
    }

    public interface TurnService {

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<VmWheelData>> getWheelData(@Url String url,
                                                  @HeaderMap Map<String, Object> headers,
                                                  @FieldMap Map<String, Object> fieldMap);
        @FormUrlEncoded
        @POST
        Observable<BaseResponse<VmTurnBeginReward>> getTurnReward(@Url String url,
                                                         @HeaderMap Map<String, Object> headers,
                                                         @FieldMap Map<String, Object> fieldMap);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<VmTurnGetReward>> addTurnReward(@Url String url,
                                                       @HeaderMap Map<String, Object> headers,
                                                       @FieldMap Map<String, Object> fieldMap);
    }

    // 获取转盘数据
    public Observable<VmWheelData> getWheelData() {
        String url = appUrl("shua-flowerv2/turn/data");
        // No fields are added beyond what Params.create() supplies.
        return createService(TurnService.class).getWheelData(url, RequestHeaders.build(), Params.create().build())
                .map(new ResponseFunction<VmWheelData>())
                .compose(RxUtils.applySchedulers());
    }

    // 获取转轮奖励
    public Observable<VmTurnBeginReward> getTurnReward() {
        // Like getWheelData, this adds no call-specific field. Its result type is
        // VmTurnBeginReward, while addTurnReward yields VmTurnGetReward.
        String url = appUrl("shua-flowerv2/turn/get/reward");
        return createService(TurnService.class).getTurnReward(url, RequestHeaders.build(), Params.create().build())
                .map(new ResponseFunction<VmTurnBeginReward>())
                .compose(RxUtils.applySchedulers());
    }

    // 添加转轮奖励
    public Observable<VmTurnGetReward> addTurnReward(int type) {
        String url = appUrl("shua-flowerv2/turn/add/reward");
        Params params = Params.create();
        // This is the only call-specific field and is sent in the form body; for example,
        // addTurnReward(2) posts type=2.
        params.put("type", type);
        Map<String, Object> query = params.build();
        return createService(TurnService.class).addTurnReward(url, RequestHeaders.build(), query)
                .map(new ResponseFunction<VmTurnGetReward>())
                .compose(RxUtils.applySchedulers());
    }

    /**
     * Lazy holder: the JVM builds INSTANCE once, when this nested class is first initialized.
     */
    public static class InstanceHolder {

        public static final TurnApi INSTANCE = new TurnApi();

        public static TurnApi getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
