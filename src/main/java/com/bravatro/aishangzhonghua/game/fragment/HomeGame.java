/*
 * Game home page: newInstance points the browser base at game.html from the assets, and refresh
 * only calls reload.
 */
package com.bravatro.aishangzhonghua.game.fragment;

import com.bravatro.aishangzhonghua.support_tech.browser.BrowserNoActionBar;

import core.app.module.helper.tools.AssetUrls;

/**
 * The game: the first home page.
 */
public class HomeGame extends BrowserNoActionBar {

    public static HomeGame newInstance() {
        return withUrl(new HomeGame(), AssetUrls.url("game.html"));
    }

    public void refresh() {
        reload();
    }
}
