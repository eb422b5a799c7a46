/*
 * Maps beans to SQLite rows by reflection: db() lazily opens one shared helper on live.db and
 * creates both upload tables, and columns() lists the fields that createSql, saveOrUpdate and
 * getAll all use, so the schema and the mapping stay aligned. Writes go through saveOrUpdate,
 * reads through getAll, and deleteById removes rows once they are sent. The instance methods lock
 * each DAO object, while db() locks the class so only one helper is ever built.
 */
package com.privavel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privavel.base.MyApplication;
import com.privavel.bean.UploadBufferings;
import com.privavel.bean.UploadLiveShare;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores beans of one class in the table its @Table names: the @Id field is
 * "INTEGER PRIMARY KEY AUTOINCREMENT", every other instance field one column of the same name.
 * Values always travel as parameters.
 */
public class BeanDao<T> {
    public static final String DB_NAME = "live.db";
    /**
     * Shared by every BeanDao subclass; built on the first db() call.
     */
    public static SQLiteOpenHelper helper;

    public final Class<T> type;
    public final String table;

    public BeanDao(Class<T> type) {
        this.type = type;
        this.table = type.getAnnotation(Table.class).name();
    }

    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            // onCreate runs only when live.db is first created, so both tables come into being
            // together then; version 1 with an empty onUpgrade keeps the schema as first created.
            helper = new SQLiteOpenHelper(MyApplication.instance, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(createSql(UploadBufferings.class));
                    db.execSQL(createSql(UploadLiveShare.class));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * Only fields declared on the class itself count, not inherited ones; setAccessible lets
     * private fields be read and written.
     */
    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    public static String createSql(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(type.getAnnotation(Table.class).name()).append(" (");
        // sep is empty before the first column and ", " after it, so no leading comma appears.
        String sep = "";
        for (Field f : columns(type)) {
            Class<?> t = f.getType();
            // Example: an @Id int id, a String url and a long utctime give "(id INTEGER PRIMARY
            // KEY AUTOINCREMENT, url TEXT, utctime INTEGER)"; booleans and longs are stored as
            // INTEGER too.
            String kind = f.isAnnotationPresent(Id.class) ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                    : (t == String.class ? "TEXT" : "INTEGER");
            sql.append(sep).append(f.getName()).append(' ').append(kind);
            sep = ", ";
        }
        return sql.append(')').toString();
    }

    public Field idField() {
        for (Field f : columns(type)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        throw new IllegalStateException("no @Id in " + type);
    }

    /** Inserts the bean when its id is 0 (and takes the new id), else updates its row. */
    public synchronized void saveOrUpdate(T bean) {
        try {
            Field id = idField();
            ContentValues values = new ContentValues();
            for (Field f : columns(type)) {
                // The id is left out of the values so SQLite assigns it on insert and an update
                // never rewrites it.
                if (f.equals(id)) {
                    continue;
                }
                Object v = f.get(bean);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof String) {
                    values.put(f.getName(), (String) v);
                } else if (v instanceof Boolean) {
                    // Stored as 1 or 0, matching the != 0 test in getAll.
                    values.put(f.getName(), ((Boolean) v) ? 1 : 0);
                } else {
                    values.put(f.getName(), ((Number) v).longValue());
                }
            }
            int rowId = id.getInt(bean);
            if (rowId == 0) {
                // insert returns the new row id (-1 on error); it is written back into the bean so
                // the next saveOrUpdate of the same object updates that row.
                id.setInt(bean, (int) db().insert(table, null, values));
            } else {
                db().update(table, values, id.getName() + " = ?", new String[]{"" + rowId});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every row, ordered by the given columns (null: as stored). */
    public synchronized List<T> getAll(String orderBy) {
        List<T> list = new ArrayList<>();
        // orderBy is raw SQL text for the ORDER BY clause, e.g. "id ASC".
        Cursor c = db().query(table, null, null, null, null, null, orderBy);
        try {
            List<Field> fields = columns(type);
            while (c.moveToNext()) {
                // Needs an accessible no-argument constructor; failures are rethrown as
                // IllegalStateException.
                T bean = type.newInstance();
                for (Field f : fields) {
                    // Columns are found by name, so field order does not matter; field types other
                    // than String, int, long and boolean stay at their default.
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(bean, c.getString(i));
                    } else if (t == int.class) {
                        f.setInt(bean, c.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(bean, c.getLong(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(bean, c.getInt(i) != 0);
                    }
                }
                list.add(bean);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed even when building a bean throws.
            c.close();
        }
        return list;
    }

    public List<T> getAll() {
        return getAll(null);
    }

    /** Deletes the rows with an id up to maxId: those an upload covering every row up to it sent. */
    public synchronized void deleteById(int maxId) {
        // Example: maxId 40 deletes rows 1 to 40 and keeps any row saved after the upload read
        // them.
        db().delete(table, idField().getName() + " <= ?", new String[]{"" + maxId});
    }
}
