package com.dalradex.egsapp.ext.update;

/**
 * The update model of the main screen; the update check itself runs through
 * EGSGlobalUtil.checkUpdate.
 */
public class EGSUpdateModel {
}
