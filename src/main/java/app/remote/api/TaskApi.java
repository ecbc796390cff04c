/*
 * Builds Retrofit POST calls for task endpoints: share and ad-video reports, daily task completion
 * and reward claiming, and lucky task completion. Each public method creates the TaskService and
 * resolves a URL. It takes headers from RequestHeaders, sends the task id (plus a type for ad
 * videos) as query parameters built by Params, and composes the call with RxUtils.applySchedulers.
 * A single TaskApi is reached through getInstance and its holder class.
 */
package app.remote.api;

import app.remote.header.RequestHeaders;
import base.http.Params;
import base.util.RxUtils;

import com.bravatro.aishangzhonghua.remote.model.VmDailyTask;
import com.bravatro.aishangzhonghua.remote.model.VmResultInt;
import com.bravatro.aishangzhonghua.remote.model.VmResultString;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class TaskApi extends BaseApi {

    public static TaskApi getInstance() {
        return TaskApi.InstanceHolder.getInstance();
    }

    public interface TaskService {

        // 领取每日任务奖励
        @POST
        Observable<VmResultString> postDailyReward(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> queryMap);

        // 完成每日任务
        @POST
        Observable<VmDailyTask> finishDaily(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> queryMap);

        // 通用任务上报（分享、广告视频）
        @POST
        Observable<VmResultString> postTask(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> queryMap);

        // 完成幸运任务
        @POST
        Observable<VmResultInt> finishLucky(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> queryMap);
    }

    // 分享任务
    public Observable<VmResultString> shareTask(int taskId) {
        TaskService s = createService(TaskService.class);
        String url = appUrl("shua-flowerv2/task/common/share");
        Map<String, Object> header = RequestHeaders.build();
        Params params = Params.create();
        params.put("taskId", taskId);
        Map<String, Object> query = params.build();
        // There is no ResponseFunction step here, so subscribers receive the VmResultString body
        // model itself, not an unwrapped value.
        return s.postTask(url, header, query).compose(RxUtils.applySchedulers());
    }

    // 完成每日任务
    public Observable<VmDailyTask> finishDailyTask(String taskId) {
        TaskService s = createService(TaskService.class);
        // The path goes to @Url as written, without appUrl, so Retrofit resolves the leading slash
        // against the host of the service's base URL.
        String url = "/shua-flowerv2/task/finish/dailyV2";
        Map<String, Object> header = RequestHeaders.build();
        Params params = Params.create();
        // Here taskId is a String, while the other task methods take an int; both are sent under
        // the same taskId query key.
        params.put("taskId", taskId);
        Map<String, Object> query = params.build();
        return s.finishDaily(url, header, query).compose(RxUtils.applySchedulers());
    }

    // 广告视频任务上报
    public Observable<VmResultString> adVideoTask(int taskId, String type) {
        TaskService s = createService(TaskService.class);
        String url = appUrl("shua-flowerv2/task/common/adVideo");
        Map<String, Object> header = RequestHeaders.build();
        Params params = Params.create();
        params.put("taskId", taskId);
        // This uses the same postTask method as shareTask; only the URL and this extra type
        // parameter differ.
        params.put("type", type);
        Map<String, Object> query = params.build();
        return s.postTask(url, header, query).compose(RxUtils.applySchedulers());
    }

    // 每日任务，领取奖励
    public Observable<VmResultString> getDailyReward(int taskId) {
        TaskService s = createService(TaskService.class);
        String url = "/shua-flowerv2/task/daily/getReward";
        Map<String, Object> header = RequestHeaders.build();
        Params params = Params.create();
        params.put("taskId", taskId);
        Map<String, Object> query = params.build();
        return s.postDailyReward(url, header, query).compose(RxUtils.applySchedulers());
    }

    // 幸运任务，完成
    public Observable<VmResultInt> finishLuckyTask(int taskId) {
        TaskService s = createService(TaskService.class);
        String url = "/shua-flowerv2/task/lucky/finish";
        Map<String, Object> header = RequestHeaders.build();
        Params params = Params.create();
        params.put("taskId", taskId);
        Map<String, Object> query = params.build();
        return s.finishLucky(url, header, query).compose(RxUtils.applySchedulers());
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when this nested class is first initialized,
     * which happens on its first use.
     */
    public static class InstanceHolder {

        public static final TaskApi INSTANCE = new TaskApi();

        public static TaskApi getInstance() {
            return TaskApi.InstanceHolder.INSTANCE;
        }
    }
}
