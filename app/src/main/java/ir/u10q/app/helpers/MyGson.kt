/*
 * Holds one shared Gson, built on first use, that serializes null fields and dates.
 */
package ir.u10q.app.helpers

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class MyGson {

	companion object {

		val gson: Gson by lazy { createGson() }

		/**
		 * Returns a new instance on each call.
		 */
		fun createGson(): Gson {
			return GsonBuilder()
				.serializeNulls()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
		}
	}
}
