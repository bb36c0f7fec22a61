/*
 * Collects request headers by name in a LinkedHashMap, so iteration keeps insertion order and
 * adding a name again replaces its value in place.
 */
package com.quavivex.android.remote;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

	private Map<String, Object> headers = new LinkedHashMap<String, Object>();

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, Object> getHeaders() {
		return headers;
	}
}
