package com.zalvorix.yuanli.givemenamebmf.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalvorix.yuanli.givemenamebmf.MyApp;

/**
 * Base of the app's activities: each one is kept in MyApp's list while it lives, so
 * finishAllActivities can close them.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Lays the view with this id out stable under the system bars. Call it after setContentView.
     */
    public void setLayoutStable(int viewId) {
        findViewById(viewId).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Starts target after delayMillis and finishes the calling activity.
     */
    public void startActivityDelayed(final Activity activity, final Class<?> target, long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, target));
                activity.finish();
            }
        }, delayMillis);
    }
}
