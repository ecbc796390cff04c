/*
 * Finishes the video-task flow: onSuccess, its only override, sends "success" through the owning
 * VideoTaskCallback's BridgeCallback and ignores the response body. The fragment's
 * CompositeDisposable is passed to ApiObserver.
 */
package com.bravatro.aishangzhonghua.support_tech.browser.js;

import core.main.app.remote.observer.ApiObserver;

import com.bravatro.aishangzhonghua.remote.model.VmResultString;

import io.reactivex.disposables.CompositeDisposable;

public class VideoTaskObserver extends ApiObserver<VmResultString> {
    private final VideoTaskCallback owner;

    public VideoTaskObserver(VideoTaskCallback c, CompositeDisposable lifecycle) {
        super(lifecycle);
        owner = c;
    }

    @Override
    public void onSuccess(VmResultString data) {
        owner.callback.onCallBack("success");
    }
}
