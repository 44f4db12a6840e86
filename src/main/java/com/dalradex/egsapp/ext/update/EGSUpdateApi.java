package com.dalradex.egsapp.ext.update;

import com.dalradex.egsapp.base.EGSConst;

/**
 * The update service's address, one of the module URLs in EGSConst.apis.
 */
public interface EGSUpdateApi {
    String REMOTE_URL = EGSConst.EGSUrl.UPDATE_URL;
}
