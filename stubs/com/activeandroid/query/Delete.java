/* Replacement for ActiveAndroid (not served by any registry here): starts a DELETE. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

	public From from(Class<? extends Model> type) {
		return new From(type, true);
	}
}
