/*
 * Builds the community tab: a looping banner of four images with a row of indicator dots kept in
 * step with the current page, and a grid of buttons that open other screens or ask the device
 * manager to open a door over Bluetooth. Before a door is opened, the user must be logged in,
 * Bluetooth must be on, the phone must be near the access device and a community uuid must be
 * stored. The title shows the stored community name, set when the view is built and again on each
 * resume. onReceiver swaps the icons of the two gate buttons when an OPENDOORUI intent reports
 * whether the phone is in Bluetooth range, using button fields assigned in onCreateView.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.android.BaseFragment;
import com.quavivex.android.util.StringUtils;
import com.quavivex.android.util.ToastUtil;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;
import com.quavivex.parking.task.AppManager;
import com.quavivex.parking.task.DeviceManager;
import com.quavivex.parking.ui.autoscrollviewpager.AutoScrollViewPager;
import com.quavivex.parking.ui.autoscrollviewpager.ImagePagerAdapter;
import com.quavivex.parking.view.ZtBigButton;
import com.quavivex.parking.view.ZtSmallButton;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentCommunity extends BaseFragment {
    private TextView btBack;
    private TextView btTitle;
    private AutoScrollViewPager autoScrollViewPager;
    private ZtBigButton bt_communityb1;
    private ZtBigButton bt_communityb2;
    /**
     * Drawable resource ids for the banner, in display order; its size also sets how many
     * indicator dots are created.
     */
    private List<Integer> imageIdList;
    private ViewGroup viewPoints;
    /**
     * One indicator dot per banner image, indexed the same way as imageIdList; onPageSelected maps
     * pager positions into this range.
     */
    private ImageView[] imageViews;
    /**
     * Holds only the most recent dot built by the creation loop, because each pass overwrites it.
     */
    private ImageView imageView;
    private ZtSmallButton bt_community2;
    private ZtSmallButton bt_community3;

    /**
     * Only the title bar's back control is handled, and it opens the community selection screen;
     * any other id falls through with no effect. btBack registers this fragment as its listener in
     * onCreateView.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back:
                startActivity(SysSelectCommunityActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_commnuity_activity, container, false);
        // localBroadcastManager is inherited from BaseFragment and is set here, before
        // registerBroadcast runs at the end of this method.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        btBack = (TextView) view.findViewById(R.id.title_back);
        btTitle = (TextView) view.findViewById(R.id.title_center);
        bt_communityb1 = (ZtBigButton) view.findViewById(R.id.bt_communityb1);
        bt_communityb2 = (ZtBigButton) view.findViewById(R.id.bt_communityb2);

        autoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        imageIdList = new ArrayList<Integer>();
        imageIdList.add(R.drawable.icon_community_t_1);
        imageIdList.add(R.drawable.icon_community_t_2);
        imageIdList.add(R.drawable.icon_community_t_3);
        imageIdList.add(R.drawable.icon_community_t_4);
        viewPoints = (ViewGroup) view.findViewById(R.id.viewGroup);
        // The dot array is sized from the image list, so adding an image to the list also adds a
        // matching dot.
        imageViews = new ImageView[imageIdList.size()];
        for (int i = 0; i < imageIdList.size(); i++) {
            imageView = new ImageView(getCurrentActivity());
            // Each dot is 20 by 20 with margins of 10 on the left and right; LayoutParams take
            // these as raw pixels, not density-independent units.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(10, 0, 10, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            // The first dot is marked as the current one before any page-change event has arrived;
            // every other dot starts plain.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
            viewPoints.addView(imageViews[i]);
        }
        // With infinite looping on, pager positions can run past the number of images, which is
        // why onPageSelected reduces the position modulo the dot count.
        getAutoScrollViewPager().setAdapter(new ImagePagerAdapter(getActivity().getApplicationContext(), imageIdList)
                .setInfiniteLoop(true));
        // Tapping the banner opens the car rental screen, the same target as the first big button,
        // with no login check.
        getAutoScrollViewPager().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(UserCenterCarRentalActivity.class);
            }
        });
        getAutoScrollViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is folded into the dot range, that dot is focused and every other
                // dot is reset. With 4 dots and position 5, idx is 1, so dot 1 is focused and dots
                // 0, 2 and 3 become plain.
                for (int i = 0; i < imageViews.length; i++) {
                    int idx = position % imageViews.length;
                    imageViews[idx].setBackgroundResource(R.drawable.page_indicator_focused);
                    if (idx != i) {
                        imageViews[i].setBackgroundResource(R.drawable.page_indicator);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Auto-scroll is given an interval of 2000 and started as part of building the view.
        getAutoScrollViewPager().setInterval(2000);
        getAutoScrollViewPager().startAutoScroll();
        // When no name is stored, the title falls back to a fixed prompt to select a community;
        // onResume repeats this so a name chosen on the selection screen appears on return.
        String communityName = ((ParkingApplication) getApplicationContext())
                .getAppManager().getCommunityName();
        if (communityName != null) {
            btTitle.setText(communityName);
        } else {
            btTitle.setText("选择社区");
        }
        btBack.setOnClickListener(this);
        bt_communityb1.addClickListener(new ZtBigButton.ClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(UserCenterCarRentalActivity.class);
            }
        });
        // Needs a stored community uuid but no login. The uuid is appended as a query parameter to
        // a web address, which is passed under the extra key "url" to the web view screen.
        bt_communityb2.addClickListener(new ZtBigButton.ClickListener() {
            @Override
            public void onClick(View view) {
                String communityUuid = ((ParkingApplication) getApplicationContext()).getAppManager().getCommunityUuid();
                if (StringUtils.isNullOrEmpty(communityUuid)) {
                    ToastUtil.showShort(getCurrentActivity(), "请先选择您的社区!");
                } else {
                    Intent intent = new Intent(getCurrentActivity(), SysWebViewActivity.class);
                    intent.putExtra("url", "http://wap.parking-portal.example/app/communityBoard.do?communityId=" + communityUuid);
                    startActivity(intent);
                }
            }
        });
        // Opens the car beauty screen with no login, Bluetooth or community checks.
        ZtSmallButton bt_community1 = (ZtSmallButton) view.findViewById(R.id.bt_community1);
        bt_community1.addClickListener(new ZtSmallButton.ClickListener() {
            @Override
            public void onClick(View view) {//汽车美容
                startActivity(CommunityCarBeautyActivity.class);
            }
        });

        bt_community2 = (ZtSmallButton) view.findViewById(R.id.bt_community2);
        // Each failed check stops the chain, either by opening the login screen or by showing a
        // toast. Only when all pass is progress shown and onKeyOpen called, with direction 1 here
        // and 2 for bt_community3.
        bt_community2.addClickListener(new ZtSmallButton.ClickListener() {
            @Override
            public void onClick(final View view) {
                if (!((ParkingApplication) getApplicationContext()).appIsLogin()) {
                    startActivity(SysLoginActivity.class);
                } else {
                    boolean isOpenBluetooth = ((ParkingApplication) getApplicationContext()).getAppManager().isOpenBluetooth();//是否打开蓝牙
                    if (!isOpenBluetooth) {
                        ToastUtil.showShort(getCurrentActivity(), "请先打开蓝牙");
                    } else {
                        boolean isInBluetooth = ((ParkingApplication) getApplicationContext()).getAppManager().isInBluetooth();

                        if(!isInBluetooth){
                            ToastUtil.showShort(getCurrentActivity(), "请在门禁设备附近操作");
                        }else{
                            // The community uuid is only checked inside onKeyOpen, after the
                            // progress indicator is already shown.
                            showProgress();
                            onKeyOpen(1);
                        }

                    }
                }
            }
        });

        bt_community3 = (ZtSmallButton) view.findViewById(R.id.bt_community3);
        // Same chain of checks as bt_community2; the only difference is the direction value passed
        // on.
        bt_community3.addClickListener(new ZtSmallButton.ClickListener() {
            @Override
            public void onClick(final View view) {
                if (!((ParkingApplication) getApplicationContext()).appIsLogin()) {
                    startActivity(SysLoginActivity.class);
                } else {
                    boolean isOpenBluetooth = ((ParkingApplication) getApplicationContext()).getAppManager().isOpenBluetooth();//是否打开蓝牙
                    if (!isOpenBluetooth) {
                        ToastUtil.showShort(getCurrentActivity(), "请先打开蓝牙");
                    } else {
                        boolean isInBluetooth = ((ParkingApplication) getApplicationContext()).getAppManager().isInBluetooth();

                                if(!isInBluetooth){
                                    ToastUtil.showShort(getCurrentActivity(), "请在门禁设备附近操作");
                                }else{
                                    showProgress();
                                    onKeyOpen(2);
                                }

                    }

                }

            }
        });
        ZtSmallButton bt_community4 = (ZtSmallButton) view.findViewById(R.id.bt_community4);
        // Requires login and a stored community uuid, but not Bluetooth, before opening the screen
        // for sending a QR code.
        bt_community4.addClickListener(new ZtSmallButton.ClickListener() {//二维码
            @Override
            public void onClick(View view) {
                if (!((ParkingApplication) getApplicationContext()).appIsLogin()) {
                    startActivity(SysLoginActivity.class);
                } else {
                    String communityUuid = ((ParkingApplication) getApplicationContext()).getAppManager().getCommunityUuid();
                    if (StringUtils.isNullOrEmpty(communityUuid)) {
                        ToastUtil.showShort(getCurrentActivity(), "请先选择您的社区!");
                    } else {
                        startActivity(UserCenterSendQrcodeActivity.class);
                    }
                }
            }
        });
        ZtSmallButton bt_community5 = (ZtSmallButton) view.findViewById(R.id.bt_community5);
        // Runs the same login, Bluetooth and proximity checks as the gate buttons, then goes to
        // openParkDoor rather than onKeyOpen.
        bt_community5.addClickListener(new ZtSmallButton.ClickListener() {
            @Override
            public void onClick(View view) {
                if (!((ParkingApplication) getApplicationContext()).appIsLogin()) {
                    startActivity(SysLoginActivity.class);
                } else {
                    boolean isOpenBluetooth = ((ParkingApplication) getApplicationContext()).getAppManager().isOpenBluetooth();//是否打开蓝牙
                    if (!isOpenBluetooth) {
                        ToastUtil.showShort(getCurrentActivity(), "请先打开蓝牙");
                    } else {
                        boolean isInBluetooth = ((ParkingApplication) getApplicationContext()).getAppManager().isInBluetooth();
                                        if(!isInBluetooth){
                                            ToastUtil.showShort(getCurrentActivity(), "请在门禁设备附近操作");
                                        }else{
                                            showProgress();
                                            openParkDoor();
                                        }

                    }
                }
            }
        });
        ZtSmallButton bt_community6 = (ZtSmallButton) view.findViewById(R.id.bt_community6);
        // Requires only login, then opens the car rental screen.
        bt_community6.addClickListener(new ZtSmallButton.ClickListener() {
            @Override
            public void onClick(View view) {
                if (!((ParkingApplication) getApplicationContext()).appIsLogin()) {
                    startActivity(SysLoginActivity.class);
                } else {
                    startActivity(UserCenterCarRentalActivity.class);
                }
            }
        });
        // Registration comes last, after bt_community2 and bt_community3 are assigned, because
        // onReceiver uses both fields.
        registerBroadcast();//注册广播
        return view;
    }

    @Override
    protected void initData() {
        // Nothing is added to the base class's data setup.
        super.initData();

    }

    /**
     * Reads the community uuid from AppManager; if it is null or empty, the user is asked to
     * select a community and the device manager is not called. Otherwise
     * DeviceManager.openParkDoor gets a callback, the uuid and the fixed string "001". Success
     * does nothing, and any failure shows the same toast asking the user to register for smart
     * access at the property office, whatever the result object holds.
     */
    private void openParkDoor() {
        AppManager appManager = ((ParkingApplication) getApplicationContext()).getAppManager();
        String communityUuid = appManager.getCommunityUuid();
        if (StringUtils.isNullOrEmpty(communityUuid)) {
            ToastUtil.showShort(getCurrentActivity(), "请先选择您的社区!");
        } else {
            ((ParkingApplication) getApplicationContext()).getDeviceManger().openParkDoor(new DeviceManager.DeviceCallBack() {
                @Override
                public void notifySuccess(Object result) {

                }

                @Override
                public void notifyFail(Object result) {
                    ToastUtil.showShort(getCurrentActivity(), "请先到物业处办理智能门禁!");
                }
            }, communityUuid, "001");
        }
    }

    /**
     * Follows the same uuid check and callback handling as openParkDoor, but calls the device
     * manager's onKeyOpen with the direction added after "001". The gate buttons pass 1 or 2.
     */
    private void onKeyOpen(int direction) {
        AppManager appManager = ((ParkingApplication) getApplicationContext()).getAppManager();
        String communityUuid = appManager.getCommunityUuid();
        if (StringUtils.isNullOrEmpty(communityUuid)) {
            ToastUtil.showShort(getCurrentActivity(), "请先选择您的社区!");
        } else {
            ((ParkingApplication) getApplicationContext()).getDeviceManger().onKeyOpen(new DeviceManager.DeviceCallBack() {

                @Override
                public void notifyFail(Object result) {
                    ToastUtil.showShort(getCurrentActivity(), "请先到物业处办理智能门禁!");
                }

                @Override
                public void notifySuccess(Object result) {

                }
            }, communityUuid, "001", direction);
        }
    }

    /**
     * Refreshes the title each time the fragment resumes, so a community picked on another screen
     * appears here.
     */
    @Override
    public void onResume() {
        super.onResume();
        String communityName = ((ParkingApplication) getApplicationContext()).getAppManager().getCommunityName();
        if (communityName != null) {
            btTitle.setText(communityName);
        } else {
            btTitle.setText("选择社区");
        }
    }

    /**
     * Only intents whose type extra is OPENDOORUI are acted on; the rest are left to the base
     * class. A missing isInBluetooth extra defaults to false, giving the out-of-range icon.
     */
    @Override
    protected void onReceiver(Intent intent) {
        super.onReceiver(intent);
        String type = intent.getExtras().getString("com.quavivex.client.LOGINBROADCAST_TYPE");
        if ("OPENDOORUI".equals(type)) {//开关门
            boolean isInBluetooth=false;
            if(intent!=null){
                isInBluetooth=intent.getBooleanExtra("isInBluetooth",false);
            }
            // In range, both gate buttons get icon_community_3; out of range, both get
            // icon_community_1. refreshDrawableState follows each icon change.
            if(isInBluetooth){
                bt_community2.setmImage(R.drawable.icon_community_3);
                bt_community3.setmImage(R.drawable.icon_community_3);
                bt_community2.refreshDrawableState();
                bt_community3.refreshDrawableState();
            }else{
                bt_community2.setmImage(R.drawable.icon_community_1);
                bt_community3.setmImage(R.drawable.icon_community_1);
                bt_community3.refreshDrawableState();
                bt_community2.refreshDrawableState();
            }
        }
    }

    /**
     * The getters and setters here swap only field references; a replaced view gets no listeners,
     * and the layout is not changed. onResume writes the title into whatever btTitle holds at the
     * time.
     */
    public TextView getBtBack() {
        return btBack;
    }

    public void setBtBack(TextView btBack) {
        this.btBack = btBack;
    }

    public TextView getBtTitle() {
        return btTitle;
    }

    public void setBtTitle(TextView btTitle) {
        this.btTitle = btTitle;
    }

    /**
     * onCreateView assigns the pager field first and then configures the adapter, listeners and
     * auto-scroll through this getter.
     */
    public AutoScrollViewPager getAutoScrollViewPager() {
        return autoScrollViewPager;
    }

    public void setAutoScrollViewPager(AutoScrollViewPager autoScrollViewPager) {
        this.autoScrollViewPager = autoScrollViewPager;
    }


    /**
     * Returns the big button that opens the car rental screen; its listener is attached in
     * onCreateView.
     */
    public ZtBigButton getBt_communityb1() {
        return bt_communityb1;
    }

    public void setBt_communityb1(ZtBigButton bt_communityb1) {
        this.bt_communityb1 = bt_communityb1;
    }

    /**
     * Returns the big button that opens the community web page, which needs a stored community
     * uuid.
     */
    public ZtBigButton getBt_communityb2() {
        return bt_communityb2;
    }

    public void setBt_communityb2(ZtBigButton bt_communityb2) {
        this.bt_communityb2 = bt_communityb2;
    }
}
