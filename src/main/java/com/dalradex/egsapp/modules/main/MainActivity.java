/*
 * Hosts the app's main screen: five fragments in a ViewPager, kept in step with a bottom
 * navigation bar through a BiMap from page index to menu id. onCreate starts two services, then
 * builds data and views at once if the permissions are held, or later from
 * onRequestPermissionsResult. The fragment list is shared with the adapter. initFragments rebuilds
 * it when the login state differs from the cached one, on a new intent or on a local login-timeout
 * broadcast. Push messages observed through MainViewModel appear as dialogs, and a scanned QR code
 * can supply the server URL.
 */
package com.dalradex.egsapp.modules.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.alive.LocalService;
import com.dalradex.egsapp.alive.RemoteService;
import com.dalradex.egsapp.base.EGSBaseExitActivity;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.ext.update.EGSUpdateModel;
import com.dalradex.egsapp.modules.login.fragments.FragmentLoginNeeded;
import com.dalradex.egsapp.modules.main.adapters.MainFragmentAdapter;
import com.dalradex.egsapp.modules.main.fragments.FragmentMain;
import com.dalradex.egsapp.modules.main.fragments.FragmentRecord;
import com.dalradex.egsapp.modules.main.fragments.MainFragmentMessage;
import com.dalradex.egsapp.modules.main.fragments.MainFragmentMine;
import com.dalradex.egsapp.modules.main.fragments.MainFragmentPerson;
import com.dalradex.egsapp.modules.record.EGSRecordViewModel;
import com.dalradex.egsapp.modules.web.WebActivity;
import com.dalradex.egsapp.room.entity.PushMessage;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.ArrayList;
import java.util.List;

import me.xujichang.zxinglite.qrcode.QrCodeActivity;

/***
 * APP主页面
 */
public class MainActivity extends EGSBaseExitActivity {

    private static final String TAG = "MainActivity";
    //  底部导航条
    private BottomNavigationView mBtnNavigation;
    //  ViewPager展示Fragment
    private ViewPager mVpFragmentMain;
    //  Fragment集合
    private List<EGSBaseFragment> mFragments;
    //  Fragment自带的适配器
    private MainFragmentAdapter mFragmentAdapter;
    //  索引和BottomNavigationItem的BiMap
    private BiMap<Integer, Integer> mBiMap;
    private boolean tag=false;

    /**
     * Preferences that hold the server URL under key "url"; initGetUrl reads it and
     * onActivityResult writes it.
     */
    private SharedPreferences serverUrl;

    private MainViewModel mainViewModel;

    private EGSUpdateModel egsUpdateModel;
    private int serverChoice;

    //底部的消息数量的显示
    private TextView mBadgeText;
    private EGSRecordViewModel mRecordViewModel;

    private LoginStatusReceiver mReciver;

    private LocalBroadcastManager vBroadcastManager;//定义广播管理器

    /**
     * Opened in onCreate under the name "serverIp"; SaveServer writes an IP and two ports into it.
     */
    private SharedPreferences serverIp;


    //  缓存的登录状态,初始值为未登录.
    private boolean cachedLoginStatus = false;
    /**
     * Becomes true after the first fragment build, and together with cachedLoginStatus lets
     * initFragments skip unchanged rebuilds. Without it, a first call while logged out would match
     * the initial false cache and build nothing.
     */
    private boolean inited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egs_activity_main);


        //启动守护进程
        Intent intent = new Intent(this, LocalService.class);
        //版本高于或等于安卓8时，采用startForegroundService启动服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, a service started this way must call startForeground soon after it
            // starts, or the system stops the app; older versions use a plain start.
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // The second service is started the same way, so both run before the permission check and
        // whatever its outcome.
        Intent remoteIntent = new Intent(this, RemoteService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(remoteIntent);
        } else {
            startService(remoteIntent);
        }

        // Setup runs only when all permissions are held; otherwise it waits for
        // onRequestPermissionsResult with request code 22, and mFragments, mBiMap and the views
        // stay null until then.
        if (checkPermissions(EGSConst.Value.PERMISSIONS)) {
            initData();
            initView();
        } else {
            ActivityCompat.requestPermissions(this, EGSConst.Value.PERMISSIONS, 22);
        }

        //保存服务器地址用于显示ip用
        serverIp = getSharedPreferences("serverIp", MODE_PRIVATE);

        //注册广播监听登录过期
        initLocalBroadCast();

    }

    /**
     * Shows the privacy-policy prompt while the "isfer" flag in preferences "is" is true, which is
     * its default. The flag is cleared with a synchronous commit only on the positive button.
     * Closing the dialog by back or an outside touch leaves the flag set, so the prompt returns
     * the next time initView runs.
     */
    private void setHighPower() {
        SharedPreferences preferences = getSharedPreferences("is", MODE_PRIVATE);
        Boolean isfer = preferences.getBoolean("isfer",true);
        SharedPreferences.Editor editor=preferences.edit();

        if (isfer == true) {
            new MaterialDialog.Builder(this).title("提示")
                    .content("请您务必审慎阅读、充分理解《隐私政策》各条款，您可以在设置中查看，变更您的授权。")
                    .positiveText("为您跳转")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            editor.putBoolean("isfer",false);
                            editor.commit();
                            startActivity(new Intent(MainActivity.this,WebActivity.class)
                                    .putExtra("link","file:///android_asset/html/EGS_privacy_policy.html"));
                            dialog.dismiss();
                        }
                    }).autoDismiss(false).cancelable(true).show();
        }
    }

    //获取url
    private void initGetUrl() {
        // The dialog cannot be cancelled and has no negative callback. Its positive button opens
        // the scanner with REQUEST_SERVER_ADDRESS, and onActivityResult calls this method again.
        if (TextUtils.isEmpty(serverUrl.getString("url", ""))) {
            new MaterialDialog.Builder(this).title("提示")
                    .content("为获取到服务器地址，请先扫码获取。")
                    .positiveText("确认")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(getContext(), QrCodeActivity.class);
                            intent.putExtra("scan_type", 11);
                            startActivityForResult(intent, EGSConst.RequestCode.REQUEST_SERVER_ADDRESS);
                            dialog.dismiss();
                        }
                    }).autoDismiss(false).cancelable(false).show();
        }
    }



