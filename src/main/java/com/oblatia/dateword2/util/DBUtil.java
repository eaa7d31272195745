/*
 * Static helpers over the greenDAO session from DBManager for RecordBean history rows: list newest
 * first, insert-or-update keyed by description, and delete by id. Every method catches its own
 * exceptions, so callers see null or a silent no-op rather than a throw.
 */
package com.oblatia.dateword2.util;

import android.util.Log;

import com.oblatia.dateword2.Entity.DBManager;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.Entity.RecordBeanDao;

import java.util.List;

public class DBUtil {
    private static final String TAG = "DBUtil";

    //查询所有的历史记录
    public static List<RecordBean> getAllRecord() {
        try {
            // Sorted by the Date property descending; returns null, not an empty list, when the
            // query throws.
            return DBManager.getInstance().getmDaoSession().queryBuilder(RecordBean.class).orderDesc(RecordBeanDao.Properties.Date).list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //插入
    public static void addRecord(RecordBean record) {
        if (record == null) return;
        try {
            List<RecordBean> sameRecords;
                // The per-description lookup is skipped when the table is empty, so the first
                // record always goes straight to insert.
                if (getAllRecord().size()>0){
                    sameRecords = DBManager.getInstance().getmDaoSession().queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Desc.eq(record.getDesc())).list();
                    if (sameRecords.size() > 0) {
                        Log.d(TAG, "addRecord: 数据已存在");
                        // Copying the existing row's id makes update overwrite that row, so
                        // descriptions stay unique and the newer record replaces the older one.
                        record.setId(sameRecords.get(0).getId());
                        DBManager.getInstance().getmDaoSession().update(record);
                        return;
                    }
                }
                // insert returns the new row id, so a positive value counts as success.
                if (DBManager.getInstance().getmDaoSession().insert(record) > 0) {
                    Log.d(TAG, "addRecord: 数据插入成功");
                } else {
                    Log.d(TAG, "addRecord: 数据插入失败");
                }
        } catch (Exception e) {
            Log.e(TAG, "addRecord: " + e);
        }
    }

    //删除记录
    public static void deleteRecord(Long id) {
        try {
            // Bulk delete by id; entities already cached in the session are left attached and may
            // still be returned from the cache.
            DBManager.getInstance().getmDaoSession().getRecordBeanDao().queryBuilder()
                    .where(RecordBeanDao.Properties.Id.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Log.e(TAG, "deleteRecord: " + e);
        }
    }
}
