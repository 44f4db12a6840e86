/*
 * Builds intents for the home action whose operate_tag extra HomeActivity.onNewIntent reads to
 * exit, open the main screen or start login. ACTION_MAIN and ACTION_LOGIN are the actions
 * HomeActivity starts.
 */
package com.dalradex.egsapp.modules.home;

import android.content.Intent;

public class Rule {
    public static final String ACTION_HOME = "com.dalradex.egsapp.home";
    public static final String ACTION_MAIN = "com.dalradex.egsapp.main";
    public static final String ACTION_LOGIN = "com.dalradex.egsapp.login";


    public static Intent getExitIntent() {
        Intent intent = new Intent(ACTION_HOME);
        intent.putExtra(HomeActivity.OPERATE_TAG, HomeActivity.TAG_EXIT);
        return intent;
    }

    public static Intent getMainIntent() {
        Intent intent = new Intent(ACTION_HOME);
        intent.putExtra(HomeActivity.OPERATE_TAG, HomeActivity.TAG_MAIN);
        return intent;
    }

    public static Intent getLoginIntent() {
        Intent intent = new Intent(ACTION_HOME);
        intent.putExtra(HomeActivity.OPERATE_TAG, HomeActivity.TAG_LOGIN);
        return intent;
    }
}
