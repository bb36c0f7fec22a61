/*
 * Builds the user-center tab. onCreateView inflates the layout and keeps the header views in
 * fields. It also fills two UITableView menus and routes each tap through a login check. That
 * check opens SysLoginActivity for a logged-out user, or WebViewActivity with a page address in
 * the "pageurl" extra. Each onResume calls loadMemberDetail, which looks the local user up through
 * OpenAgentService when the network is up. It then writes the name, score, money and coupon values
 * back on the UI thread, or resets them to logged-out defaults. A LOGIN broadcast in onReceiver
 * can also set the name label directly. The view fields are filled only in onCreateView or by the
 * setters, so loadMemberDetail and onReceiver depend on it having run first.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.android.BaseFragment;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;
import com.quavivex.parking.model.SimpleMember;
import com.quavivex.parking.service.OpenAgentService;
import com.quavivex.parking.service.OpenAgentServiceImpl;
import com.quavivex.parking.task.AsyncTask;
import com.quavivex.parking.ui.widget.UITableView;

/**
 * 用戶中心首頁
 */
public class TabFragmentUserCenter extends BaseFragment {
    /**
     * 定义视图容器
     */
    private UITableView tableView;
    /**
     * Second menu group (vehicles, house, parking records, settings); tableView, declared above,
     * holds the first group (card wallet, wallet, score).
     */
    private UITableView tableViewSet;
    /**
     * Avatar image; when logged in, a tap opens the personal info page.
     */
    private ImageView imageHead;
    /**
     * Score, money and coupon labels are written by loadMemberDetail; when logged out or when the
     * lookup returns nothing they read "0", "0.0" and "0".
     */
    private TextView accountSorce;
    private TextView accountMoney;
    private TextView accountCoupon;
    /**
     * Shows "未登录" until loadMemberDetail or a LOGIN broadcast replaces it.
     */
    private TextView nickName;                  //用户名称
    private ImageView chevron;
    /**
     * Arrow beside the header; its click path is the same as imageHead's.
     */
    private ImageView chevronHead;
    /**
     * Message icon; when logged in, a tap opens the letters page.
     */
    private ImageView imageMessage;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            getCurrentActivity().finish(); //- 退出当前页面
            break;
        case R.id.ivMessage:
            if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                startActivity(SysLoginActivity.class); // 页面切换到登录页面
                return ;
            }
            //登录进来
            Intent it = activityIntent(getApplicationContext(),WebViewActivity.class); // 跳转到 控件 WebviewActivuty 的子页面
            // The page address reaches WebViewActivity through the "pageurl" extra.
            it.putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/myletter/myLetter.do");
            startActivity(it);
           break;
        case R.id.imageHead: //- 点击 头像事件, 跳转到个人信息页面, 是否登录判定其它跳转同理
            if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                startActivity(SysLoginActivity.class); // 页面切换到登录页面
                return ;
            }
            // imageHead and chevron_head run the same steps to the same info page, so a change to
            // one case should be copied to the other.
            Intent intentDetail1 = activityIntent(getApplicationContext(),WebViewActivity.class); // 跳转到 控件 WebviewActivuty
            intentDetail1.putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/info.do");
            startActivity(intentDetail1);
            break;
        case R.id.chevron_head: //- 点击 头像事件, 跳转到个人信息页面
            if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                startActivity(SysLoginActivity.class); // 页面切换到登录页面
                return ;
            }
            Intent intentDetail = activityIntent(getApplicationContext(),WebViewActivity.class); // 跳转到 控件 WebviewActivuty
            intentDetail.putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/info.do");
            startActivity(intentDetail);
            break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment framework, which adds the returned view
        // to container itself.
        View view = inflater.inflate(R.layout.tab_fragment_usercenter, container,
                false);
        // Each view found here is kept in a field so that onResume and onReceiver can update it
        // later.
        tableView = (UITableView) view.findViewById(R.id.tableView);
        tableViewSet = (UITableView) view.findViewById(R.id.tableViewSet);
        //account 信息
        accountSorce = (TextView) view.findViewById(R.id.tv_account_score);
        accountMoney = (TextView) view.findViewById(R.id.tv_account_money);
        accountCoupon = (TextView) view.findViewById(R.id.tv_account_coupon);
        //头像
        imageHead = (ImageView) view.findViewById(R.id.imageHead);
        imageMessage = (ImageView) view.findViewById(R.id.ivMessage);
        //用户名
        nickName = (TextView) view.findViewById(R.id.nickName);
        //箭头图标
        chevron = (ImageView) view.findViewById(R.id.chevron);
        //点击箭头,用户信息设置 WebView 处理
        chevronHead = (ImageView) view.findViewById(R.id.chevron_head);//- 增加箭头事件, 跳转到个人信息页面, 详细看 onClick 函数
        //点击头像事件 响应
        imageMessage.setOnClickListener(this);
        // The fragment is the listener, so these taps arrive in onClick above.
        imageHead.setOnClickListener(this);
        chevronHead.setOnClickListener(this);
        //图标按钮,标题
        getTableView().addBasicItem(R.drawable.icon_usercenter_menu_1, "我的卡包");
        // Items are indexed in the order they are added: 0 card wallet, 1 wallet, 2 score. The
        // index tests in the first click listener depend on this order.
        getTableView().addBasicItem(R.drawable.icon_usercenter_menu_2, "我的钱包");
        getTableView().addBasicItem(R.drawable.icon_usercenter_menu_3, "我的积分");
        //车辆信息 模块 表格视图
        getTableViewSet().addBasicItem(R.drawable.icon_usercenter_menu_4, "我的车辆");//- 图标 按钮, 标题 按钮
        getTableViewSet().addBasicItem(R.drawable.icon_usercenter_menu_5, "我的房屋");//- 图标 按钮, 标题 按钮
        getTableViewSet().addBasicItem(R.drawable.icon_usercenter_menu_6, "停车记录");//- 图标 按钮, 标题 按钮
        getTableViewSet().addBasicItem(R.drawable.icon_usercenter_menu_7, "设置");//- 图标 按钮, 标题 按钮
        //第一组菜单项
        getTableView().setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(int index) {
                // These are separate ifs, not else-ifs, but an index matches at most one of them;
                // for example, index 1 skips the first block and opens the wallet page.
                if(index == 0){ //我的卡包
                    if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                        startActivity(SysLoginActivity.class); // 页面切换到登录页面
                        return ;
                    }
                    Intent intentDetail = activityIntent(getApplicationContext(),WebViewActivity.class); // 跳转到 控件 WebviewActivuty
                    intentDetail.putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/mycard/index.do");
                    startActivity(intentDetail);
                }
                if(index == 1){//我的钱包
                    if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                        startActivity(SysLoginActivity.class); // 页面切换到登录页面
                        return ;
                    }
                    Intent intentDetail = activityIntent(getApplicationContext(),WebViewActivity.class); // 跳转到 控件 WebviewActivuty
                    intentDetail.putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/myaccount/myaccount.do");
                    startActivity(intentDetail);
                }
                // Uses if/else instead of an early return, with the same effect.
                if(index == 2){//我的积分
                    if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                        startActivity(SysLoginActivity.class); // 页面切换到登录页面
                    }else{
                        Intent intentDetail = activityIntent(getApplicationContext(),WebViewActivity.class); // 跳转到 控件 WebviewActivuty
                        intentDetail.putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/myscore/myscore.do");
                        startActivity(intentDetail);
                    }

                }
            }

        });
        // 车辆 页面
        getTableViewSet().setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(int index) {
                // Same login-gate pattern as the first group, this time for the second table's
                // indices.
                if(index == 0){ //我的车辆
                    if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                        startActivity(SysLoginActivity.class); // 页面切换到登录页面
                        return ;
                    }
                    Intent intentDetail = activityIntent(getApplicationContext(),WebViewActivity.class); // 跳转到 控件 WebviewActivuty
                    intentDetail.putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/mycar/myCar.do");
                    startActivity(intentDetail);
                }
                if(index == 1){//我的房屋
                    if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                        startActivity(SysLoginActivity.class); // 页面切换到登录页面
                        return ;
                    }
                    Intent intentDetail = activityIntent(getApplicationContext(),WebViewActivity.class); // 跳转到 控件 WebviewActivuty
                    intentDetail.putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/myhouse/index.do");
                    startActivity(intentDetail);
                }
                if(index == 2){//停车记录
                    if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                        startActivity(SysLoginActivity.class); // 页面切换到登录页面
                        return ;
                    }
                    Intent intentDetail = activityIntent(getApplicationContext(),WebViewActivity.class); // 跳转到 控件 WebviewActivuty
                    intentDetail.putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/myparklog/myparklogList.do");
                    startActivity(intentDetail);
                }
                // Settings opens the native SysSettingActivity instead of a web page, and still
                // only for a logged-in user.
                if(index == 3){//设置
                    if(!((ParkingApplication)getApplicationContext()).appIsLogin()){ //判断是否登录 否
                        startActivity(SysLoginActivity.class); // 页面切换到登录页面
                    }else{
                        startActivity(SysSettingActivity.class);
                    }
                }
            }
        });
        // commit() runs only after every item and click listener is set on both tables.
        tableView.commit();
        tableViewSet.commit();
        // Starting label; onResume then calls loadMemberDetail, which overwrites it when the
        // lookup succeeds.
        getNickName().setText("未登录");
        return view;
    }
    @Override
    protected void initData() {
        super.initData();
    }

    public UITableView getTableView() {
        return this.tableView;
    }

    public void setTableView(UITableView tableView) {
        this.tableView = tableView;
    }

    public UITableView getTableViewSet() {
        return this.tableViewSet;
    }

    public void setTableViewSet(UITableView tableViewSet) {
        this.tableViewSet = tableViewSet;
    }

    public ImageView getImageHead() {
        return this.imageHead;
    }

    public void setImageHead(ImageView imageHead) {
        this.imageHead = imageHead;
    }

    public TextView getNickName() {
        return this.nickName;
    }

    public void setNickName(TextView nickName) {
        this.nickName = nickName;
    }

    public ImageView getChevron() {
        return this.chevron;
    }

    public void setChevron(ImageView chevron) {
        this.chevron = chevron;
    }
    /***
     * 接收登录广播
     */

    @Override
    protected void onReceiver(Intent intent) {
        super.onReceiver(intent);
        // The broadcast type is read from the "com.quavivex.client.LOGINBROADCAST_TYPE" extra. On
        // "LOGIN" only the name label changes, to the "tel" extra, and the account labels keep
        // their values until the next loadMemberDetail.
        String type = intent.getExtras().getString("com.quavivex.client.LOGINBROADCAST_TYPE");
        if("LOGIN".equals(type)){
            Bundle bundle = intent.getExtras();
            getNickName().setText(bundle.getString("tel"));
            Log.e("BroadMessage", "收到广播消息");
        }
        if("LOGINOUT".equals(type)){
        }
    }

    public ImageView getChevronHead() {
        return chevronHead;
    }

    public void setChevronHead(ImageView chevronHead) {
        this.chevronHead = chevronHead;
    }

    public TextView getAccountSorce() {
        return accountSorce;
    }

    public void setAccountSorce(TextView accountSorce) {
        this.accountSorce = accountSorce;
    }

    public TextView getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(TextView accountMoney) {
        this.accountMoney = accountMoney;
    }

    public TextView getAccountCoupon() {
        return accountCoupon;
    }

    public void setAccountCoupon(TextView accountCoupon) {
        this.accountCoupon = accountCoupon;
    }

    /**
     * With no network nothing is fetched, and the labels keep what they showed before. Otherwise a
     * project AsyncTask does the lookup. Its results are written only inside runOnUiThread, so
     * run() may execute off the main thread.
     */
    private void loadMemberDetail() {
        if (super.networkState()) {
            AsyncTask asyncTask = new AsyncTask() {
                @Override
                public void run() {
                    OpenAgentService openAgentService = new OpenAgentServiceImpl();
                    // The member is looked up by the user name stored locally in the app manager.
                    final SimpleMember simpleMember = openAgentService.findSimpleMemberByName(((ParkingApplication) getApplicationContext()).getAppManager().getLocalUserName());
                    // Both a non-null member and the manager's isLogin() are needed. If either
                    // fails, for example because the user logged out while the lookup ran, the
                    // labels are reset instead.
                    if (simpleMember != null && ((ParkingApplication) getApplicationContext()).getAppManager().isLogin()) {
                        // simpleMember is final so that this inner Runnable can capture it.
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                getNickName().setText(simpleMember.getTrueName());
                                // Each value becomes text through string concatenation, so a score
                                // of 120 shows as "120".
                                getAccountSorce().setText(simpleMember.getAccountScore() + "");
                                getAccountMoney().setText(simpleMember.getAccountMoney() + "");
                                getAccountCoupon().setText(simpleMember.getAccountCoupon() + "");
                            }
                        });
                    } else {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // Logged-out defaults: money shows "0.0", while score and coupon
                                // show "0".
                                getNickName().setText("未登录");
                                getAccountSorce().setText("0");
                                getAccountMoney().setText("0.0");
                                getAccountCoupon().setText("0");
                            }
                        });
                    }
                }
            };
            // start() launches the task, and loadMemberDetail returns without waiting for it.
            asyncTask.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so coming back from login or a web page shows current account
        // data.
        loadMemberDetail();

    }

    public ImageView getImageMessage() {
        return imageMessage;
    }

    public void setImageMessage(ImageView imageMessage) {
        this.imageMessage = imageMessage;
    }
}
