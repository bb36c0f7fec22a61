/*
 * Starts a WeChat payment for an order and shows its result page. initData registers the app id
 * and, if the intent has an "orderId", runs a Task that posts the id to the server. The Task then
 * reads the JSON reply's "content" field as XML, turns it into a map with decodeXml and fills a
 * PayReq that is sent through the SDK. The web view then loads the order's result page, or the
 * offline page without network. initData uses the web view, so initView must already have bound
 * it.
 */
package com.quavivex.parking.pay.tenpay;

import android.util.Log;
import android.util.Xml;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavivex.android.BaseActivity;
import com.quavivex.android.remote.ClientHttpResponse;
import com.quavivex.android.util.Task;
import com.quavivex.parking.R;
import com.quavivex.parking.remoting.HttpPostRequest;
import com.quavivex.parking.view.ZtWebView;

import java.io.StringReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class TenpayActivity extends BaseActivity {
	
	/**
	 * Created at field initialisation, with the activity as its context.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private PayReq req;
	
	private ZtWebView ztWebView;
	
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_tenpay);
		ztWebView = (ZtWebView) this.findViewById(R.id.ztWebView);
		ztWebView.setActivity(this);
		ztWebView.registerJavaScriptInterface();
	}
	
	@Override
	protected void initData() {
		super.initData();
		req = new PayReq();
		msgApi.registerApp(Constants.APP_ID);
		final String orderId=this.getIntent().getStringExtra("orderId");
		// With no orderId no payment is requested, yet the result page below still loads, with the
		// text "null" as its sno value.
		if(orderId!=null){
			startTenPay(orderId);
		}
	
		String url = null;
		// 判断网络是否可用
		if (super.networkState()) {
			url = "http://wap.parking.example/app/mall/pay/tenpayResult.do"+"?sno="+orderId;
			this.getZtWebView().loadUrl(url);
		} else {
			this.getZtWebView().loadUrl("file:///android_asset/network.html");
		}
		
	}
	/**
	 * 请求预支付订单并调起微信支付。
	 */
	private void startTenPay(final String orderId){
		Task task = new Task(this) {
			@Override
			protected Object doRun() {
				try {
					Map<String, String> mapParm = new HashMap<String, String>();
					mapParm.put("orderId",orderId);
					//提交
					URI uri=new URI("http://wap.parking.example/app/pay/tenpay/doTenpay.do");
					HttpPostRequest postRequest=new HttpPostRequest(mapParm,uri);
					postRequest.setCredentials(null);
					// The request is sent without extra headers and without a body.
					ClientHttpResponse response=postRequest.executeInternal(null, null);
					String content=response.getBodyAsString();
					
					
				    Log.e("orion",content);
				    // A malformed reply makes this constructor throw, and the catch below then
				    // finishes the activity.
				    JSONObject jsonObject=new JSONObject(content);
				   
					if(jsonObject!=null){
						// get throws when "content" is missing, which also ends in the catch and
						// finishes the activity.
						Object xml=jsonObject.get("content");
						if(xml!=null){
							// decodeXml returns null when parsing fails, so the map.get below
							// throws and the activity finishes.
							Map<String, String> map = decodeXml(String.valueOf(xml));
							Log.e("appid", map.get("appid")+"");
							req.appId = map.get("appid");
							req.partnerId = map.get("partnerid");
							req.prepayId = map.get("prepayid");
							// The package value is fixed. The other fields are copied from the XML
							// tags appid, partnerid, prepayid, noncestr, timestamp and sign, and a
							// missing tag leaves its field null.
							req.packageValue = "Sign=WXPay";
							req.nonceStr = map.get("noncestr");
							req.timeStamp = map.get("timestamp");	
							req.sign = map.get("sign");
							msgApi.registerApp(Constants.APP_ID);
							boolean result=msgApi.sendReq(req);

							// sendReq returns false when the SDK could not dispatch the request,
							// and the activity then closes.
							if (!result)
								TenpayActivity.this.finish();
						
						}
					}
					
				
				}catch (Exception e) {
					e.printStackTrace();
					// Any failure in the request, parsing or sending ends the activity.
					TenpayActivity.this.finish();
				}
				return null;
			}
		};
		task.execute();
	}
	
	/** 
     * 解析xml方法 
     *  
     * @param xml 
     * @return 把xml的信息封装成Map 
     */  
    public Map<String, String> decodeXml(String xml) {  
        try {  
            Map<String, String> map = new HashMap<String, String>();  
            // 创建XmlPullParser  
            XmlPullParser parser = Xml.newPullParser();  
            parser.setInput(new StringReader(xml));
            // 得到解析事件过程  
            int event = parser.getEventType();  
            while (event != XmlPullParser.END_DOCUMENT) {  
                String nodeName=parser.getName();  
                switch (event) {  
                    case XmlPullParser.START_DOCUMENT:  
                        break;  
                    case XmlPullParser.START_TAG:  
                        // Each start tag except the root "xml" becomes a key holding its text, so
                        // <xml><appid>a1</appid><sign>s9</sign></xml> gives {appid=a1, sign=s9}. A
                        // repeated tag keeps its last value.
                        if(!"xml".equals(nodeName)){  
                            //把第一个值，和下一个值以map的格式保存起来。  
                            //nextText()  如果当前节点的下一个节点是Text节点那么就返回这个text节点里的值  
                            map.put(nodeName, parser.nextText());  
                        }  
                        break;  
                }  
                  
                // After nextText the parser stands on the element's end tag, so next moves on to
                // the following element.
                event = parser.next();  
            }  
            return map;  
        } catch (Exception e) {  
            Log.e("orion",e.toString());  
        }  
        // null means the XML could not be parsed, for example when an element holds child elements
        // and nextText throws.
        return null;     
    }

	/**
	 * @return the ztWebView
	 */
	public ZtWebView getZtWebView() {
		return ztWebView;
	}

	/**
	 * @param ztWebView the ztWebView to set
	 */
	public void setZtWebView(ZtWebView ztWebView) {
		this.ztWebView = ztWebView;
	}

	
	
	
}
