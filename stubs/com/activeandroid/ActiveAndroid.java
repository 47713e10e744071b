/*
 * Replacement for ActiveAndroid (not served by any registry here): a small SQLite mapper doing the
 * real work for the calls the app makes. One database, Application.db; a model's table is made
 * from its @Table and @Column fields when first used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {

	private static SQLiteDatabase database;
	private static final Set<Class<?>> created = new HashSet<Class<?>>();

	private ActiveAndroid() {
	}

	public static synchronized void initialize(Context context) {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
		created.clear();
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	public static void beginTransaction() {
		database.beginTransaction();
	}

	public static void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public static void endTransaction() {
		database.endTransaction();
	}

	static String tableName(Class<?> type) {
		return type.getAnnotation(Table.class).name();
	}

	static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	static String columnName(Field f) {
		String name = f.getAnnotation(Column.class).name();
		return name.equals("") ? f.getName() : name;
	}

	/**
	 * The open database, with the model's table made if it is not there yet.
	 */
	static synchronized SQLiteDatabase table(Class<?> type) {
		if (created.add(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(type)
					+ " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : columns(type)) {
				sql.append(", ").append(columnName(f)).append(" TEXT");
			}
			database.execSQL(sql.append(")").toString());
		}
		return database;
	}
}
