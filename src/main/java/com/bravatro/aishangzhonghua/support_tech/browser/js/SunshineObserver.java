package com.bravatro.aishangzhonghua.support_tech.browser.js;

import core.main.app.remote.observer.ApiObserver;

import d.a.w.a_2;

public class SunshineObserver extends ApiObserver<Object> {
    private final SunshineTaskCallback owner;

    public SunshineObserver(SunshineTaskCallback c, a_2 lifecycle) {
        super(lifecycle);
        owner = c;
    }

    @Override
    public void onSuccess(Object data) {
        owner.callback.onCallBack("success");
    }
}
