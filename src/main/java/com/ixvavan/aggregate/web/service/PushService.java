package com.ixvavan.aggregate.web.service;

/**
 * 个推推送服务, 沿用SDK的实现
 */
public class PushService extends com.igexin.sdk.PushService {
}
