/*
 * Wraps an executed PostMethod to expose its status, headers and body through ClientHttpResponse.
 * Headers are copied into an HttpHeaders once and cached.
 */
package com.quavivex.android.remote;

import com.quavivex.android.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.methods.PostMethod;

public class PostResponse implements ClientHttpResponse{

	private PostMethod method ;
	
	private HttpHeaders headers ; 
	
	private InputStream bodyStream ;
			
	public PostResponse(PostMethod method){
		this.method = method;
	}
	
	@Override
	public InputStream getBody() throws IOException {
		// Each call fetches the stream again and keeps only the latest one, so close() closes only
		// that stream.
		bodyStream = this.method.getResponseBodyAsStream() ;
		return bodyStream;
	}

	@Override
	public HttpHeaders getHeaders() {
		// Built on first call only; later changes to the method's headers are not seen. Headers
		// with a null or empty name are skipped.
		if(headers == null){
			headers = new HttpHeaders();
			for (Header temp:method.getResponseHeaders()) {
				if(!StringUtils.isNullOrEmpty(temp.getName())){
					headers.addHeader(temp.getName(), temp.getValue());
				}
			}
		}
		return headers;
	}

	@Override
	public void close() {
		if(bodyStream != null){
			try {
				bodyStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs even when closing the stream fails, because that IOException is caught and printed.
		method.releaseConnection();
	}

	@Override
	public int getStatusCode() throws IOException {
		return method.getStatusCode();
	}

	@Override
	public String getStatusText() throws IOException {
		return method.getStatusText();
	}

	@Override
	public String getBodyAsString() throws IOException {
		return method.getResponseBodyAsString();
	}

}
