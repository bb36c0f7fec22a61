/*
 * Sends a form-encoded POST to a fixed URI with a fresh HttpClient per call. Request headers, form
 * parameters and optional credentials are added before execution. A 200 reply is wrapped in a
 * PostResponse that keeps the method and its connection open until the caller closes it; any other
 * status releases the connection and throws.
 */
package com.quavivex.android.remote;

import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class PostRequest {

	private URI uri = null ;
	
	private Map<String,?> params = null ;
	
	/**
	 * Stays null unless setCredentials is called before executeInternal; when null, no
	 * authentication state is set.
	 */
	private UsernamePasswordCredentials credentials = null;
	
	public PostRequest(Map<String,?> params , URI uri){
		this.params = params ;
		this.uri = uri ;
	}
	
	public ClientHttpResponse executeInternal( HttpHeaders headers , byte[] bufferedOutput) throws IOException {

		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = new PostMethod(uri.toString());
		if(credentials != null){
			// AuthScope.ANY matches every host, port and realm, and preemptive mode sends the
			// credentials with the first request instead of waiting for a challenge.
			httpClient.getState().setCredentials(AuthScope.ANY, credentials);
			httpClient.getState().setAuthenticationPreemptive(true);
			postMethod.setDoAuthentication(true);
		}
		// header set 
		if(headers != null){
			String temp = "" ;
			Set<String> names = headers.getHeaders().keySet();
			for (Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
				temp = iterator.next();
				// Each header value must be a String, or the cast throws ClassCastException before
				// anything is sent.
				postMethod.addRequestHeader(temp, (String)headers.getHeaders().get(temp));
			}
		}
		// param set
		if(params != null){
			String temp = "" ;
			Set<String> names = params.keySet();
			for (Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
				temp = iterator.next();
				// Values are cast the same way, so the map may hold only String values.
				postMethod.addParameter(temp, (String)params.get(temp));
			}
		}
		// Sets the charset used to encode the form body.
		postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		int result = httpClient.executeMethod(postMethod);
		// Any status but 200 counts as failure, including other 2xx and redirects, and the caller
		// gets no body.
		if (result != HttpStatus.SC_OK) {
			postMethod.releaseConnection();
			throw new RuntimeException("http error");
		} else {
			 // The connection is not released here; the returned response owns it until close().
			 return new PostResponse(postMethod);
		}
	}

	public UsernamePasswordCredentials getCredentials() {
		return credentials;
	}

	public void setCredentials(UsernamePasswordCredentials credentials) {
		this.credentials = credentials;
	}
}
