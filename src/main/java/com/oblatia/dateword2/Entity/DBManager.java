/*
 * Holds one DaoSession over dateword2.db, built from the context that App keeps. getInstance
 * rebuilds the manager whenever that context changes, so callers should fetch the session through
 * getInstance each time and not keep an older DBManager.
 */
package com.oblatia.dateword2.Entity;

import android.content.Context;

import com.oblatia.dateword2.App;

/**
 * Opens the record database "dateword2.db" once per application and hands out its session.
 */
public class DBManager {
    private static final String DB_NAME = "dateword2.db";
    private static DBManager instance;
    private final Context context;
    private final DaoSession mDaoSession;

    private DBManager(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // The writable database opens in the constructor, so the first getInstance call does disk
        // work and creates the table if the file is new.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DBManager getInstance() {
        Context context = App.getContext();
        // A new application (as in each test run) gets its own database.
        if (instance == null || instance.context != context) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
