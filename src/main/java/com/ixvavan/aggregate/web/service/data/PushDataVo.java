/*
 * Read-only message content: six string fields exposed only through getters, each null until
 * something fills it.
 */
package com.ixvavan.aggregate.web.service.data;

/**
 * 推送透传消息的内容
 */
public class PushDataVo {
    private String title;
    private String body;
    private String redirectURL;
    private String orderDetail1;
    private String broadcast;
    private String broadcastContent;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public String getOrderDetail1() {
        return orderDetail1;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getBroadcastContent() {
        return broadcastContent;
    }
}
