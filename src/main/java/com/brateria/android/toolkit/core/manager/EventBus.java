package com.brateria.android.toolkit.core.manager;

/**
 * SWApplication在启动时创建的管理器, 目前没有成员
 */
public class EventBus {
}
