/*
 * Reports whether the system's list of running app processes contains one whose process name
 * equals the given package name.
 */
package com.ixvavan.aggregate.web.util.Online;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {
    //检查APP是否存活
    public static boolean isAPPALive(Context context, String packageName) {
        boolean isAPPRunning = false;
        //获得ActivityManager服务的对象
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获得RunningAppProcessInfo列表
        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = activityManager.getRunningAppProcesses();
        // Linear scan that stops at the first exact, case-sensitive match; an empty list leaves
        // the result false.
        for (ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess) {
            //进程名，一般为包名
            if (packageName.equals(amProcess.processName)) {
                isAPPRunning = true;//如果存在就返回true
                break;
            }
        }
        return isAPPRunning;
    }
}
