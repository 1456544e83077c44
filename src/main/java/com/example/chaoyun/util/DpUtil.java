package com.example.chaoyun.util;

import com.example.chaoyun.R;

/**
 * The pictures drawn inside the reward ring of the video and live screens, one per reward stage:
 * INTEGERS while a stage is running, INTEGERS_V2 once it can be (or has been) collected.
 */
public class DpUtil {
    public static final Integer[] INTEGERS = {
            R.drawable.reward_stage_pending, R.drawable.reward_stage_pending, R.drawable.reward_stage_pending,
            R.drawable.reward_stage_pending, R.drawable.reward_stage_pending, R.drawable.reward_stage_pending,
            R.drawable.reward_stage_pending, R.drawable.reward_stage_pending, R.drawable.reward_stage_pending,
            R.drawable.reward_stage_pending};

    public static final Integer[] INTEGERS_V2 = {
            R.drawable.reward_stage_done, R.drawable.reward_stage_done, R.drawable.reward_stage_done,
            R.drawable.reward_stage_done, R.drawable.reward_stage_done, R.drawable.reward_stage_done,
            R.drawable.reward_stage_done, R.drawable.reward_stage_done, R.drawable.reward_stage_done,
            R.drawable.reward_stage_done};
}
