package com.bravatro.aishangzhonghua.remote.model;

import com.android.base.net.BaseResponse;

/**
 * The answer to finishing a daily task: its data is the task's reward.
 */
public class VmDailyTask extends BaseResponse<Integer> {
}
