package com.dalradex.egsapp.modules.message.api;

import com.dalradex.egsapp.base.EGSConst;

/**
 * The message module's server address, one of the module URLs in EGSConst.apis. Messages reach
 * the app as pushes, so it calls no endpoint here.
 */
public interface EGSMessageApi {
    String REMOTE_URL = EGSConst.EGSUrl.BASE_URL;
}
