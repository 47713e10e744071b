/* Replacement for ActiveAndroid (not served by any registry here): starts a SELECT. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

	public From from(Class<? extends Model> type) {
		return new From(type, false);
	}
}
