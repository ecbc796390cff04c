package com.bravatro.aishangzhonghua.controller.homes;

import app.overlay.reward.RewardDoubleOverlay;
import app.overlay.reward.RewardOverlay;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserNoActionBar;

import core.app.module.helper.tools.AssetUrls;

/**
 * The task list: a home page. Gold that a task gives is shown in a reward overlay, as sunshine,
 * or as diamonds; the page is reloaded once it is taken.
 */
public class HomeTask extends BrowserNoActionBar {

    public static HomeTask newInstance() {
        return withUrl(new HomeTask(), AssetUrls.url("task.html"));
    }

    private static int rewardType(boolean isDiamond) {
        return isDiamond ? 3 : 2;
    }

    public void onClickSecond(int gold) {
        RewardOverlay.create(this, rewardType(false), gold, 0, this::reload);
    }

    public void showTaskReward(BaseFragment fragment, int gold, String title, boolean isDiamond, int ppbReward) {
        RewardOverlay.create(fragment, rewardType(isDiamond), gold, 0, this::reload);
    }

    public void showTaskDoubleReward(int gold, String title, String child, boolean isDiamond) {
        RewardDoubleOverlay.create(this, true, rewardType(isDiamond), gold, 0, state -> reload());
    }
}
