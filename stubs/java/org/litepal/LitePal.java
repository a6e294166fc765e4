// Stand-in for LitePal (not served by any registry): reads rows of the database named in
// assets/litepal.xml into objects, through Android's SQLite.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LitePal {
    private static Context context;
    private static String dbName;

    private LitePal() {
    }

    /**
     * Keeps the application context and reads the database name from assets/litepal.xml.
     */
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read assets/litepal.xml", e);
        }
    }

    public static Query limit(int limit) {
        return new Query(limit);
    }

    /**
     * A query of at most limit rows, skipping offset rows.
     */
    public static final class Query {
        private final int limit;
        private int offset;

        Query(int limit) {
            this.limit = limit;
        }

        public Query offset(int offset) {
            this.offset = offset;
            return this;
        }

        /**
         * Reads the table named by the class's simple name in lower case. Each column goes into the
         * field of the same name (ignoring case) when there is one; NULL columns leave the field as
         * it is.
         */
        public <T> List<T> find(Class<T> type) {
            Map<String, Field> fields = new HashMap<>();
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.put(field.getName().toLowerCase(Locale.ROOT), field);
                }
            }
            String path = context.getDatabasePath(dbName + ".db").getPath();
            String table = type.getSimpleName().toLowerCase(Locale.ROOT);
            List<T> rows = new ArrayList<>();
            // The database is opened read-only and must already exist, unlike LitePal, which
            // creates the database and its tables on first use.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                 Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT ? OFFSET ?",
                         new String[]{String.valueOf(limit), String.valueOf(offset)})) {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T row = constructor.newInstance();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        Field field = fields.get(cursor.getColumnName(i).toLowerCase(Locale.ROOT));
                        if (field == null || cursor.isNull(i)) {
                            continue;
                        }
                        // Only String, int/Integer and long/Long fields are filled in this stub; a
                        // column whose field has another type, such as boolean, double or Date,
                        // leaves that field at its default, whereas LitePal fills those types too.
                        Class<?> fieldType = field.getType();
                        if (fieldType == String.class) {
                            field.set(row, cursor.getString(i));
                        } else if (fieldType == int.class || fieldType == Integer.class) {
                            field.set(row, cursor.getInt(i));
                        } else if (fieldType == long.class || fieldType == Long.class) {
                            field.set(row, cursor.getLong(i));
                        }
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot fill " + type.getName(), e);
            }
            return rows;
        }
    }
}
