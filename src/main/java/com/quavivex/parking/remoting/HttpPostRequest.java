/*
 * Extends PostRequest by copying the caller's headers into a new HttpHeaders before handing off to
 * the parent's executeInternal. A static cookie list is shared by all instances and threads, but
 * nothing in this class reads it while a request runs. main sends one sample post and prints the
 * response body.
 */
package com.quavivex.parking.remoting;

import com.quavivex.android.remote.ClientHttpResponse;
import com.quavivex.android.remote.HttpHeaders;
import com.quavivex.android.remote.PostRequest;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HttpPostRequest extends PostRequest {
    
    public HttpPostRequest(Map<String, ?> params, URI uri) {
        super(params, uri);
    }
    
    /**
     * Stays null until setCookies is called.
     */
    private static List<String> cookies = null;
    
    @Override
    public ClientHttpResponse executeInternal(HttpHeaders headers,byte[] body) throws IOException {
        HttpHeaders requestHeaders = new HttpHeaders();
        // When headers is null, an empty header set is passed on.
        if(headers!=null){
	        for(String temp : headers.getHeaders().keySet()){
	            // Each value is cast to String, so a header value of another type throws
	            // ClassCastException.
	            requestHeaders.addHeader(temp, (String) headers.getHeaders().get(temp));
	        }
        }
        return super.executeInternal(requestHeaders, body);
    }

    /**
     * @return the cookies
     */
    public static List<String> getCookies() {
        return cookies;
    }

    /**
     * @param aCookies the cookies to set
     */
    public static void setCookies(List<String> aCookies) {
        cookies = aCookies;
    }
    
    public static void main(String[] args) {
        try {
            Map<String,String> map=new HashMap<String,String>();
            map.put("AA","AA");
            URI uri=new URI("http://svn.parking.example:7080/et/ebusiness/ticketInfo.do");
            HttpPostRequest request=new HttpPostRequest(map,uri);
            // Posts the single parameter AA=AA with no headers or body; I/O and URI errors are
            // logged at SEVERE.
            ClientHttpResponse t=request.executeInternal(null,null);
            System.out.println(t.getBodyAsString());
        } catch (IOException ex) {
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
