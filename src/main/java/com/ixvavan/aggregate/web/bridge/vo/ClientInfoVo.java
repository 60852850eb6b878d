/*
 * Write-only holder for client and device details. Every field has only a setter, and all values
 * are strings, so nothing in the class reads them back.
 */
package com.ixvavan.aggregate.web.bridge.vo;

/**
 * 客户端信息, JsBridge.getClientInfo以JSON返回给web页面
 */
public class ClientInfoVo {
    private String version;
    private String state;
    private String deviceNo;
    private String channelId;
    private String provider;
    /**
     * Screen sizes are stored as strings, unlike the int pixel counts that
     * AndroidUtil.getScreenInfo returns, so an int must be converted before it is set.
     */
    private String screenheight;
    private String screenwidth;
    private String agentId;
    private String md5Sign;
    private String terminalId;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setScreenheight(String screenheight) {
        this.screenheight = screenheight;
    }

    public void setScreenwidth(String screenwidth) {
        this.screenwidth = screenwidth;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
