/*
 * A fragment that shows the URL from its arguments in a WebView with JavaScript turned on. Pages
 * reach native code through the object exposed as window.android. postMessage moves to the main
 * thread, parses the JSON into a JsBridgeData and lets it handle the call. The call's result goes
 * back through callBack, which invokes the page's onNativeCallback if the page defines one. Build
 * instances with newInstance or withUrl so that url() finds its argument.
 */
package com.bravatro.aishangzhonghua.support_tech.browser;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangzhonghua.support_tech.browser.js.JsBridgeData;

import core.android.base.util.GsonHolder;

/**
 * A web page. Its JavaScript calls window.android.postMessage(json); each call goes to
 * JsBridgeData, and the answer comes back to the page as onNativeCallback(func, result).
 */
public class BrowserNoActionBar extends BaseFragment {

    public static final String URL = "url";
    public WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BrowserNoActionBar newInstance(String url) {
        return withUrl(new BrowserNoActionBar(), url);
    }

    /**
     * Puts the URL into a new arguments bundle. The method is generic so subclasses such as
     * BrowserManor can reuse it and get their own type back.
     */
    public static <T extends BaseFragment> T withUrl(T fragment, String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public String url() {
        return getArguments().getString(URL);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.loadUrl(url());
        return webView;
    }

    public void reload() {
        webView.reload();
    }

    public void callBack(String func, String result) {
        // Both values pass through Gson, so they arrive as quoted and escaped JavaScript string
        // literals. The && guard skips pages that define no onNativeCallback.
        webView.evaluateJavascript("window.onNativeCallback && window.onNativeCallback("
                + GsonHolder.serializer().toJson(func) + ", " + GsonHolder.serializer().toJson(result) + ")", null);
    }

    public class JsBridge {

        @JavascriptInterface
        public void postMessage(String data) {
            // JavascriptInterface methods run on a WebView background thread, so the handling is
            // posted to the main looper before it touches the WebView.
            mainHandler.post(() -> {
                JsBridgeData call = JsBridgeData.parse(data);
                call.handleBridgeCall(BrowserNoActionBar.this, result -> callBack(call.func, result), call);
            });
        }
    }
}
