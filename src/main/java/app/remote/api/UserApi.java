/*
 * Wraps user-account endpoints: login with an authorization code, registration, user info, uploads
 * of installed apps and location, and a signed version check. Each method builds headers with
 * RequestHeaders and parameters with Params, calls a UserService from createService, and composes
 * RxUtils.applySchedulers. The account and version calls also unwrap BaseResponse through
 * ResponseFunction, while both uploads return VmResultBoolean unchanged. URLs come from bpUrl,
 * except the version check, which uses appUrl.
 */
package app.remote.api;

import app.helper.LocationHelper;
import app.helper.SignHelper;
import app.remote.header.RequestHeaders;
import base.config.AppConfig;
import base.http.Params;
import base.http.ResponseFunction;
import base.util.RxUtils;
import location.LocationInfo;
import risk.BlackBox;

import com.android.base.net.BaseResponse;
import com.bravatro.aishangzhonghua.application.App;
import com.bravatro.aishangzhonghua.remote.model.VmAccessKey;
import com.bravatro.aishangzhonghua.remote.model.VmResultBoolean;
import com.bravatro.aishangzhonghua.remote.model.VmUserInfo;
import com.bravatro.aishangzhonghua.remote.model.VmVersion;

import io.reactivex.Observable;

import java.util.Map;
import java.util.Random;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class UserApi extends BaseApi {

    public static UserApi getInstance() {
        return UserApi.InstanceHolder.INSTANCE;
    }

    /**
     * getAccessKey and getUserInfo are GETs, so their maps travel as query parameters; the other
     * three methods send form-encoded POST bodies.
     */
    public interface UserService {

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<VmVersion>> checkVersion(@Url String url, @HeaderMap Map<String, Object> headers,
                                  @FieldMap Map<String, Object> fieldMap);

        @GET
        Observable<BaseResponse<VmAccessKey>> getAccessKey(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> queryMap);

        @GET
        Observable<BaseResponse<VmUserInfo>> getUserInfo(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> queryMap);


        @POST
        @FormUrlEncoded
        Observable<VmResultBoolean> uploadInstalledApps(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> param);
        @POST
        @FormUrlEncoded
        Observable<VmResultBoolean> uploadLocation(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> param);
    }

    // 微信登陆
    public Observable<VmAccessKey> loginByWechat(String authCode) {
        UserService service = createService(UserService.class);
        String url = bpUrl("bp/user/bindOrLoginByWechat");
        Map<String, Object> header = RequestHeaders.build();
        Params params = Params.create();
        params.put("authCode", authCode);
        // Because getAccessKey is a GET, BlackBox.value goes in the query string next to the auth
        // code.
        params.put("blackBox", BlackBox.value);
        Map<String, Object> query = params.build();

        // map(ResponseFunction) turns the observable of BaseResponse<VmAccessKey> into an observable
        // of VmAccessKey.
        return service.getAccessKey(url, header, query).map(new ResponseFunction<VmAccessKey>())
                .compose(RxUtils.applySchedulers());
    }

    // 注册
    public Observable<VmAccessKey> register() {
        UserService service = createService(UserService.class);
        // Registration reuses the getAccessKey service method, so it is also a GET and yields a
        // VmAccessKey, just as login does.
        String url = bpUrl("bp/user/register");
        Map<String, Object> header = RequestHeaders.build();
        Map<String, Object> query = Params.create().build();

        return service.getAccessKey(url, header, query).map(new ResponseFunction<VmAccessKey>())
                .compose(RxUtils.applySchedulers());
    }

    // 获取用户信息
    public Observable<VmUserInfo> getUserInfo() {
        UserService s = createService(UserService.class);
        String url = bpUrl("bp/user/info");
        Map<String, Object> header = RequestHeaders.build();
        Map<String, Object> query = Params.create().build();

        return s.getUserInfo(url, header, query).map(new ResponseFunction<VmUserInfo>())
                .compose(RxUtils.applySchedulers());
    }

    // 上报安装应用列表
    public Observable<VmResultBoolean> uploadInstalledApps(String pkgNames) {
        UserService s = createService(UserService.class);
        // pkgNames is sent as one form field, so any joining of several names happens in the
        // caller.
        String url = bpUrl("bp/user/uploadInstalledApps");
        Map<String, Object> header = RequestHeaders.build();
        Params params = Params.create();
        params.put("pkgNames", pkgNames);
        Map<String, Object> fields = params.build();
        return s.uploadInstalledApps(url, header, fields).compose(RxUtils.applySchedulers());
    }

    // 有定位信息时附带省市区，否则只传经纬度
    public Observable<VmResultBoolean> uploadLocation(double latitude, double longitude) {
        Params params;

        // Province, city, codes and district come from LocationHelper's stored info, while the
        // coordinates always come from the arguments.
        LocationInfo bean = LocationHelper.getInstance().getLocationInfo();
        if (bean != null) {
            params = Params.create();
            params.put("userId", App.userId());
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("province", bean.province);
            params.put("city", bean.city);
            params.put("cityCode", bean.cityCode);
            params.put("district", bean.district);
            params.put("adcode", bean.adCode);
        } else {
            params = Params.create();
            params.put("userId", App.userId());
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        }
        // There is no ResponseFunction step here, so subscribers receive the VmResultBoolean
        // itself.
        return createService(UserService.class).uploadLocation(bpUrl("bp/user/uploadLbs/client"), RequestHeaders.build(), params.build()).compose(RxUtils.applySchedulers());
    }

    // 请求检查版本更新
    public Observable<VmVersion> checkVersion() {

        // nextInt(20) yields 0 to 19, so rnd ranges from "1" to "20"; for example, 0 gives "1" and
        // 19 gives "20".
        String rnd = String.valueOf(new Random().nextInt(20) + 1);

        // The installed version, from AppConfig. It is both signed and sent, so the two always
        // match.
        int appCurVersion = AppConfig.getInstance().getVersionCode();
        // The signature covers rnd and then the version, both as strings, and both values are also
        // sent beside it; for example, rnd "7" with version 105 is signed as ("7", "105").
        String sign = SignHelper.sign(rnd, String.valueOf(appCurVersion));

        UserService userService = createService(UserService.class);
        String url = appUrl("/shua-flowerv2/version/check");
        Map<String, Object> header = RequestHeaders.build();
        Params params = Params.create();
        params.put("appCurVersion", appCurVersion);
        params.put("rnd", rnd);
        params.put("sign", sign);
        Map<String, Object> fields = params.build();

        return userService.checkVersion(url, header, fields).map(new ResponseFunction<VmVersion>())
                .compose(RxUtils.applySchedulers());
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, when getInstance first touches this nested
     * class.
     */
    public static class InstanceHolder {

        public static final UserApi INSTANCE = new UserApi();
    }

    public UserApi() {
    }
}
