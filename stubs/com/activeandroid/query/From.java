/* Replacement for ActiveAndroid (not served by any registry here): a query on one model's table, with a WHERE clause whose values are bound as parameters. */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.QueryAccess;

import java.util.ArrayList;
import java.util.List;

public final class From {

	private final Class<? extends Model> type;
	private final boolean delete;
	private String where;
	private String[] args;

	From(Class<? extends Model> type, boolean delete) {
		this.type = type;
		this.delete = delete;
	}

	public From where(String clause, Object... values) {
		where = clause;
		args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return this;
	}

	/**
	 * The rows selected, in the order they were saved; for a delete, the rows are removed and an
	 * empty list is returned.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute() {
		SQLiteDatabase db = QueryAccess.table(type);
		List<T> rows = new ArrayList<T>();
		if (delete) {
			db.delete(QueryAccess.tableName(type), where, args);
			return rows;
		}
		Cursor cursor = db.query(QueryAccess.tableName(type), null, where, args, null, null, "Id");
		try {
			while (cursor.moveToNext()) {
				rows.add((T) QueryAccess.load(type, cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}
}
