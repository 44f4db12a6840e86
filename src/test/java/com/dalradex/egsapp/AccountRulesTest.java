/*
 * Checks two account rules against the app state built by TestSupport.freshApp. The first is that
 * a login made by loggedIn is still reported after the static login and the prefs copy are wiped,
 * and that clearLogonInfo removes the login flag, the user DAO's logon row and the stored cookie
 * set. The second feeds hand-built WrapperEntity answers into LoginViewModel.setCustomStatus. It
 * then reads back the status LiveData, the last toast and a counter of logout broadcasts.
 */
package com.dalradex.egsapp;

import static com.dalradex.egsapp.TestSupport.app;
import static com.dalradex.egsapp.TestSupport.lastToast;
import static com.dalradex.egsapp.TestSupport.loggedIn;
import static com.dalradex.egsapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.modules.login.LoginViewModel;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.dalradex.egsapp.utils.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import me.xujichang.xbase.net.ext.NetPrefUtil;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

/**
 * The rules the account jobs rest on: where the login is kept, and what an answer's code does.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every case begins from the state freshApp builds; both tests
        // then log in on their own.
        TestSupport.freshApp();
    }

    @Test
    public void loginSurvivesLostPrefsThroughTheDatabaseAndLogoutClearsEveryCopy() {
        LoginInfo user = loggedIn(AccountJobsTest.uniqueName(), "abc123");
        // Logging in must have stored at least one cookie, so the null check on the same key at
        // the end shows that clearLogonInfo removed it.
        assertFalse(NetPrefUtil.getDefault().getStringSet("cookies", null).isEmpty());

        // Dropping the static login and the prefs copy leaves the user DAO's row as the remaining
        // copy; the next two asserts show the login is still reported and is read back with the
        // same user.
        EGSGlobalUtil.sLoginInfo = null;
        PrefUtil.clearLoginInfo();
        assertTrue(EGSGlobalUtil.isUserLogin());
        assertEquals(user.getU(), PrefUtil.getLoginInfo().getU());

        // clearLogonInfo must wipe all three copies checked below: the logged-in flag, the DAO's
        // logon row and the cookie set, which must come back null rather than empty.
        EGSGlobalUtil.clearLogonInfo();
        assertFalse(EGSGlobalUtil.isUserLogin());
        assertNull(EGSGlobalUtil.getUserDao().queryAccountLogon());
        assertNull(NetPrefUtil.getDefault().getStringSet("cookies", null));
    }

    @Test
    public void answerCodesToastTheirMessageAndAnExpiredLoginLogsOut() {
        // A logged-in account is needed so that the 1010 answer later has a login to end.
        loggedIn(AccountJobsTest.uniqueName(), "abc123");
        LoginViewModel model = new LoginViewModel(app());
        AtomicInteger loggedOut = new AtomicInteger();
        // Counts MESSAGE_LOGIN_OUT_TIME local broadcasts; the last assert expects exactly one,
        // sent only by the 1010 answer.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedOut.incrementAndGet();
            }
        }, new IntentFilter(EGSConst.BroadCast.MESSAGE_LOGIN_OUT_TIME));

        // Code 200 with an empty message sets the status but shows no toast; with a message, the
        // toast reads "(code):message", as the 200 and 2002 cases show, and neither code ends the
        // login.
        model.setCustomStatus(answer(200, ""));
        assertStatus(model, 200);
        assertTrue(ShadowToast.shownToastCount() == 0);
        model.setCustomStatus(answer(200, "已保存"));
        assertStatus(model, 200);
        assertEquals("(200):已保存", lastToast());
        model.setCustomStatus(answer(2002, "设备不存在"));
        assertStatus(model, 2002);
        assertEquals("(2002):设备不存在", lastToast());
        assertTrue(EGSGlobalUtil.isUserLogin());

        // Code 1010 toasts its bare message without the code prefix, clears the login and sends
        // one logout broadcast.
        model.setCustomStatus(answer(1010, "登录已过期"));
        assertStatus(model, 1010);
        assertEquals("登录已过期", lastToast());
        assertFalse(EGSGlobalUtil.isUserLogin());
        assertEquals(1, loggedOut.get());
    }

    /**
     * Builds an answer with no payload and only its code and message set, the two fields
     * setCustomStatus is driven by here.
     */
    private static WrapperEntity<Void> answer(int code, String message) {
        WrapperEntity<Void> answer = new WrapperEntity<>();
        answer.setCode(code);
        answer.setMessage(message);
        return answer;
    }

    /**
     * Polls through waitFor until the model's CustomStatus LiveData holds a status with this code;
     * a null value keeps it waiting.
     */
    private static void assertStatus(LoginViewModel model, int code) {
        waitFor("status " + code, () -> {
            CustomStatus status = model.subscribeCustomStatus().getValue();
            return status != null && status.getCode() == code;
        });
    }
}
