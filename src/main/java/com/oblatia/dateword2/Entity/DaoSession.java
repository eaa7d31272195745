/*
 * Wraps one database with a RecordBeanDao whose config is a private clone, so each session has its
 * own identity scope. clear empties that in-memory cache and leaves stored rows untouched.
 */
package com.oblatia.dateword2.Entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs, in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordBeanDaoConfig;
    private final RecordBeanDao recordBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps this session's cache apart from other sessions made by the same
        // DaoMaster.
        recordBeanDaoConfig = daoConfigMap.get(RecordBeanDao.class).clone();
        recordBeanDaoConfig.initIdentityScope(type);
        recordBeanDao = new RecordBeanDao(recordBeanDaoConfig, this);
        // registerDao lets the session's generic insert and load methods find this DAO by entity
        // class.
        registerDao(RecordBean.class, recordBeanDao);
    }

    public void clear() {
        recordBeanDaoConfig.clearIdentityScope();
    }

    public RecordBeanDao getRecordBeanDao() {
        return recordBeanDao;
    }
}
