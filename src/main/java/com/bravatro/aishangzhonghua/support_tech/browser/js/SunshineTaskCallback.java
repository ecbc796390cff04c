/*
 * Ad callback for the sunshineAll command: on reward it records ad statistics, requests sunshine
 * data from SunshineService and leaves the reply to SunshineObserver. It keeps the fragment for
 * its disposables and the callback for the reply.
 */
package com.bravatro.aishangzhonghua.support_tech.browser.js;

import core.android.base.callback.BridgeCallback;
import app.main.game.ads.sdk.callback.AdCallback;
import app.main.game.ads.sdk.stats.AdStatistics;
import app.remote.api.SunshineService;

import com.android.base.controller.BaseFragment;

public class SunshineTaskCallback extends AdCallback {
    public final BaseFragment fragment;
    public final BridgeCallback callback;

    public SunshineTaskCallback(JsBridgeData d, BaseFragment fragment, BridgeCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onReward() {
        AdStatistics.record();
        SunshineService.Holder.INSTANCE.getData().subscribe(new SunshineObserver(this, fragment.getDisposables()));
    }
}
