/*
 * Maps entity subclasses onto one shared SQLite database by reflection. open() must run first.
 * db() then creates each class's table the first time that class is used, from the public,
 * non-static, non-final primitive or String fields that columns() lists. save() turns those fields
 * into ContentValues and inserts with replace on conflict, writing a new row id back into the int
 * key; find() rebuilds rows through the no-argument constructor and sets each matching field. The
 * static database and the set of created tables are shared by all subclasses and guarded by the
 * class lock in open() and db().
 */
package data.orm.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the stored models. Each class has one SQLite table named after it; its public fields of
 * plain types are the columns, named by @Column where given. The @Column(primaryKey = true) int
 * field is the key: save() inserts while it is 0 and then fills it in, and replaces the row after.
 */
public abstract class Entity {

    /**
     * The one open database for all entity classes; null until open() runs.
     */
    private static SQLiteDatabase database;
    /**
     * Classes whose CREATE TABLE has been issued on the current database; cleared when open()
     * switches database so the tables are created there too.
     */
    private static final Set<Class<?>> tables = new HashSet<>();

    public static synchronized void open(Context context) {
        // Opening the same database file again is a no-op, so repeated calls keep the existing
        // handle and the created-table set.
        if (database != null && database.getPath().equals(context.getDatabasePath("store.db").getPath())) return;
        // Version 1 with empty onCreate and onUpgrade: tables are not made here but on demand by
        // db().
        database = new SQLiteOpenHelper(context.getApplicationContext(), "store.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        tables.clear();
    }

    /**
     * getFields() yields only public fields, inherited ones included; boxed types such as Integer
     * are not primitive, so only primitives and String become columns.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Field f : type.getFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
            Class<?> t = f.getType();
            if (t.isPrimitive() || t == String.class) out.add(f);
        }
        return out;
    }

    private static String name(Field f) {
        Column c = f.getAnnotation(Column.class);
        // An empty @Column name, the default, falls back to the field's own name.
        return c != null && !c.name().isEmpty() ? c.name() : f.getName();
    }

    /**
     * Returns the first column marked primaryKey, or null when the class has none; a marked field
     * that columns() skips is not a key.
     */
    private static Field key(Class<?> type) {
        for (Field f : columns(type)) {
            Column c = f.getAnnotation(Column.class);
            if (c != null && c.primaryKey()) return f;
        }
        return null;
    }

    private static synchronized SQLiteDatabase db(Class<?> type) {
        if (database == null) throw new IllegalStateException("store not open");
        // Set.add is true only the first time, so each class issues its CREATE TABLE IF NOT EXISTS
        // once per open database.
        if (tables.add(type)) {
            Field key = key(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName()).append(" (");
            String sep = "";
            for (Field f : columns(type)) {
                Class<?> t = f.getType();
                // String maps to TEXT, float and double to REAL, and every other primitive, such
                // as int, long or boolean, to INTEGER.
                String kind = t == String.class ? "TEXT" : (t == float.class || t == double.class) ? "REAL" : "INTEGER";
                // Column names are double-quoted so that names which are SQL words still work; the
                // table name from getSimpleName() goes in unquoted.
                sql.append(sep).append('"').append(name(f)).append("\" ").append(kind);
                // For an int key this gives an INTEGER PRIMARY KEY, which in SQLite aliases the
                // rowid, so an insert that leaves it out gets a fresh id.
                if (f.equals(key)) sql.append(" PRIMARY KEY");
                sep = ", ";
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    public void save() {
        try {
            ContentValues values = new ContentValues();
            Field key = key(getClass());
            for (Field f : columns(getClass())) {
                // A key of 0 is left out of the values so SQLite assigns a new rowid; a non-zero
                // key is written and, with CONFLICT_REPLACE, replaces the row holding that key.
                if (f.equals(key) && f.getInt(this) == 0) continue;
                Object v = f.get(this);
                // Booleans are stored as 1 or 0, integral numbers as long, float and double as
                // double, and any other value, such as a char, as its string.
                if (v == null) values.putNull(name(f));
                else if (v instanceof Boolean) values.put(name(f), (Boolean) v ? 1 : 0);
                else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) values.put(name(f), ((Number) v).longValue());
                else if (v instanceof Number) values.put(name(f), ((Number) v).doubleValue());
                else values.put(name(f), v.toString());
            }
            long row = db(getClass()).insertWithOnConflict(getClass().getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Only a fresh insert writes the id back: a first save with key 0 that inserts row 5
            // sets the key to 5, so the next save replaces row 5.
            if (key != null && key.getInt(this) == 0) key.setInt(this, (int) row);
        } catch (IllegalAccessException e) {
            // Failing reflective access to these public fields becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public void delete() {
        Field key = key(getClass());
        try {
            // Requires a primaryKey field; the row whose key column equals this object's key is
            // removed, with the key bound as a ? argument.
            db(getClass()).delete(getClass().getSimpleName(), '"' + name(key) + "\"=?", new String[]{String.valueOf(key.getInt(this))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rows whose columns match the where clause (columns named as stored, values as ? args). */
    public static <T extends Entity> List<T> find(Class<T> type, String where, String... args) {
        List<T> out = new ArrayList<>();
        // A null where clause selects every row; try-with-resources closes the cursor.
        try (Cursor c = db(type).query(type.getSimpleName(), null, where, args, null, null, null)) {
            while (c.moveToNext()) {
                // newInstance needs an accessible no-argument constructor.
                T item = type.newInstance();
                for (Field f : columns(type)) {
                    int i = c.getColumnIndex(name(f));
                    // A column missing from the result or holding NULL leaves the field at its
                    // initial value, e.g. 0 for an int.
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(item, c.getString(i));
                    else if (t == int.class) f.setInt(item, c.getInt(i));
                    else if (t == long.class) f.setLong(item, c.getLong(i));
                    else if (t == boolean.class) f.setBoolean(item, c.getInt(i) != 0);
                    else if (t == double.class) f.setDouble(item, c.getDouble(i));
                    else if (t == float.class) f.setFloat(item, c.getFloat(i));
                }
                out.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /**
     * Reads every matching row and keeps the first; null when none match.
     */
    public static <T extends Entity> T first(Class<T> type, String where, String... args) {
        List<T> rows = find(type, where, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static void deleteAll(Class<? extends Entity> type, String where, String... args) {
        // where and args pass straight to SQLite; a null where empties the class's table.
        db(type).delete(type.getSimpleName(), where, args);
    }
}
