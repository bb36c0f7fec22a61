/*
 * Calls a remote parking backend over HTTP POST and turns its JSON replies into model objects,
 * lists, strings or success flags. Every method follows one path: put form parameters in a map,
 * pair them with an endpoint URI in an HttpPostRequest, optionally attach username/password
 * credentials, run the request, read the body as a string and parse it with org.json. The only
 * shared state is the Android Context, which must be injected through setContext before openDoor
 * or openParkDoor, because both read the stored login from it. Checked failures are caught and
 * logged rather than thrown, so callers see null or false instead. Methods that read a "code"
 * field treat only the value 1 as success.
 */
package com.quavivex.parking.service;

import android.content.Context;

import com.quavivex.android.remote.ClientHttpResponse;
import com.quavivex.android.util.LogUtil;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.model.BaiduPlace;
import com.quavivex.parking.model.Community;
import com.quavivex.parking.model.Letter;
import com.quavivex.parking.model.SimpleMember;
import com.quavivex.parking.model.Store;
import com.quavivex.parking.remoting.HttpPostRequest;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenAgentServiceImpl implements OpenAgentService {
    /**
     * Cast to ParkingApplication to reach the locally stored user name and password, so it must be
     * that application object and non-null before the door methods run; otherwise the cast or
     * dereference throws, is caught, and the call gives false.
     */
    private Context context;

    /**
     * Posts the caller's longitude and latitude strings and maps each element of the reply's
     * "content" array to a Store. A missing or JSON-null "content" yields an empty list, not null.
     * Null is returned only when the request or parsing throws. Every store field is read with a
     * strict getter, so one element lacking, say, "phone" makes the whole call return null and
     * discards the stores already built.
     */
    @Override
    public List<Store> findByLocation(String lon, String lan) {
        List<Store> storeList = null;
        try {
            Map<String, String> connParams = new HashMap<String, String>();
            // The endpoint reads these two keys; the second argument is sent as "locallat".
            connParams.put("locallon", lon);
            connParams.put("locallat", lan);
            URI uri = new URI("http://api.parking.example/app/store/getStoreListAjaxClient.do");
            HttpPostRequest request = new HttpPostRequest(connParams, uri);
            // With null credentials the request goes out without a login.
            request.setCredentials(null);
            ClientHttpResponse httpResponse = request.executeInternal(null, null);
            //获取返回的Json数据
            String data = httpResponse.getBodyAsString();
            // The raw body, with the full store list, is written to the error log on every call.
            LogUtil.e(data);
            //把Json的字符串转换成成Json格式对象
            storeList = new ArrayList<Store>();
            // The list already exists at this point, so a reply without "content" still returns an
            // empty list rather than null.
            JSONObject json = new JSONObject(data);
            // A constructed JSONObject is never null, so only the isNull test decides here; it
            // covers both an absent key and an explicit JSON null.
            if(json != null && !json.isNull("content")){
                JSONArray content = json.getJSONArray("content");                
                if (content != null) {
                    for (int i = 0; i < content.length(); i++) {
                        // opt(i) is cast straight to JSONObject; an element that is not an object
                        // raises ClassCastException, which the last catch turns into a null
                        // result.
                        JSONObject storeJson = (JSONObject) content.opt(i);
                        Store store = new Store();
                        store.setId(storeJson.getString("id"));
                        store.setName(storeJson.getString("name"));
                        store.setPhone(storeJson.getString("phone"));
                        store.setAddress(storeJson.getString("address"));
                        // getDouble accepts a number or a numeric string; anything else throws
                        // JSONException and the whole list is lost.
                        store.setLatitude(storeJson.getDouble("latitude"));
                        store.setLongitude(storeJson.getDouble("longitude"));
                        storeList.add(store);
                    }
                }
            }
            return storeList;
        } catch (JSONException e) {
            // JSON errors are only printed; like the other handlers this one falls through to the
            // null return.
            e.printStackTrace();
        } catch (IOException ex) {
            // Logged under HttpPostRequest's logger name, not this class's.
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        }catch (Exception e) {
            // Runtime failures such as a bad cast end here, logging a fixed message instead of the
            // exception itself.
            LogUtil.e("HTTP请求失败(com.quavivex.client.parking.service.StoreServiceImpl.findByLocation(String, String))");
        }
        return null;
    }

    /**
     * Sends the store name with coordinates converted from doubles to text, to the same endpoint
     * as findByLocation and with the same reply handling. For example lon 121.47 becomes "121.47",
     * while very small values appear in exponent form, such as 0.00001 becoming "1.0E-5", because
     * String.valueOf uses Double.toString.
     */
    @Override
    public List<Store> findByName(String name,double lon, double lan) {
        List<Store> storeList = null;
        try {
            Map<String, String> connParams = new HashMap<String, String>();
            connParams.put("storeName", name);
            connParams.put("locallon", String.valueOf(lon));
            connParams.put("locallat", String.valueOf(lan));
            URI uri = new URI("http://api.parking.example/app/store/getStoreListAjaxClient.do");
            HttpPostRequest request = new HttpPostRequest(connParams, uri);
            request.setCredentials(null);
            ClientHttpResponse httpResponse = request.executeInternal(null, null);
            //获取返回的Json数据
            String data = httpResponse.getBodyAsString();
            LogUtil.e(data);
            //把Json的字符串转换成成Json格式对象
            storeList = new ArrayList<Store>();
            JSONObject json = new JSONObject(data);
            if(json != null && !json.isNull("content")){
                JSONArray content = json.getJSONArray("content");                
                if (content != null) {
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject storeJson = (JSONObject) content.opt(i);
                        Store store = new Store();
                        store.setId(storeJson.getString("id"));
                        store.setName(storeJson.getString("name"));
                        store.setPhone(storeJson.getString("phone"));
                        store.setAddress(storeJson.getString("address"));
                        store.setLatitude(storeJson.getDouble("latitude"));
                        store.setLongitude(storeJson.getDouble("longitude"));
                        storeList.add(store);
                    }
                }
            }
            return storeList;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        }catch (Exception e) {
            LogUtil.e("HTTP请求失败(findByName)");
        }
        return null;
    }

	/**
	 * Fetches parks near the given point and maps each "content" element to a BaiduPlace, keeping
	 * coordinates as strings. Unlike the store lookups, the list is returned only inside the
	 * content check, so a reply whose "content" is missing or null falls through to return null
	 * rather than an empty list.
	 */
	@Override
	public List<BaiduPlace> nearByPark(String lon, String lat) {
		List<BaiduPlace> baiduPlaceList = null;
        try {
            Map<String, String> connParams = new HashMap<String, String>();
            connParams.put("lon", lon);
            connParams.put("lat", lat);
            URI uri = new URI("http://api.parking.example/app/appMVC/nearByPark.do");
            HttpPostRequest request = new HttpPostRequest(connParams, uri);
            request.setCredentials(null);
            ClientHttpResponse httpResponse = request.executeInternal(null, null);
            //获取返回的Json数据
            String data = httpResponse.getBodyAsString();
            LogUtil.e(data);
            //把Json的字符串转换成成Json格式对象
            baiduPlaceList = new ArrayList<BaiduPlace>();
            JSONObject json = new JSONObject(data);
            if(json != null && !json.isNull("content")){
                JSONArray content = json.getJSONArray("content");                
                if (content != null) {
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject placeJson = (JSONObject) content.opt(i);
                        BaiduPlace baiduPlace = new BaiduPlace();
                        baiduPlace.setName(placeJson.getString("name"));
                        baiduPlace.setDescription(placeJson.getString("description"));
                        baiduPlace.setLng(placeJson.getString("lng"));
                        baiduPlace.setLat(placeJson.getString("lat"));
                        baiduPlace.setAddress(placeJson.getString("address"));
                        // Read with getString like the other fields, so a place without
                        // "telephone" aborts the whole list.
                        baiduPlace.setTelephone(placeJson.getString("telephone"));
                        
                        baiduPlaceList.add(baiduPlace);
                    }
                }
                // The only exit that yields a list; an empty array gives an empty list here.
                return baiduPlaceList;
            }
           
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        }catch (Exception e) {
            LogUtil.e("HTTP请求失败(nearByPark)");
        }
        return null;
	}

	/**
	 * Reads the letters for an account. The user name gets the fixed "WEIXIN_" prefix and, with
	 * the password, is attached as request credentials while no form parameters are sent. As in
	 * nearByPark, a reply without "content" gives null, and an element missing "name", "text" or
	 * "remark" makes the whole result null.
	 */
	@Override
	public List<Letter> getLetter(String userName,String userPassword) {
		List<Letter> letterList = null;
        try {
        	// Only the local copy changes; passing "abc" sends "WEIXIN_abc", and a null name
        	// becomes "WEIXIN_null" through string concatenation.
        	userName = "WEIXIN_" + userName;
        	// Left empty, so the request carries only the credentials.
        	Map<String, String> connParams = new HashMap<String, String>();
            URI uri = new URI("http://api.parking.example/app/usercenter/myletter/letterClient.do");
            HttpPostRequest request = new HttpPostRequest(connParams, uri);
            UsernamePasswordCredentials creds = new UsernamePasswordCredentials(userName, userPassword);
            request.setCredentials(creds);
            ClientHttpResponse httpResponse = request.executeInternal(null, null);
            //获取返回的Json数据
            String data = httpResponse.getBodyAsString();
            LogUtil.e(data);
            //把Json的字符串转换成成Json格式对象
            letterList = new ArrayList<Letter>();
            JSONObject json = new JSONObject(data);
            if(json != null && !json.isNull("content")){
                JSONArray content = json.getJSONArray("content");                
                if (content != null) {
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject letterJson = (JSONObject) content.opt(i);
                        Letter letter = new Letter();
                        letter.setName(letterJson.getString("name"));
                        letter.setText(letterJson.getString("text"));
                        letter.setRemark(letterJson.getString("remark"));
                        letterList.add(letter);
                    }
                }
                return letterList;
            }
           
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
        }catch (Exception e) {
            LogUtil.e("HTTP请求失败(getLetter)");
        }
        return null;
	}


	/**
	 * Asks the backend to open a door, sending community and door identifiers and the direction as
	 * text, authenticated with the login stored by the application. Returns true only when the
	 * reply's "code" reads as 1. Any other code, a missing code or any exception gives false.
	 */
	@Override
	public boolean openDoor(String communityUuid,String doorUuid,int direction) {
		
	     try {
	    	 // The context must be the ParkingApplication set through setContext; a null or
	    	 // different context throws here and lands in the final catch, returning false before
	    	 // any request is made.
	    	 String userName = ((ParkingApplication) context).getAppManager().getLocalUserName();
	 		 String password = ((ParkingApplication) context).getAppManager().getLocalUserPassword();
	        final Map<String, String> connParams = new HashMap<String, String>();
	        connParams.put("communityId", communityUuid);
	        connParams.put("doorId", doorUuid);
	        // Passed through unchecked; direction 0 is sent as "0".
	        connParams.put("direction", String.valueOf(direction));
	        
	        URI uri = new URI("http://api.parking.example/app/appMVC/openDoor.do");
	        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(userName, password);
	      HttpPostRequest request = new HttpPostRequest(connParams, uri);
	      request.setCredentials(creds);           


	        final ClientHttpResponse httpResponse = request.executeInternal(null, null);
	        //获取返回的Json数据
	        String data = httpResponse.getBodyAsString();
	        LogUtil.e(data);
	        //把Json的字符串转换成成Json格式对象
	        
	        final JSONObject json = new JSONObject(data);
	        
	        // The code is rebuilt through text, so both a JSON number 1 and a string "1" pass. A
	        // value such as 1.0 becomes "1.0", fails Integer.valueOf with NumberFormatException
	        // and is caught below, giving false. A missing "code" throws JSONException, also
	        // false.
	        if (json != null && (Integer.valueOf("" + json.get("code")).intValue() == 1)) {
	        	return true;
	        } 
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (Exception ex) {
	         ex.printStackTrace();
	     }
		return false;
		
	}
	
	/**
	 * Same flow as openDoor against the park-door endpoint, with the direction fixed to "1" so
	 * callers cannot choose it.
	 */
	@Override
	public boolean openParkDoor(String communityUuid,String doorUuid) {	
	     try {	               
	    	 String userName = ((ParkingApplication) context).getAppManager().getLocalUserName();
	 		 String password = ((ParkingApplication) context).getAppManager().getLocalUserPassword();
	         final Map<String, String> connParams = new HashMap<String, String>();
	         connParams.put("communityId", communityUuid);
	         connParams.put("doorId", doorUuid);
	         connParams.put("direction", "1");
	         URI uri = new URI("http://api.parking.example/app/appMVC/openParkDoor.do");
	         HttpPostRequest request = new HttpPostRequest(connParams, uri);
	         UsernamePasswordCredentials creds = new UsernamePasswordCredentials(userName, password);
	         request.setCredentials(creds);  

	         final ClientHttpResponse httpResponse = request.executeInternal(null, null);
	         //获取返回的Json数据
	         String data = httpResponse.getBodyAsString();
	         LogUtil.e(data);
	         //把Json的字符串转换成成Json格式对象
	        
	         final JSONObject json = new JSONObject(data);
	        
	         if (json != null && (Integer.valueOf("" + json.get("code")).intValue() == 1)) {
	        	return true;
	         } 
	     } catch (JSONException e) {
	        e.printStackTrace();
	     } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (Exception ex) {
	         ex.printStackTrace();
	     }
		return false;
		
	}
	
	/**
	 * Lists communities for a city, with no credentials set on the request. getJSONArray is called
	 * without an isNull guard, so a missing or null "content" throws JSONException and the method
	 * returns null; an empty array returns an empty list.
	 */
	@Override
	public List<Community> getCommunityByCity(String city) {
		 List<Community> communityList = null;
	     try {
	        Map<String, String> connParams = new HashMap<String, String>();
	        connParams.put("city", city);       
	        URI uri = new URI("http://api.parking.example/app/appMVC/getCommunityByCity.do");
	        HttpPostRequest request = new HttpPostRequest(connParams, uri);
	        ClientHttpResponse httpResponse = request.executeInternal(null, null);
	        //获取返回的Json数据
	        String data = httpResponse.getBodyAsString();
	        LogUtil.e(data);
	        //把Json的字符串转换成成Json格式对象
	        communityList = new ArrayList<Community>();
	        JSONObject json = new JSONObject(data);
	        if (json != null) {
	        	// getJSONArray throws instead of returning null, so once this line succeeds the
	        	// following check passes.
	        	JSONArray content = json.getJSONArray("content");                
                if (content != null) {
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject communityJson = (JSONObject) content.opt(i);
                        Community community = new Community();
                        community.setId(communityJson.getString("id"));
                        community.setCity(communityJson.getString("city"));
                        community.setName(communityJson.getString("name"));
                        community.setAddress(communityJson.getString("address"));
                        communityList.add(community);
                    }
                }
                return communityList;
	        }
	        
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     }catch (Exception ex) {
	         ex.printStackTrace();
	     }
	    return null;
	}
	
	
	/**
	 * Requests an SMS code for the phone number and returns the "code" value of the "content"
	 * object. Null comes back if the request fails, "content" is not an object, or it has no
	 * "code". The body is not logged here.
	 */
	@Override
	public String getSmsCode(String tel) {
		String codeStr = null;
	     try {
	        Map<String, String> connParams = new HashMap<String, String>();
	        connParams.put("tel", tel);       
	        URI uri = new URI("http://api.parking.example/app/appMVC/getCode.do");
	        HttpPostRequest request = new HttpPostRequest(connParams, uri);
	        ClientHttpResponse httpResponse = request.executeInternal(null, null);
	        //获取返回的Json数据
	        String data = httpResponse.getBodyAsString();
	        //把Json的字符串转换成成Json格式对象
	        JSONObject json = new JSONObject(data);
	        if (json != null) {
	        	// getJSONObject throws when "content" is absent, null or not an object, which
	        	// leaves codeStr null.
	        	JSONObject content = json.getJSONObject("content");                
                if (content != null) {
                	codeStr = content.getString("code");
                }
	        }
	        
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     }catch (Exception ex) {
	         ex.printStackTrace();
	     }
	    return codeStr;
	}
	
	/**
	 * Registers a phone number and password, returning true only when "code" reads as 1. This
	 * method has no catch-all, so a non-integer code raises NumberFormatException to the caller
	 * instead of giving false, and other runtime exceptions propagate likewise.
	 */
	@Override
	public boolean submitRegister(String tel,String pwd) {
		boolean result = false;
	     try {
	        Map<String, String> connParams = new HashMap<String, String>();
	        connParams.put("tel", tel);   
	        connParams.put("pwd", pwd); 
	        URI uri = new URI("http://api.parking.example/app/appMVC/submitRegister.do");
	        HttpPostRequest request = new HttpPostRequest(connParams, uri);
	        ClientHttpResponse httpResponse = request.executeInternal(null, null);
	        //获取返回的Json数据
	        String data = httpResponse.getBodyAsString();
	        LogUtil.e(data);
	        //把Json的字符串转换成成Json格式对象
	        JSONObject json = new JSONObject(data);
	        if (json != null) {
	        	// "" + value turns a number 1 or a string "1" into "1" before parsing.
	        	int code = Integer.valueOf("" + json.get("code")).intValue();                
                if (code == 1) {
                	result = true;
                }
	        }
	        
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     }
	    return result;
	}
	
	/**
	 * Looks up a member by name and builds a SimpleMember from the "content" object. A missing or
	 * null "content" returns null without throwing. If any of the five fields is absent or of the
	 * wrong type, JSONException makes the result null too.
	 */
	@Override
	public SimpleMember findSimpleMemberByName(String name) {
		SimpleMember simpleMember = null;
	     try {
	        Map<String, String> connParams = new HashMap<String, String>();
	        connParams.put("name", name);       
	        URI uri = new URI("http://api.parking.example/app/appMVC/findSimpleMemberByName.do");
	        HttpPostRequest request = new HttpPostRequest(connParams, uri);
	        ClientHttpResponse httpResponse = request.executeInternal(null, null);
	        //获取返回的Json数据
	        String data = httpResponse.getBodyAsString();
	        LogUtil.e(data);
	        //把Json的字符串转换成成Json格式对象
	        JSONObject json = new JSONObject(data);
	        // This guard lets an explicit null "content" return null quietly instead of printing a
	        // JSON stack trace.
	        if(json != null && !json.isNull("content")){
	        	JSONObject jo  = json.getJSONObject("content");
                if (jo != null) {
                	simpleMember = new SimpleMember();
                	simpleMember.setName(jo.getString("name"));
                	simpleMember.setTrueName(jo.getString("trueName"));
                	// accountMoney keeps fractions while accountScore and accountCoupon are read
                	// with getInt, which truncates; a score of 12.7 would become 12.
                	simpleMember.setAccountMoney(jo.getDouble("accountMoney"));
                	simpleMember.setAccountScore(jo.getInt("accountScore"));
                	simpleMember.setAccountCoupon(jo.getInt("accountCoupon"));
                }
	        }
	        return simpleMember;
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     }catch (Exception ex) {
	         ex.printStackTrace();
	     }
	    return null;
	}
	
	/**
	 * Same mapping as findSimpleMemberByName but keyed by phone number and without the isNull
	 * guard. A missing or null "content" throws JSONException and returns null, so the caller sees
	 * the same null either way.
	 */
	@Override
	public SimpleMember findSimpleMemberByMobile(String tel) {
		SimpleMember simpleMember = null;
	     try {
	        Map<String, String> connParams = new HashMap<String, String>();
	        connParams.put("tel", tel);       
	        URI uri = new URI("http://api.parking.example/app/appMVC/findSimpleMemberByMobile.do");
	        HttpPostRequest request = new HttpPostRequest(connParams, uri);
	        ClientHttpResponse httpResponse = request.executeInternal(null, null);
	        //获取返回的Json数据
	        String data = httpResponse.getBodyAsString();
	        LogUtil.e(data);
	        //把Json的字符串转换成成Json格式对象
	        JSONObject json = new JSONObject(data);
	        if (json != null) {
	        	JSONObject jo = json.getJSONObject("content");
                if (jo != null) {
                	simpleMember = new SimpleMember();
                	simpleMember.setName(jo.getString("name"));
                	simpleMember.setTrueName(jo.getString("trueName"));
                	simpleMember.setAccountMoney(jo.getDouble("accountMoney"));
                	simpleMember.setAccountScore(jo.getInt("accountScore"));
                	simpleMember.setAccountCoupon(jo.getInt("accountCoupon"));
                }
                return simpleMember;
	        }
	        
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     }catch (Exception ex) {
	         ex.printStackTrace();
	     }
	    return null;
	}
	
	/**
	 * Asks whether a member exists for the phone number: true only when "code" reads as 1, and
	 * false for other codes, parse failures or request errors.
	 */
	@Override
	public boolean findMemberByMobile(String tel) {
		boolean result = false;
	     try {
	        Map<String, String> connParams = new HashMap<String, String>();
	        connParams.put("tel", tel);       
	        URI uri = new URI("http://api.parking.example/app/appMVC/findMemberByMobile.do");
	        HttpPostRequest request = new HttpPostRequest(connParams, uri);
	        ClientHttpResponse httpResponse = request.executeInternal(null, null);
	        //获取返回的Json数据
	        String data = httpResponse.getBodyAsString();
	        LogUtil.e(data);
	        //把Json的字符串转换成成Json格式对象
	        JSONObject json = new JSONObject(data);
	        if (json != null) {
	        	int code = Integer.valueOf("" + json.get("code")).intValue();                
                if (code == 1) {
                	result = true;
                }
	        }
	        
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     }catch (Exception ex) {
	         ex.printStackTrace();
	     }
	    return result;
	}
	
	/**
	 * Changes the password for the phone number, using the same rule that only a "code" of 1 means
	 * success, with false on any failure.
	 */
	@Override
	public boolean changePassword(String tel, String pwd) {
		boolean result = false;
	     try {
	    	 Map<String, String> connParams = new HashMap<String, String>();
	    	 connParams.put("tel", tel); 
	    	 connParams.put("pwd", pwd); 
	    	 URI uri = new URI("http://api.parking.example/app/appMVC/changePassword.do");
	         HttpPostRequest request = new HttpPostRequest(connParams, uri);
	         ClientHttpResponse httpResponse = request.executeInternal(null, null);
	         //获取返回的Json数据
	         String data = httpResponse.getBodyAsString();
	         LogUtil.e(data);
	         //把Json的字符串转换成成Json格式对象
	         JSONObject json = new JSONObject(data);
	         if (json != null) {
		        int code = Integer.valueOf("" + json.get("code")).intValue();                
	            if (code == 1) {
	               result = true;
	            }
		     }
	        
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     }catch (Exception ex) {
	         ex.printStackTrace();
	     }
	    return result;
	}
	
	/**
	 * Returns the "content" field of the weather reply as text, whatever its JSON type. A missing
	 * key throws and leaves the result null.
	 */
	@Override
	public String getWeather(String city) {
		String weather = null;
	     try {
	        Map<String, String> connParams = new HashMap<String, String>();
	        connParams.put("city", city);       
	        URI uri = new URI("http://api.parking.example/app/appMVC/getWeather.do");
	        HttpPostRequest request = new HttpPostRequest(connParams, uri);
	        request.setCredentials(null);
	        ClientHttpResponse httpResponse = request.executeInternal(null, null);
	        //获取返回的Json数据
	        String data = httpResponse.getBodyAsString();
	        //把Json的字符串转换成成Json格式对象
	        JSONObject json = new JSONObject(data);
	        if(json != null){
	        	 // String.valueOf turns a nested object into its JSON text and an explicit JSON
	        	 // null into the string "null", not a Java null.
	        	 weather = String.valueOf(json.get("content"));	        
	        }
	        
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     }catch (Exception ex) {
	         ex.printStackTrace();
	     }
	    return weather;
	}

	/**
	 * Nothing in this class assigns context except setContext, which must run with the
	 * ParkingApplication before the door methods.
	 */
	public Context getContext() {
		return context;
		
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Looks up a member by one kind of identifier chosen by type: 1 sends it as "tel", 2 as
	 * "wxCode", 3 as "qqOpenId" and 4 as "sinaOpenId", while any other type sends no parameters at
	 * all. The reply yields a SimpleMember carrying name, true name and password only when "code"
	 * reads as 1. Any other code returns null, as do parse and request failures.
	 */
	@Override
	public SimpleMember findSimpleMemberByMobilePWD(String par, int type) {
		SimpleMember simpleMember = null;
	     try {
	        Map<String, String> connParams = new HashMap<String, String>();
	        // The tests are separate but compare against distinct values, so at most one key is
	        // put; type 3 with "x" sends only qqOpenId=x.
	        if(type==1){
	        	connParams.put("tel", par);       
		    }
	        if(type==2){
	        	connParams.put("wxCode", par);       
		    }
	        if(type==3){
	        	connParams.put("qqOpenId", par);       
		    }
	        if(type==4){
	        	connParams.put("sinaOpenId", par);       
		    }
	        
	        URI uri = new URI("http://api.parking.example/app/appMVC/findSimpleMemberByMobilePWD.do");
	        HttpPostRequest request = new HttpPostRequest(connParams, uri);
	        ClientHttpResponse httpResponse = request.executeInternal(null, null);
	        //获取返回的Json数据
	        String data = httpResponse.getBodyAsString();
	        //把Json的字符串转换成成Json格式对象
	        JSONObject json = new JSONObject(data);
	        if (json != null) {
	        	
	        	// A non-integer code throws NumberFormatException here, which the final catch
	        	// turns into a null result.
	        	int code = Integer.valueOf("" + json.get("code")).intValue();
	        	 if(code == 1){
	        		 JSONObject jo = json.getJSONObject("content");
		                if (jo != null) {
		                	simpleMember = new SimpleMember();
		                	simpleMember.setName(jo.getString("name"));
		                	simpleMember.setTrueName(jo.getString("trueName"));
		                	simpleMember.setPassword(jo.getString("password"));
		                }
	        	 }
	        	
                // Reached with null when the code is not 1, since simpleMember is assigned only
                // inside that branch.
                return simpleMember;
	        }
	        
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     } catch (URISyntaxException ex) {
	         Logger.getLogger(HttpPostRequest.class.getName()).log(Level.SEVERE, null, ex);
	     }catch (Exception ex) {
	         ex.printStackTrace();
	     }
	    return null;
	}

}
