/*
 * Process-wide setup and teardown: onCreate keeps the application context in a static field for
 * classes that have no Context of their own, then initialises utilcode and the logger. exitAPP
 * finishes every activity before killing the process. initConfig must run after onCreate, because
 * DBManager reads the context kept here.
 */
package com.oblatia.dateword2;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class App extends Application {
    /**
     * Null until onCreate runs, so getContext returns null before then.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // No manifest merger registers utilcode's provider, so it is set up here.
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Runs after the privacy consent. The database opens lazily through DBManager, so here only
     * the record database is opened once so that the first screen finds it ready.
     */
    public static void initConfig() {
        com.oblatia.dateword2.Entity.DBManager.getInstance().getmDaoSession();
    }

    public static void exitAPP() {
        ActivityUtils.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
