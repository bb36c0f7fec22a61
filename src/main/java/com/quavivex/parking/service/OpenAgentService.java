package com.quavivex.parking.service;

import com.quavivex.android.service.RemoteServcie;
import com.quavivex.parking.model.BaiduPlace;
import com.quavivex.parking.model.Community;
import com.quavivex.parking.model.Letter;
import com.quavivex.parking.model.SimpleMember;
import com.quavivex.parking.model.Store;

import java.util.List;

/**
 * Remote operations; boolean results report success, and list results may be null, which
 * DaemonService treats as empty.
 */
public interface OpenAgentService extends RemoteServcie {

	public boolean changePassword(String oldpwd, String newpwd);

	public boolean openDoor(String macUnid, String cmd, int parkingNum);

	public String getWeather(String cityCode);

	public List<Store> findByName(String name, double longitue, double latitue);

	public List<Letter> getLetter(String userName, String password);

	public boolean submitRegister(String name, String password);

	public boolean findMemberByMobile(String mobile);

	public List<Store> findByLocation(String longitue, String latitue);

	public boolean openParkDoor(String arg0, String arg1);

	/**
	 * The password is passed as an int here, while other methods take passwords as String.
	 */
	public SimpleMember findSimpleMemberByMobilePWD(String userName,
			int password);

	public SimpleMember findSimpleMemberByMobile(String phoneNo);

	public List<BaiduPlace> nearByPark(String longitue, String latitue);

	public List<Community> getCommunityByCity(String cityName);

	public SimpleMember findSimpleMemberByName(String phoneNo);

	public String getSmsCode(String mobile);
	
	
}
