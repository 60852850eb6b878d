/*
 * Stand-in for iFlytek's speech SDK error (see SpeechUtility).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
