/*
 * Contract for one HTTP response: status, headers, body as stream or string, and close() to
 * release it.
 */
package com.quavivex.android.remote;

import java.io.IOException;
import java.io.InputStream;

public interface ClientHttpResponse {

	InputStream getBody() throws IOException;
	
	HttpHeaders getHeaders();
	
	void close();
	
	int getStatusCode() throws IOException;

	String getStatusText() throws IOException;
	
	String getBodyAsString() throws IOException;
}
