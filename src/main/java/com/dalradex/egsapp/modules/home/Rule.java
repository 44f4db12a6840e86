package com.dalradex.egsapp.modules.home;

import android.content.Intent;

public class Rule {
    public static final String ACTION_HOME = "com.dalradex.egsapp.home";
    public static final String ACTION_MAIN = "com.dalradex.egsapp.main";
    public static final String ACTION_LOGIN = "com.dalradex.egsapp.login";


    /**
     * The extra key and values must match HomeActivity.OPERATE_TAG and TAG_EXIT, TAG_MAIN and
     * TAG_LOGIN, because HomeActivity reads them with those constants.
     */
    public static Intent getExitIntent() {
        Intent mIntent = new Intent(ACTION_HOME);
        mIntent.putExtra("operate_tag", -1);
        return mIntent;
    }

    public static Intent getMainIntent() {
        Intent mIntent = new Intent(ACTION_HOME);
        mIntent.putExtra("operate_tag", 0);
        return mIntent;
    }

    public static Intent getLoginIntent() {
        Intent mIntent = new Intent(ACTION_HOME);
        mIntent.putExtra("operate_tag", 2);
        return mIntent;
    }
}
