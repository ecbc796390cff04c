/*
 * Ad callback for the videoTask command, holding the task id, task type, host fragment and page
 * callback until the reward arrives. onReward records ad statistics and then reports the task to
 * TaskApi, and VideoTaskObserver replies "success" once the server answers.
 */
package com.bravatro.aishangzhonghua.support_tech.browser.js;

import core.android.base.callback.BridgeCallback;
import app.main.game.ads.sdk.callback.AdCallback;
import app.main.game.ads.sdk.stats.AdStatistics;
import app.remote.api.TaskApi;

import com.android.base.controller.BaseFragment;

public class VideoTaskCallback extends AdCallback {
    public final int taskId;
    public final String taskType;
    public final BaseFragment fragment;
    public final BridgeCallback callback;

    public VideoTaskCallback(JsBridgeData d, int taskId, String taskType, BaseFragment fragment, BridgeCallback callback) {
        this.taskId = taskId;
        this.taskType = taskType;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onReward() {
        // Stats are recorded before the request, so they are counted even if the request later
        // fails.
        AdStatistics.record();
        TaskApi.getInstance()
                .adVideoTask(taskId, taskType)
                .subscribe(new VideoTaskObserver(this, fragment.getDisposables()));
    }
}
