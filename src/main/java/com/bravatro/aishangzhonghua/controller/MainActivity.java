/*
 * Keeps three home fragments in one container, showing one and hiding the rest, while pages opened
 * later sit on the back stack above them. select, topPage and the back-stack listener find the
 * homes by the tags in TAGS. The listener compares the new back-stack count with pages to spot a
 * closed page, then calls onShow on whatever topPage now returns.
 */
package com.bravatro.aishangzhonghua.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangzhonghua.R;
import com.bravatro.aishangzhonghua.controller.homes.HomeTask;
import com.bravatro.aishangzhonghua.game.fragment.HomeGame;
import com.bravatro.aishangzhonghua.game.fragment.HomeProfile;

import core.android.base.permission.PermissionHelper;

/**
 * Hosts the three home pages as tabs, the game first; other pages open over them.
 */
public class MainActivity extends Activity {

    /**
     * Index i of TAGS, of tabs and of the homes array in onCreate name the same page, so the three
     * must keep one order and one length.
     */
    private static final String[] TAGS = {"game", "task", "profile"};
    private final int[] tabs = {R.id.tabGame, R.id.tabTask, R.id.tabProfile};
    /**
     * Back-stack entry count seen at the last change; a smaller new count means a page closed.
     */
    private int pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the homes under their tags, so adding
        // them again would duplicate them.
        if (savedInstanceState == null) {
            BaseFragment[] homes = {HomeGame.newInstance(), HomeTask.newInstance(), HomeProfile.newInstance()};
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (int i = 0; i < homes.length; i++) {
                transaction.add(R.id.container, homes[i], TAGS[i]);
                if (i > 0) transaction.hide(homes[i]);
            }
            // Runs the adds at once, because select(0) below looks the homes up by tag straight
            // away.
            transaction.commitNow();
        }
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            findViewById(tabs[i]).setOnClickListener(v -> select(index));
        }
        select(0);
        // A page that closes uncovers the one below it, which is then on screen again.
        getFragmentManager().addOnBackStackChangedListener(() -> {
            int count = getFragmentManager().getBackStackEntryCount();
            // For example, pages is 2 and a back press leaves 1: the page named by entry 0 gets
            // onShow. A push only raises the count and is ignored.
            if (count < pages && topPage() instanceof BaseFragment) ((BaseFragment) topPage()).onShow();
            pages = count;
        });
    }

    public void select(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment home = getFragmentManager().findFragmentByTag(TAGS[i]);
            if (i == index) transaction.show(home); else transaction.hide(home);
            findViewById(tabs[i]).setSelected(i == index);
        }
        transaction.commitNow();
    }

    /**
     * The page the user sees: the last one opened, else the selected home page.
     */
    public Fragment topPage() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            // The top entry's name is used as a fragment tag, so a page must be put on the back
            // stack under the same name as its tag.
            return getFragmentManager().findFragmentByTag(getFragmentManager().getBackStackEntryAt(count - 1).getName());
        }
        for (String tag : TAGS) {
            Fragment home = getFragmentManager().findFragmentByTag(tag);
            if (!home.isHidden()) return home;
        }
        return null;
    }

    /**
     * Back closes the page on top; with none open, it leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
