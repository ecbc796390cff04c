/*
 * Wraps the plain web page of the parent class in the browser_manor layout. The parent's WebView
 * goes into webContainer, the back icon closes the page, and the title shows the URL.
 */
package com.bravatro.aishangzhonghua.support_tech.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravatro.aishangzhonghua.R;

/**
 * A web page under an action bar with a back button.
 */
public class BrowserManor extends BrowserNoActionBar {

    public static BrowserManor newInstance(String url) {
        return withUrl(new BrowserManor(), url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.browser_manor, container, false);
        // super builds and loads the WebView. It is added into the inflated layout's container,
        // and the layout is returned instead of the WebView.
        View page = super.onCreateView(inflater, container, savedInstanceState);
        ((ViewGroup) root.findViewById(R.id.webContainer)).addView(page);
        root.findViewById(R.id.ivBack).setOnClickListener(v -> close());
        ((TextView) root.findViewById(R.id.tvTitle)).setText(url());
        return root;
    }
}
