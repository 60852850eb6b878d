/*
 * Queues texts for speech and plays them one after another. addSounds appends to a shared FIFO
 * queue and, only when nothing is playing, takes audio focus and starts the first text. Each
 * completion callback from the synthesizer starts the next text, and finding the queue empty ends
 * the run by releasing focus. A lazily created singleton and synchronized entry points keep the
 * queue and the speaking flag consistent across threads.
 */
package com.ixvavan.aggregate.web.util;

import android.media.AudioManager;
import android.os.Bundle;

import com.brateria.android.toolkit.application.SWApplication;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.LinkedList;

/**
 * 语音播报: 按加入顺序逐条朗读, 朗读期间占用音乐流的音频焦点
 */
public class VoiceUtil implements SynthesizerListener {
    private static VoiceUtil instance;

    private final LinkedList<String> sounds = new LinkedList<String>();
    private SpeechSynthesizer synthesizer;
    private AudioManager audioManager;
    /**
     * True from the first queued text until the queue is found empty; it stops a second addSounds
     * call from starting a parallel run.
     */
    private boolean speaking = false;

    public static synchronized VoiceUtil getInstance() {
        if (instance == null) {
            instance = new VoiceUtil();
        }
        return instance;
    }

    public synchronized void addSounds(String text, AudioManager audioManager) {
        // The last AudioManager passed in is the one later used to release focus.
        this.audioManager = audioManager;
        sounds.add(text);
        if (!speaking) {
            speaking = true;
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            speakNext();
        }
    }

    /**
     * Called only while holding this object's lock, from addSounds or onCompleted.
     */
    private void speakNext() {
        String text = sounds.poll();
        if (text == null) {
            // 队列已读完, 释放音频焦点
            speaking = false;
            audioManager.abandonAudioFocus(null);
            return;
        }
        if (synthesizer == null) {
            // The synthesizer is created on first use and then reused for every text.
            synthesizer = SpeechSynthesizer.createSynthesizer(SWApplication.getInstance().getApplicationContext());
        }
        synthesizer.startSpeaking(text, this);
    }

    @Override
    public synchronized void onCompleted(SpeechError speechError) {
        // Moves on whether or not speechError reports a failure, so one failed text does not stall
        // the queue.
        speakNext();
    }

    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
