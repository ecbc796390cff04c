/*
 * A version-check answer that builds its own update dialog. prepare creates the dialog once from
 * the fields, and show displays it later. Until prepare has run, show does nothing.
 */
package com.bravatro.aishangzhonghua.remote.model;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.android.base.proguard.Keep;
import com.bravatro.aishangzhonghua.controller.MainActivity;

/**
 * The server's answer to a version check: force -1 means the app is up to date, 1 that the update
 * can't be put off.
 */
public class VmVersion implements Keep {
    public int force;
    public String version;
    public String url;
    public String desc;

    /**
     * transient keeps the dialog out of Gson's JSON mapping, so it exists only on this object
     * after prepare.
     */
    private transient AlertDialog dialog;

    public void prepare(MainActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version)
                .setMessage(desc)
                .setCancelable(force != 1)
                .setPositiveButton("立即更新", (d, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        // A forced update gets no dismiss button, and setCancelable(false) above blocks
        // cancelling, so the update button is the only choice.
        if (force != 1) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.create();
    }

    public void show(MainActivity activity) {
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
