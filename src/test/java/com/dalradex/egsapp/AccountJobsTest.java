/*
 * Robolectric tests that drive the app's screens the way a user would. TestSupport supplies the
 * application, a backend whose cloud part issues verification codes and can expire sessions, and
 * helpers to show activities, tap views, find text, wait for conditions and read toasts. setUp
 * resets the app with freshApp before each test. The helpers at the end wrap the common steps:
 * opening login, choosing a server from its list, typing credentials and waiting for the main
 * screen. Several are package-visible for use by other tests.
 */
package com.dalradex.egsapp;

import static com.dalradex.egsapp.TestSupport.app;
import static com.dalradex.egsapp.TestSupport.backend;
import static com.dalradex.egsapp.TestSupport.findText;
import static com.dalradex.egsapp.TestSupport.idle;
import static com.dalradex.egsapp.TestSupport.lastToast;
import static com.dalradex.egsapp.TestSupport.loggedIn;
import static com.dalradex.egsapp.TestSupport.newMobile;
import static com.dalradex.egsapp.TestSupport.show;
import static com.dalradex.egsapp.TestSupport.startedActivity;
import static com.dalradex.egsapp.TestSupport.tap;
import static com.dalradex.egsapp.TestSupport.waitFor;
import static com.dalradex.egsapp.TestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.modules.home.HomeActivity;
import com.dalradex.egsapp.modules.login.EGSLoginActivity;
import com.dalradex.egsapp.modules.main.APPHelpActivity;
import com.dalradex.egsapp.modules.main.MainActivity;
import com.dalradex.egsapp.modules.main.MainViewModel;
import com.dalradex.egsapp.modules.mine.AppAboutActivity;
import com.dalradex.egsapp.modules.mine.MineCenterActivity;
import com.dalradex.egsapp.modules.mine.MineViewModel;
import com.dalradex.egsapp.modules.mine.NameAlterActivity;
import com.dalradex.egsapp.modules.mine.PwdAlterActivity;
import com.dalradex.egsapp.modules.web.WebActivity;
import com.dalradex.egsapp.alive.LocalService;
import com.dalradex.egsapp.alive.RemoteService;
import com.dalradex.egsapp.utils.EGSGlobalUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The account jobs, each from where a user starts it: the app's start, choosing a server, log in,
 * registration, a forgotten password, the Mine tab, the personal centre and an expired login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Appended to each generated name, so two names made in the same millisecond still differ.
     */
    private static int sNames;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a reset app, so no login or server choice carries over from an
        // earlier test.
        TestSupport.freshApp();
    }

    @Test
    public void startShowsLoginNeededPagesStartsKeepAliveAndExitsOnSecondBack() {
        // Showing the home screen is expected to launch MainActivity, which startedActivity then
        // returns.
        ActivityController<HomeActivity> home = show(HomeActivity.class, new Intent(app(), HomeActivity.class));
        MainActivity main = startedActivity(MainActivity.class);

        // getNextStartedService takes services off a queue in start order, so these two asserts
        // check that LocalService is started before RemoteService.
        assertEquals(LocalService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(RemoteService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // When logged out, the first four pages are login-needed placeholders and only the Mine
        // page is real.
        assertEquals("[FragmentLoginNeeded, FragmentLoginNeeded, FragmentLoginNeeded, FragmentLoginNeeded, MainFragmentMine]",
                pages(main).toString());

        // The first back press only shows a toast. The second sends an intent with the home
        // action.
        main.onBackPressed();
        assertEquals("再按一次退出", lastToast());
        main.onBackPressed();
        Intent exit = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.dalradex.egsapp.home", exit.getAction());
        // Robolectric does not deliver the started intent itself, so it is handed to the home
        // controller by hand. Home then finishes.
        home.newIntent(exit);
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void chooseServerBySearch() {
        EGSLoginActivity login = openLogin();
        tap(login.findViewById(R.id.tv_server_address));
        // Both servers must be listed before filtering, or the next wait would pass without the
        // filter having done anything.
        waitFor("server list", () -> findText("备用服务器") != null && findText("本机服务器") != null);
        TestSupport.findView(SearchView.class).setQuery("备用", false);
        waitFor("filtered list", () -> findText("本机服务器") == null);
        tapListRow("备用服务器");

        assertEquals("备用服务器", ((TextView) login.findViewById(R.id.tv_server_address)).getText().toString());
        // Choosing a row also sets App.serverIp to that server's address.
        assertEquals("127.0.0.2", App.serverIp);
    }

    @Test
    public void logInShowsServerMessageThenTheLoggedInTabs() {
        String mobile = registeredAccount("abc123");
        EGSLoginActivity login = openLogin();
        chooseServer("本机服务器");
        typeLogin(login, mobile, "wrong1");
        // A failed login shows the server's code and message as a toast in the form
        // "(code):message".
        waitForToast("(1007):密码错误");

        // The same login screen is reused after the failed attempt.
        typeLogin(login, mobile, "abc123");
        MainActivity main = toMain(login);
        // After a login all five tabs are real pages.
        assertEquals("[FragmentMain, MainFragmentPerson, FragmentRecord, MainFragmentMessage, MainFragmentMine]",
                pages(main).toString());
        assertEquals(mobile, EGSGlobalUtil.getLogonInfo().getM());
    }

    @Test
    public void registerWithCodeAndProtocolThenLogIn() {
        EGSLoginActivity login = openLogin();
        chooseServer("本机服务器");
        tap("注册账号");
        String mobile = newMobile();
        String name = uniqueName();
        type(login, R.id.actv_account, mobile);
        tap("获取验证码");
        waitForToast("验证码已发送");
        TextView protocol = login.findViewById(R.id.tv_read_protocol);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        WebActivity web = startedActivity(WebActivity.class);
        assertEquals("file:///android_asset/html/EGS_privacy_policy.html",
                shadowOf(TestSupport.findView(WebView.class)).getLastLoadedUrl());

        // The code is read from what the backend's cloud part sent to this mobile.
        type(login, R.id.et_v_code, backend().cloud().lastCode(mobile));
        type(login, R.id.et_u_name, name);
        type(login, R.id.et_u_pwd, "abc123");
        type(login, R.id.et_u_re_pwd, "abc123");
        // Registration goes through only with the agreement box ticked.
        tap(login.findViewById(R.id.cb_protocol));
        tap(login.findViewById(R.id.btn_operate));
        waitForToast("注册成功");
        // The login form is recognised by its forgotten-password link.
        waitFor("back on login", () -> login.findViewById(R.id.tv_forgot_pwd) != null);

        // Logs in with the user name instead of the mobile.
        typeLogin(login, name, "abc123");
        toMain(login);
        assertEquals(name, EGSGlobalUtil.getLogonInfo().getU());
    }

    @Test
    public void forgottenPasswordIsResetByCodeThenLogsIn() {
        String mobile = registeredAccount("abc123");
        EGSLoginActivity login = openLogin();
        chooseServer("本机服务器");
        tap("忘记密码");
        type(login, R.id.actv_account, mobile);
        tap(findText("获取验证码"));
        waitForToast("验证码发送成功");
        // The code entry, the new password and the login form are separate screens within the same
        // activity, each recognised by a view only it has.
        waitFor("code screen", () -> login.findViewById(R.id.tv_ensure_code) != null);
        type(login, R.id.et_v_code, backend().cloud().lastCode(mobile));
        tap("下一步");
        waitFor("new password screen", () -> login.findViewById(R.id.et_pwd_reset) != null);
        type(login, R.id.et_pwd_reset, "new456");
        tap("确定");
        waitForToast("密码重置成功");
        waitFor("back on login", () -> login.findViewById(R.id.btn_operate) != null);

        typeLogin(login, mobile, "new456");
        toMain(login);
    }

    @Test
    public void mineTabShowsUserHelpAboutAndLogsOut() {
        String name = uniqueName();
        LoginInfo user = loggedIn(name, "abc123");
        MainActivity main = showMain();
        selectTab(main, R.id.menu_navigation_mine);
        // Waits for both the name and the mobile to show on the Mine tab.
        waitFor("user on the Mine tab", () -> findText(name) != null && findText(user.getM()) != null);

        tap("使用帮助");
        startedActivity(APPHelpActivity.class);
        assertNotNull(findText("如何添加设备"));
        // Searches only the main window, so matching text on the help screen opened just before is
        // not picked up.
        tap(findTextIn(main, "关于"));
        startedActivity(AppAboutActivity.class);
        assertNotNull(findText("版本 1.0.0.9"));
        tap("检查更新");
        assertEquals("当前已是最新版本", lastToast());

        tap(findTextIn(main, "退出登录"));
        EGSLoginActivity login = startedActivity(EGSLoginActivity.class);
        assertNull(EGSGlobalUtil.getLogonInfo());
        assertFalse(EGSGlobalUtil.isUserLogin());
        // Logging out also empties the chosen server.
        assertEquals("", ((TextView) login.findViewById(R.id.tv_server_address)).getText().toString());
    }

    @Test
    public void personalCentreChangesAvatarNameAndPassword() throws Exception {
        String name = uniqueName();
        LoginInfo user = loggedIn(name, "abc123");
        // The controller is kept so the main screen can be paused and resumed later.
        ActivityController<MainActivity> mainScreen = show(MainActivity.class, new Intent(app(), MainActivity.class));
        MainActivity main = mainScreen.get();
        selectTab(main, R.id.menu_navigation_mine);
        // Waits for the Mine tab's views before tapping its avatar, which opens the personal
        // centre.
        waitFor("avatar", () -> main.findViewById(R.id.iv_login_info_alter) != null);
        tap(main.findViewById(R.id.iv_person_Avatar));
        MineCenterActivity centre = startedActivity(MineCenterActivity.class);
        assertNotNull(findText(user.getM()));

        tap(centre.findViewById(R.id.iv_person_Avatar));
        // The album intent the centre started. Answering it with the file's Uri runs the centre's
        // onActivityResult, which uploads the picture.
        Intent pick = shadowOf(centre).getNextStartedActivity();
        File picture = TestSupport.picture("avatar.png");
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        MineViewModel centreModel = ViewModelProviders.of(centre).get(MineViewModel.class);
        waitFor("new avatar in the centre", () -> centreModel.subscribeFindPicture().getValue() != null
                && !centreModel.subscribeFindPicture().getValue().getBigPicture().isEmpty());
        MainViewModel mine = ViewModelProviders.of(main).get(MainViewModel.class);
        // Pausing and resuming the main screen, as when the user returns to it, makes its view
        // model fetch the avatar again.
        mainScreen.pause().resume();
        waitFor("new avatar on the Mine tab", () -> mine.subscribeFindPicture().getValue() != null
                && !mine.subscribeFindPicture().getValue().getBigPicture().isEmpty());
        // The picture downloaded from the new avatar URL must match the uploaded file byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                TestSupport.download(mine.subscribeFindPicture().getValue().getBigPicture()));

        tap("修改用户名");
        NameAlterActivity alter = startedActivity(NameAlterActivity.class);
        String newName = uniqueName();
        type(alter, R.id.et_new_name, newName);
        tap(alter.findViewById(R.id.tv_save_name));
        waitFor("name saved", () -> alter.isFinishing());
        waitFor("new name on the Mine tab", () -> findTextIn(main, newName) != null);

        tap("修改密码");
        PwdAlterActivity password = startedActivity(PwdAlterActivity.class);
        // The first page takes the current password. The same field then takes the new one on the
        // second page.
        type(password, R.id.et_pwd_reset, "abc123");
        tap("下一步");
        waitFor("new password page", () -> password.findViewById(R.id.et_pwd_second_reset).isShown());
        type(password, R.id.et_pwd_reset, "new789");
        type(password, R.id.et_pwd_second_reset, "new789");
        tap("确认修改");
        // A password change logs the user out and opens the login screen, so a server must be
        // chosen again.
        waitForToast("密码修改成功，请重新登录");
        EGSLoginActivity login = startedActivity(EGSLoginActivity.class);
        chooseServer("本机服务器");
        typeLogin(login, newName, "new789");
        toMain(login);
    }

    @Test
    public void expiredLoginSwapsMainToLoginNeededPages() {
        loggedIn(uniqueName(), "abc123");
        MainActivity main = showMain();
        assertEquals("FragmentMain", pages(main).get(0));
        // Expires the sessions on the server, so the app's next request finds its login no longer
        // valid.
        backend().cloud().expireSessions();

        // Switching tabs makes a request, and the expired session then swaps the pages to
        // placeholders.
        selectTab(main, R.id.menu_navigation_person);
        waitFor("login-needed pages", () -> pages(main).get(0).equals("FragmentLoginNeeded"));
        assertEquals("登录已过期，请重新登录", lastToast());
        assertFalse(EGSGlobalUtil.isUserLogin());
    }

    // ---- faults these jobs rest on ----

    @Test
    public void logInStillGoesThroughAfterVisitingRegisterAndForgottenPassword() {
        // Visits the register and forgotten-password screens and backs out of each. The login form
        // must still log in afterwards.
        String mobile = registeredAccount("abc123");
        EGSLoginActivity login = openLogin();
        chooseServer("本机服务器");
        tap("注册账号");
        login.onBackPressed();
        // Lets the back navigation finish before the next tap.
        idle();
        tap("忘记密码");
        waitFor("forgotten password page", () -> login.findViewById(R.id.tv_get_vCode) != null);
        login.onBackPressed();
        idle();

        typeLogin(login, mobile, "abc123");
        toMain(login);
    }

    @Test
    public void openingRegisterAgainDoesNotReplayTheLastResult() {
        EGSLoginActivity login = openLogin();
        tap("注册账号");
        type(login, R.id.actv_account, newMobile());
        tap("获取验证码");
        waitForToast("验证码已发送");
        login.onBackPressed();
        idle();

        tap("注册账号");
        TextView getCode = login.findViewById(R.id.tv_get_v_code);
        assertTrue("a new register screen may ask for a code", getCode.isEnabled());
        assertFalse(login.findViewById(R.id.btn_operate).isEnabled());
    }

    // ---- the user's hands ----

    private static EGSLoginActivity openLogin() {
        return show(EGSLoginActivity.class, new Intent(app(), EGSLoginActivity.class)).get();
    }

    static MainActivity showMain() {
        MainActivity main = show(MainActivity.class, new Intent(app(), MainActivity.class)).get();
        // Lets pending work run, so the pages are in place before the test reads them.
        TestSupport.settle();
        return main;
    }

    static String uniqueName() {
        // For example, a clock value ending in 78901 ms, made as the first name, gives
        // "user78901_1".
        return "user" + System.currentTimeMillis() % 100000 + "_" + (++sNames);
    }

    /** An account registered on the stand-in, on a phone that has not logged in yet; its mobile. */
    private static String registeredAccount(String password) {
        // Registers and logs in a new account, then clears the stored login and preferences, so
        // the app looks as if it has never logged in.
        LoginInfo info = loggedIn(uniqueName(), password);
        EGSGlobalUtil.clearLogonInfo();
        // commit writes synchronously, so the cleared preferences are in place before the next
        // step.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        return info.getM();
    }

    private static void chooseServer(String serverName) {
        // Uses whichever activity is current, so the same helper works on a login screen opened by
        // any path.
        Activity activity = (Activity) com.dalradex.egsapp.ext.GlobalManager.getCurrentContext();
        tap(activity.findViewById(R.id.tv_server_address));
        waitFor("server list", () -> findText(serverName) != null);
        tapListRow(serverName);
    }

    private static void tapListRow(String text) {
        TextView row = findText(text);
        View item = row;
        // Climbs from the row's text to the view that is a direct child of the ListView, which is
        // the view performItemClick needs.
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        int position = list.getPositionForView(item);
        // Runs the list's item click listener as a real tap would.
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The login went through: the login screen closes and the main screen opens. */
    private static MainActivity toMain(Activity login) {
        // The login screen finishing is the sign that the login went through.
        waitFor("main screen", () -> login.isFinishing());
        return startedActivity(MainActivity.class);
    }

    private static void typeLogin(Activity login, String account, String password) {
        type(login, R.id.actv_account, account);
        type(login, R.id.et_pwd, password);
        tap(login.findViewById(R.id.btn_operate));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static TextView findTextIn(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    static void selectTab(MainActivity main, int item) {
        // Setting the selected item runs the bar's listener, just like a tap on the tab.
        com.google.android.material.bottomnavigation.BottomNavigationView bar = main.findViewById(R.id.btn_navigation);
        bar.setSelectedItemId(item);
        idle();
    }

    static List<String> pages(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_fragment_main);
        List<String> names = new ArrayList<>();
        // Lists each page's fragment class by its simple name, in adapter order.
        androidx.fragment.app.FragmentPagerAdapter adapter = (androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment page = adapter.getItem(i);
            names.add(page.getClass().getSimpleName());
        }
        return names;
    }
}