//注册广播
    private void initLocalBroadCast() {

        // Registers with the process-local broadcast manager for the login-timeout action only;
        // vBroadcastManager is set here, which later tells onDestroy there is something to
        // unregister.
        mReciver = new LoginStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EGSConst.BroadCast.MESSAGE_LOGIN_OUT_TIME);
        vBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        vBroadcastManager.registerReceiver(mReciver, filter);
    }

    //  初始化视图数据
    private void initData() {
        //  索引和BottomNavigationItem的BiMap
        mBiMap = HashBiMap.create(5);
        // The forward direction drives the bar from page changes and inverse() drives the pager
        // from taps, so indexes 0 to 4 must follow the fragment order built in initFragments.
        mBiMap.put(0, R.id.menu_navigation_home);
        mBiMap.put(1, R.id.menu_navigation_person);
        mBiMap.put(2, R.id.menu_navigation_log);
        mBiMap.put(3, R.id.menu_navigation_msg);
        mBiMap.put(4, R.id.menu_navigation_mine);
        // The adapter gets this very list instance, and initFragments later clears and refills it
        // in place, so the adapter sees each rebuild without being replaced.
        mFragments = new ArrayList<>(5);
        mFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), mFragments);

        mainViewModel = createViewModel(MainViewModel.class);
        // Each emission of the latest push message goes to showMessageDialog, which ignores null.
        mainViewModel.subscribeMessageStatus().observe(getLifecycleOwner(), new Observer<PushMessage>() {
            @Override
            public void onChanged(PushMessage pushMessage) {
                showMessageDialog(pushMessage);
            }
        });


        //  初始化Fragments
        initFragments();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent re-checks the login, and the pages are rebuilt only if the state changed
        // since the last build.
        super.onNewIntent(intent);
        initFragments();
    }

    /**
     * Either branch yields exactly five fragments: four feature pages when logged in, or four
     * login-required placeholders otherwise, then the Mine page. Example: cache false and inited
     * true, a broadcast arrives while still logged out, and the method returns at once; after a
     * login, isLogin() is true and all five are replaced.
     */
    private void initFragments() {
        boolean logged = isLogin();
        //  登录状态无变更并且已经初始化过,直接返回不做处理.
        if (logged == cachedLoginStatus && inited) {
            return;
        }
        // Covers calls that arrive before initData, such as a broadcast or a new intent while
        // permissions are still pending.
        if (mFragments == null) {
            return;
        }
        cachedLoginStatus = logged;
        List<EGSBaseFragment> fragments = new ArrayList<>(5);
        if (logged) {
            //  创建五个Fragment
            fragments.add(FragmentMain.getInstance("设备管理"));
            ArrayList<String> mTabTitles = new ArrayList<>();
            mTabTitles.add("人员库");
            mTabTitles.add("访客库");
            fragments.add(MainFragmentPerson.getInstance(mTabTitles));
            fragments.add(FragmentRecord.getInstance("出入记录", true));
            fragments.add(MainFragmentMessage.getInstance("消息中心"));
        } else {
            fragments.add(FragmentLoginNeeded.getInstance("设备管理"));
            fragments.add(FragmentLoginNeeded.getInstance("人员管理"));
            fragments.add(FragmentLoginNeeded.getInstance("出入记录"));
            fragments.add(FragmentLoginNeeded.getInstance("消息中心"));
        }
        fragments.add(MainFragmentMine.getInstance("我的"));
        mFragments.clear();
        mFragments.addAll(fragments);
        // Called right after the in-place refill so the pager picks up the replaced fragments;
        // inited is set only once a full build is done.
        mFragmentAdapter.notifyDataSetChanged();
        inited = true;
    }

    /**
     * Must run after initData, because it attaches mFragmentAdapter and uses mBiMap. The offscreen
     * limit of 4 keeps four pages on each side of the current one, so all five pages stay created
     * and switching tabs does not recreate them.
     */
    private void initView() {
        //  隐藏标题栏
        hideActionBar();

        mBtnNavigation = findViewById(R.id.btn_navigation);
        mVpFragmentMain = findViewById(R.id.vp_fragment_main);

        //  设置ViewPager的Fragment数量
        mVpFragmentMain.setOffscreenPageLimit(4);
        //  设置ViewPager的适配器
        mVpFragmentMain.setAdapter(mFragmentAdapter);

        //  设置ViewPager页面变更的监听
        mVpFragmentMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: " + position);
                // Keeps the bar in step with swipes. Setting the selected id makes the bar call
                // onNavigationItemSelected, which sets the already current page again.
                mBtnNavigation.setSelectedItemId(mBiMap.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //  底部导航条添加监听事件
        mBtnNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Only the five mapped ids switch pages. Returning true marks the item as
                // selected; false, for any other id, leaves the bar unchanged.
                switch (menuItem.getItemId()) {
                    case R.id.menu_navigation_home:
                    case R.id.menu_navigation_person:
                    case R.id.menu_navigation_log:
                    case R.id.menu_navigation_msg:
                    case R.id.menu_navigation_mine:
                        Log.i(TAG, "onNavigationItemSelected: " + menuItem.getTitle());
                        // inverse() turns the menu id back into its pager index; for example,
                        // menu_navigation_log gives 2.
                        mVpFragmentMain.setCurrentItem(mBiMap.inverse().get(menuItem.getItemId()));
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Tapping the item that is already selected asks its page to refresh. The page is found
        // through the adapter at the index mapped from the menu id, and the cast relies on the
        // adapter returning items from the EGSBaseFragment list.
        mBtnNavigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                //  重复点击导航条则刷新界面
                EGSBaseFragment fragment = (EGSBaseFragment) mFragmentAdapter.getItem(mBiMap.inverse().get(item.getItemId()));
                fragment.refresh();
            }
        });
        //  设置初始选中的界面为首页
        mVpFragmentMain.setCurrentItem(0);

        //首次进入时提示隐私政策
        setHighPower();
    }

    //权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 22 matches the code requested in onCreate. A single denied result leaves the screen
        // without pages or listeners; an empty result array leaves admit true, so start() runs.
        if (requestCode == 22) {
            boolean admit = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    admit = false;
                }
            }
            if (admit) {
                start();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs the setup deferred from onCreate once the permissions are granted.
     */
    private void start() {
        initData();
        initView();
    }

    private void showMessageDialog(PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }
        // A MESSAGE is labelled as a custom message; every other type as a notification.
        String title = String.format("%s:%s", pushMessage.getType() == EGSConst.MessageType.MESSAGE ? "自定义消息" : "通知消息",
                pushMessage.getTitle());
        // Example: message "hi" with extra "x" gives "hi[extra:x]"; a null extra prints as "null".
        String message = String.format("%s[extra:%s]",
                pushMessage.getMessage(), pushMessage.getExtra());
        new MaterialDialog.Builder(getContext())
                .title(title)
                .content(message)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //设置服务器地址
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == EGSConst.RequestCode.REQUEST_SERVER_ADDRESS) {
            if (resultCode == RESULT_OK && data != null) {
                String scanResult = data.getStringExtra("scan_result");
                if (scanResult.contains("#")) {
                    SharedPreferences.Editor editor = serverUrl.edit();
                    // Keeps what follows the first '#', then strips any further '#'. Example:
                    // "ab#srv:8080" gives "srv:8080", and "a#b#c" gives "bc". A result without '#'
                    // stores nothing.
                    editor.putString("url", scanResult.substring(scanResult.indexOf("#")).replace("#", ""));
                    editor.apply();
                }
            }
            // Runs for every outcome, including cancel, so while "url" is still empty the
            // non-cancelable prompt appears again.
            initGetUrl();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores an IP and two port numbers with an asynchronous apply; it needs serverIp, which
     * onCreate opens.
     */
    private void SaveServer(String ip, int image, int interfacePert) {
        SharedPreferences.Editor editor = serverIp.edit();
        editor.putString("serverIp", ip);
        editor.putInt("serverImagePort", image);
        editor.putInt("serverInterfacePort", interfacePert);
        editor.apply();
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        //界面被销毁,则清除广播
        if(vBroadcastManager!=null){

            // vBroadcastManager is set only in initLocalBroadCast, so the null check unregisters
            // only after a registration.
            vBroadcastManager.unregisterReceiver(mReciver);
        }

    }

    /**
     * Gets only the login-timeout action registered in initLocalBroadCast. LocalBroadcastManager
     * delivers on the main thread, so the fragment rebuild here happens on the UI thread.
     */
    private class LoginStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EGSConst.BroadCast.MESSAGE_LOGIN_OUT_TIME.equals(intent.getAction())) {
                initFragments();
            }
        }
    }
}
