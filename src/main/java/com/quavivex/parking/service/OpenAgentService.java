/*
 * Declares the remote calls the parking app makes: member lookups, registration, password change
 * and SMS codes, door and park-gate opening, weather, store, park and community searches, and
 * letter fetching. DaemonService reaches the letter call through OpenAgentServiceImpl.
 */
package com.quavivex.parking.service;

import com.quavivex.android.service.RemoteServcie;
import com.quavivex.parking.model.BaiduPlace;
import com.quavivex.parking.model.Community;
import com.quavivex.parking.model.Letter;
import com.quavivex.parking.model.SimpleMember;
import com.quavivex.parking.model.Store;

import java.util.List;

public interface OpenAgentService extends RemoteServcie {

	public boolean changePassword(String tel, String pwd);

	public boolean openDoor(String communityUuid, String doorUuid, int direction);

	public String getWeather(String city);

	/**
	 * Coordinates are doubles here but strings in findByLocation and nearByPark, so callers must
	 * convert them to suit each method.
	 */
	public List<Store> findByName(String name, double longitue, double latitue);

	public List<Letter> getLetter(String userName, String password);

	public boolean submitRegister(String tel, String pwd);

	public boolean findMemberByMobile(String mobile);

	public List<Store> findByLocation(String longitue, String latitue);

	public boolean openParkDoor(String communityUuid, String doorUuid);

	/**
	 * type says what par holds: 1 phone, 2 WeChat code, 3 QQ openId, 4 Sina openId.
	 */
	public SimpleMember findSimpleMemberByMobilePWD(String par,
			int type);

	public SimpleMember findSimpleMemberByMobile(String phoneNo);

	public List<BaiduPlace> nearByPark(String longitue, String latitue);

	public List<Community> getCommunityByCity(String cityName);

	public SimpleMember findSimpleMemberByName(String name);

	public String getSmsCode(String mobile);
	
	
}
