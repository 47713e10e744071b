/* Replacement for ActiveAndroid (not served by any registry here): what the query package reads of the mapper. */
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public final class QueryAccess {

	private QueryAccess() {
	}

	public static SQLiteDatabase table(Class<?> type) {
		return ActiveAndroid.table(type);
	}

	public static String tableName(Class<?> type) {
		return ActiveAndroid.tableName(type);
	}

	public static Model load(Class<? extends Model> type, Cursor cursor) {
		try {
			java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Model model = constructor.newInstance();
			model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
			for (Field f : ActiveAndroid.columns(type)) {
				// Reads every column as text, so only String fields load; ActiveAndroid converts
				// by field type.
				f.set(model, cursor.getString(cursor.getColumnIndexOrThrow(ActiveAndroid.columnName(f))));
			}
			return model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
