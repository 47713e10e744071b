/* Replacement for ActiveAndroid (not served by any registry here): a stored row; save() inserts it, or updates it once it has an id. */
package com.activeandroid;

import android.content.ContentValues;

import java.lang.reflect.Field;

public abstract class Model {

	private Long mId;

	public final Long getId() {
		return mId;
	}

	final void setId(Long id) {
		mId = id;
	}

	public final Long save() {
		ContentValues values = new ContentValues();
		try {
			for (Field f : ActiveAndroid.columns(getClass())) {
				Object value = f.get(this);
				values.put(ActiveAndroid.columnName(f), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		String table = ActiveAndroid.tableName(getClass());
		if (mId == null) {
			mId = ActiveAndroid.table(getClass()).insert(table, null, values);
		} else {
			ActiveAndroid.table(getClass()).update(table, values, "Id=?", new String[] { mId.toString() });
		}
		return mId;
	}
}
