/*
 * Replaces the platform Application and in onCreate builds one ServiceRegistry, one TaskManager
 * and one EventBus. It publishes itself through a static field so other code reaches these
 * managers through getInstance(). getInstance returns null until the platform has run onCreate.
 */
package com.brateria.android.toolkit.application;

import android.app.Application;

import com.brateria.android.toolkit.core.manager.ServiceRegistry;
import com.brateria.android.toolkit.core.manager.TaskManager;
import com.brateria.android.toolkit.core.manager.EventBus;

import java.util.ArrayList;

/**
 * 继承(extends)该类可作为Application的替代品, 使用方法详见该类中每个成员变量的注释
 */
public class SWApplication extends Application {
    public ServiceRegistry registry; // 获取 ServiceRegistry: SWApplication.getInstance().registry
    public TaskManager taskManager; // 获取 TaskManager: SWApplication.getInstance().taskManager
    public EventBus eventBus; // 获取 EventBus: SWApplication.getInstance().eventBus
    private static SWApplication instance;
    public ArrayList<String>names = new ArrayList<String>();
    @Override
    public void onCreate() {
    	super.onCreate();
    	instance = this;
        registry = new ServiceRegistry();
        taskManager = new TaskManager();
        eventBus = new EventBus();
    }
    
    public static SWApplication getInstance() {
        return instance;
    }
}
