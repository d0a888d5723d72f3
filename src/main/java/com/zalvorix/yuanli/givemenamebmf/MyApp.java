/*
 * Application subclass that sets up app-wide services on start and keeps a list of live
 * activities. onCreate initialises the payment manager, publishes the instance, creates the shared
 * Volley queue, registers the WeChat app ID and configures Umeng analytics. The static getters
 * return null until onCreate has run. Activities are tracked through addActivity and
 * removeActivity, and finishAllActivities closes them newest first.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.norbetra.geetolsdk.yuanlilib.util.PayManager;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    /**
     * Ordered from oldest to newest; addActivity moves a re-added activity to the end, so each
     * activity appears at most once.
     */
    private List<Activity> activityList = new ArrayList<>();

    private static RequestQueue requestQueue;
    private static IWXAPI wxApi;
    private String wxAppId = "YOUR_WECHAT_APP_ID";
    private static MyApp sInstance;

    public static MyApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PayManager.init(this);
        // getInstance returns null until this assignment, which runs only after PayManager.init.
        sInstance = this;
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The same app ID both creates the API object and registers it, and registration needs the
        // object created first.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxApi.registerApp(wxAppId); // 将应用的appId注册到微信
        MobclickAgent.setDebugMode(false);
        // 关闭Activity自带的页面统计
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        // Any exception is logged and swallowed, so the caller never sees a failure.
        try {
            if (activity != null && this.activityList != null) {
                int count = this.activityList.size();
                // An existing entry is removed and then appended, which moves it to the end
                // instead of adding a duplicate.
                if (containsActivity(activity)) {
                    removeActivity(activity);
                    this.activityList.add(this.activityList.size(), activity);
                } else {
                    this.activityList.add(activity);
                }
                count = this.activityList.size();
                for (int i = 0; i < count; i++) {
                    LogUtils.info("addActivity ==[" + i + "] " + this.activityList.get(i));
                }
            }
        } catch (Exception e1) {
            LogUtils.error("addActivity" + e1.getMessage());
        }
    }

    // 从容器中移除Activity
    public void removeActivity(Activity activity) {
        try {
            if (this.activityList != null) {
                this.activityList.remove(activity);
                LogUtils.info("removeActivity== " + activity + "activityList.size===" + this.activityList.size());
            }
        } catch (Exception e1) {
            LogUtils.error("removeActivity" + e1.getMessage());
        }
    }

    // 判断容器中是否已 存在该 Activity 对象
    public boolean containsActivity(Activity activity) {
        LogUtils.info(" " + this.activityList.contains(activity));
        return this.activityList.contains(activity);
    }

    // 遍历所有Activity并finish
    public void finishAllActivities() {
        if (this.activityList != null) {
            // Walking down from the last index means each removal affects only positions already
            // visited, and the most recently added activity is finished first.
            for (int i = this.activityList.size() - 1; i >= 0; i--) {
                Activity activity = this.activityList.get(i);
                if (activity != null) {
                    activity.finish();
                }
                LogUtils.info("finishAllActivity ==[" + i + "] " + activity);
                // Removal is by object; since addActivity keeps no duplicates and no nulls, this
                // removes the entry at i, and the list is empty after the loop.
                this.activityList.remove(activity);
            }
        }
    }
}
