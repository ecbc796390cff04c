/*
 * Finishes the sunshine reward flow: when the request started by SunshineTaskCallback succeeds, it
 * replies "success" through that callback's BridgeCallback and ignores the response.
 */
package com.bravatro.aishangzhonghua.support_tech.browser.js;

import core.main.app.remote.observer.ApiObserver;

import io.reactivex.disposables.CompositeDisposable;

public class SunshineObserver extends ApiObserver<Object> {
    private final SunshineTaskCallback owner;

    public SunshineObserver(SunshineTaskCallback c, CompositeDisposable lifecycle) {
        super(lifecycle);
        owner = c;
    }

    @Override
    public void onSuccess(Object data) {
        owner.callback.onCallBack("success");
    }
}
