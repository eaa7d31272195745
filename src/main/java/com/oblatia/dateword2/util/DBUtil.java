package com.oblatia.dateword2.util;

import android.util.Log;

import com.oblatia.dateword2.Entity.DBManager;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.Entity.RecordBeanDao;

import java.util.List;

public class DBUtil {
    private static final String TAG = "TAG";

    //查询所有的历史记录
    public static List<RecordBean> getAllRecord() {
        try {
            List<RecordBean> list = DBManager.getInstance().getmDaoSession().queryBuilder(RecordBean.class).orderDesc(RecordBeanDao.Properties.Date).list();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //插入
    public static void addRecord(RecordBean table) {
        if (table == null) return;
        try {
            List<RecordBean> tableList;
                if (getAllRecord().size()>0){
                    tableList = DBManager.getInstance().getmDaoSession().queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Desc.eq(table.getDesc())).list();
                    if (tableList.size() > 0) {
                        Log.d(TAG, "addClass: 数据已存在");
                        table.setId(tableList.get(0).getId());
                        DBManager.getInstance().getmDaoSession().update(table);
                        return;
                    }
                }
                if (DBManager.getInstance().getmDaoSession().insert(table) > 0) {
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
            DBManager.getInstance().getmDaoSession().getRecordBeanDao().queryBuilder()
                    .where(RecordBeanDao.Properties.Id.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Log.e(TAG, "deleteCollect: " + e);
        }
    }
}
