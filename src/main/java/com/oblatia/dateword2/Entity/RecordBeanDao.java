/*
 * Maps RecordBean to the RECORD_BEAN table for greenDAO. createTable and dropTable manage the
 * schema, the two bindValues overloads write entity fields into statement parameters 1 to 7, and
 * readKey and readEntity read cursor columns offset to offset+6. The column order in Properties,
 * in the CREATE statement, in the binds and in the reads must stay the same, so adding a field
 * means changing all four together and raising the schema version.
 */
package com.oblatia.dateword2.Entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "RECORD_BEAN", in the form greenDAO's generator gives.
 */
public class RecordBeanDao extends AbstractDao<RecordBean, Long> {

    public static final String TABLENAME = "RECORD_BEAN";

    /** Properties of entity RecordBean, usable in query builders. */
    public static class Properties {
        /**
         * Each ordinal is the column position the reads use; only Id is the primary key, and it is
         * stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property Accurate = new Property(5, String.class, "accurate", false, "ACCURATE");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
    }

    public RecordBeanDao(DaoConfig config) {
        super(config);
    }

    public RecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists decides whether a repeated call is harmless; OpenHelper passes false, so a
        // fresh file must not already hold the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATE is INTEGER because bindValues stores dates as milliseconds; the _id column takes
        // its value from SQLite when the insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESC\" TEXT," + // 2: desc
                "\"DATE\" INTEGER," + // 3: date
                "\"TIME\" TEXT," + // 4: time
                "\"ACCURATE\" TEXT," + // 5: accurate
                "\"TYPE\" TEXT);"); // 6: type
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordBean entity) {
        // clearBindings runs first because greenDAO reuses prepared statements; a skipped bind
        // then leaves NULL and not the previous entity's value. Parameter indexes start at 1, so
        // property n goes to parameter n+1.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        Date date = entity.getDate();
        if (date != null) {
            // Example: new Date(1000) is stored as 1000, and readEntity turns 1000 back into an
            // equal Date.
            stmt.bindLong(4, date.getTime());
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        String accurate = entity.getAccurate();
        if (accurate != null) {
            stmt.bindString(6, accurate);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordBean entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement;
        // both overloads must be changed together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        String accurate = entity.getAccurate();
        if (accurate != null) {
            stmt.bindString(6, accurate);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; the offset lets greenDAO read a row whose columns start later in
        // a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordBean readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getLong returns 0 for NULL and the
        // entity would otherwise get id 0 or an epoch date instead of null.
        return new RecordBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // date
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accurate
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)); // type
    }

    @Override
    public void readEntity(Cursor cursor, RecordBean entity, int offset) {
        // Refills an existing instance in the same column order, for greenDAO to refresh an entity
        // in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccurate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecordBean entity, long rowId) {
        // The new row id is written back so later updates and deletes find the row; for example,
        // the first insert into an empty table gives rowId 1, and getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordBean entity) {
        // This is null-safe on entity, while hasKey expects a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RecordBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite existing rows by key.
        return true;
    }
}
