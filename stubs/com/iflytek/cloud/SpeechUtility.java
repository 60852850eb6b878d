/*
 * Stand-in for iFlytek's speech SDK setup (a cloud speech service, not served by any registry).
 * There is no speech cloud here to set up, so creating the utility needs no parameters.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
