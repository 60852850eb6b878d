/*
 * Stand-in for iFlytek's speech synthesizer (a cloud speech service, see SpeechUtility). Speaking
 * logs the text under the tag "SpeechSynthesizer" and reports begin and completion to the listener.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechSynthesizer {
    private static final String TAG = "SpeechSynthesizer";

    public static SpeechSynthesizer createSynthesizer(Context context) {
        return new SpeechSynthesizer();
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        listener.onSpeakBegin();
        Log.i(TAG, text);
        listener.onCompleted(null);
        return 0;
    }
}
