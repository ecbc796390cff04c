/*
 * Calls the app's API singletons against the AppServer the tests share and checks both the parsed
 * models and what the server recorded for the current user. await hands back either the response
 * model or, on an error answer, the ApiException, so each test casts its result to whichever it
 * expects.
 */
package com.bravatro.aishangzhonghua;

import app.helper.LocationHelper;
import server.AppServer;
import app.remote.api.SunshineService;
import app.remote.api.TaskApi;
import app.remote.api.TurnApi;
import app.remote.api.UserApi;
import location.LocationInfo;

import com.android.base.net.exception.ApiException;
import com.bravatro.aishangzhonghua.application.App;
import com.bravatro.aishangzhonghua.remote.model.VmAccessKey;
import com.bravatro.aishangzhonghua.remote.model.VmDailyTask;
import com.bravatro.aishangzhonghua.remote.model.VmResultBoolean;
import com.bravatro.aishangzhonghua.remote.model.VmResultInt;
import com.bravatro.aishangzhonghua.remote.model.VmResultString;
import com.bravatro.aishangzhonghua.remote.model.VmTurnBeginReward;
import com.bravatro.aishangzhonghua.remote.model.VmTurnGetReward;
import com.bravatro.aishangzhonghua.remote.model.VmUserInfo;
import com.bravatro.aishangzhonghua.remote.model.VmVersion;
import com.bravatro.aishangzhonghua.remote.model.VmWheelData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RemoteTest extends AppTest {

    /**
     * Server records are keyed by access key, so this finds the record of whoever App.user is at
     * the moment of the call.
     */
    private AppServer.User serverUser() {
        return server.users.get(App.user().getAccessKey());
    }

    @Test
    public void taskApiReportsAndRewardsTasks() {
        TaskApi api = TaskApi.getInstance();
        assertEquals("success", ((VmResultString) await(api.shareTask(3))).data);
        assertEquals("success", ((VmResultString) await(api.adVideoTask(7, "daily"))).data);
        // The server stored the second argument under a path ending in the task id 7.
        assertEquals("daily", serverUser().data.get("/shua-flowerv2/task/common/adVideo7"));
        // Finishing daily task 5 twice: the first call returns 10 in data, the repeat returns code
        // 1, and collecting task 5 then returns the same 10.
        assertEquals(Integer.valueOf(10), ((VmDailyTask) await(api.finishDailyTask("5"))).data);
        assertEquals(1, ((VmDailyTask) await(api.finishDailyTask("5"))).code);
        assertEquals("10", ((VmResultString) await(api.getDailyReward(5))).data);
        assertEquals(Integer.valueOf(1), ((VmResultInt) await(api.finishLuckyTask(2))).data);
    }

    @Test
    public void turnApiTurnsTheWheelAndGrantsThePrize() {
        // The wheel has 8 slots and 3 turns; getTurnReward uses one, leaving 2, and
        // addTurnReward(2) credits its reward to the user's sunshine, while a following
        // addTurnReward(1) comes back as an ApiException.
        VmWheelData wheel = (VmWheelData) await(TurnApi.getInstance().getWheelData());
        assertEquals(8, wheel.tables.size());
        assertEquals(3, wheel.leftTimes);
        VmTurnBeginReward turn = (VmTurnBeginReward) await(TurnApi.getInstance().getTurnReward());
        assertEquals(2, turn.leftTimes);
        VmTurnGetReward reward = (VmTurnGetReward) await(TurnApi.getInstance().addTurnReward(2));
        assertEquals(reward.reward, serverUser().sunshine);
        assertTrue(await(TurnApi.getInstance().addTurnReward(1)) instanceof ApiException);
    }

    @Test
    public void userApiSignsInAndUploads() {
        // Signing in by code keeps the anonymous access key and only clears its anonymous flag;
        // the nickname ends with the same 1234 as the code, and register then returns an anonymous
        // key.
        String anonymousKey = App.user().getAccessKey();
        VmAccessKey key = (VmAccessKey) await(UserApi.getInstance().loginByWechat("wxcode1234"));
        assertEquals(anonymousKey, key.accessKey);
        assertFalse(key.anonymous);
        VmUserInfo info = (VmUserInfo) await(UserApi.getInstance().getUserInfo());
        assertEquals("微信用户1234", info.userData.nickName);
        VmAccessKey other = (VmAccessKey) await(UserApi.getInstance().register());
        assertTrue(other.anonymous);

        // Installed apps are stored as the same comma-joined string that was sent.
        assertTrue(((VmResultBoolean) await(UserApi.getInstance().uploadInstalledApps("a.b,c.d"))).data);
        assertEquals("a.b,c.d", serverUser().data.get("apps"));
        // The city is sent only when LocationHelper has a locationInfo; it is put back to null
        // right after, so the city set here affects just that one upload.
        await(UserApi.getInstance().uploadLocation(30.5, 114.3));
        assertFalse(((Map<?, ?>) serverUser().data.get("location")).containsKey("city"));
        LocationInfo where = new LocationInfo();
        where.city = "武汉";
        LocationHelper.getInstance().locationInfo = where;
        await(UserApi.getInstance().uploadLocation(30.5, 114.3));
        LocationHelper.getInstance().locationInfo = null;
        assertEquals("武汉", ((Map<?, ?>) serverUser().data.get("location")).get("city"));
    }

    @Test
    public void checkVersionIsSignedAndTellsOfANewerOne() {
        // force is -1 when the server has nothing newer; with latestVersion 101 it is 0 and a
        // download url is set.
        assertEquals(-1, ((VmVersion) await(UserApi.getInstance().checkVersion())).force);
        server.latestVersion = 101;
        VmVersion newer = (VmVersion) await(UserApi.getInstance().checkVersion());
        assertEquals(0, newer.force);
        assertNotNull(newer.url);
    }

    @Test
    public void sunshineServiceCollectsAndSubmits() {
        // assertEquals compares objects here, so the map values must be the Doubles 30.0 and 40.0.
        assertEquals(30.0, ((Map<?, ?>) await(SunshineService.Holder.INSTANCE.getData())).get("sunshine"));
        assertEquals(40.0, ((Map<?, ?>) await(SunshineService.Holder.INSTANCE.submitProduction(2, true))).get("amount"));
    }

    @Test
    public void anErrorAnswerReachesOnFailure() {
        // After logout the user-info call answers with code 401 and the app toasts 请先登录.
        App.logout();
        ApiException error = (ApiException) await(UserApi.getInstance().getUserInfo());
        assertEquals(401, error.code);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
