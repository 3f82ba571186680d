// Stand-in for LitePal's internal org.litepal.crud.DataHandler (LitePal is not served by any registry): maps model fields to columns.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataHandler {

    /**
     * A table's columns: the non-static int/long/float/double/boolean/String fields (transient ones too)
     * of the model and its superclasses below LitePalSupport. A field named id is the row id.
     */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class) return "integer";
        if (type == float.class || type == double.class) return "real";
        if (type == String.class) return "text";
        return null;
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id") && (f.getType() == int.class || f.getType() == long.class);
    }

    public static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists " + modelClass.getSimpleName()
                + " (id integer primary key autoincrement");
        for (Field f : columns(modelClass)) {
            if (!isId(f)) sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        return sql.append(')').toString();
    }

    static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                if (isId(f)) continue;
                Class<?> t = f.getType();
                if (t == int.class) values.put(f.getName(), f.getInt(model));
                else if (t == long.class) values.put(f.getName(), f.getLong(model));
                else if (t == boolean.class) values.put(f.getName(), f.getBoolean(model) ? 1 : 0);
                else if (t == float.class) values.put(f.getName(), f.getFloat(model));
                else if (t == double.class) values.put(f.getName(), f.getDouble(model));
                else values.put(f.getName(), (String) f.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static void assignId(LitePalSupport model, long id) {
        model.baseObjId = id;
        try {
            for (Field f : columns(model.getClass())) {
                if (!isId(f)) continue;
                if (f.getType() == int.class) f.setInt(model, (int) id);
                else f.setLong(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> List<T> query(Class<T> modelClass, String selection, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        try (Cursor cursor = LitePal.getDatabase().query(modelClass.getSimpleName(), null, selection, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(isId(f) ? "id" : f.getName());
                    if (i == -1 || cursor.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == int.class) f.setInt(model, cursor.getInt(i));
                    else if (t == long.class) f.setLong(model, cursor.getLong(i));
                    else if (t == boolean.class) f.setBoolean(model, cursor.getInt(i) != 0);
                    else if (t == float.class) f.setFloat(model, cursor.getFloat(i));
                    else if (t == double.class) f.setDouble(model, cursor.getDouble(i));
                    else f.set(model, cursor.getString(i));
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
