/*
 * Stand-in for the Getui push SDK's command result message (see PushManager).
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
