// Stand-in for the LitePal ORM's entry point: model objects kept in the framework's SQLite
// ("litepal.db"), one table per model class built from its fields; conditions are a where
// clause followed by the values bound to its '?' placeholders.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class LitePal {
    private static volatile SQLiteOpenHelper helper;

    private LitePal() {
    }

    /** Opens the database; a helper from an earlier call (an earlier Application) is closed. */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        // The database name is fixed as litepal.db at version 1 and onUpgrade does nothing, so a
        // table made earlier never gains columns for fields added later. LitePal itself takes the
        // name and version from litepal.xml and alters its tables when the version rises.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created when a model class is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return open(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, new String[0]);
    }

    /** Inserts the model as a new row (LitePalSupport.save); returns its row id, -1 on failure. */
    public static long insert(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return open(model.getClass()).insert(table(model.getClass()), null, values);
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        List<T> models = new ArrayList<>();
        List<Field> columns = columns(modelClass);
        try (Cursor cursor = open(modelClass).query(table(modelClass), null, clause(conditions),
                args(conditions), null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + modelClass.getName() + " rows (no-argument constructor?)", e);
        }
        return models;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    /** The writable database, with the model's table created if it is missing. */
    private static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteOpenHelper current = helper;
        if (current == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                    : type == float.class || type == Float.class || type == double.class || type == Double.class
                    ? " REAL" : " INTEGER");
        }
        SQLiteDatabase db = current.getWritableDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The model's own non-static fields of the stored types. */
    private static List<Field> columns(Class<?> modelClass) {
        // Only these field types become columns, and only fields the class declares itself.
        // LitePal itself also maps Date, short, char and byte fields, and fields inherited from a
        // model superclass.
        List<Class<?>> stored = Arrays.<Class<?>>asList(String.class, int.class, Integer.class, long.class,
                Long.class, boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                    && stored.contains(field.getType())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
