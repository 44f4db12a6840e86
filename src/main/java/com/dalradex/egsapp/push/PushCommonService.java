/*
 * Empty subclass of JPush's JCommonService that adds no behaviour.
 */
package com.dalradex.egsapp.push;

import cn.jpush.android.service.JCommonService;

public class PushCommonService extends JCommonService {
}
