/*
 * Stand-in for the Getui push SDK's transmitted message (see PushManager): what the push server
 * hands to GTIntentService.onReceiveMessageData.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
