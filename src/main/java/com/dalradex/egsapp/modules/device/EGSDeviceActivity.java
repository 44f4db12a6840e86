/*
 * Declares an activity with no body of its own; every behaviour comes from EGSBaseActivity.
 */
package com.dalradex.egsapp.modules.device;

import com.dalradex.egsapp.base.EGSBaseActivity;

public class EGSDeviceActivity extends EGSBaseActivity {
}
