package com.bravatro.aishangzhonghua.support_tech.browser.js;

import com.android.base.proguard.Keep;

/**
 * JS数据解析
 *
 */
public class JsData implements Keep {
}
