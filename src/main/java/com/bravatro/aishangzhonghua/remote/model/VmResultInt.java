/*
 * A server response whose data payload is a single Integer.
 */
package com.bravatro.aishangzhonghua.remote.model;

import com.android.base.net.BaseResponse;

public class VmResultInt extends BaseResponse<Integer> {
}
