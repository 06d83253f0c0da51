/*
 * Fallback ad position IDs for the default branches of the ad request code.
 */
package com.syvotia.task.ads;

public interface AdsConstants {

    String REWARD_VIDEO_ID = "1392";
    String INTERACTION_SCRATCH_ID = "2235";

}
