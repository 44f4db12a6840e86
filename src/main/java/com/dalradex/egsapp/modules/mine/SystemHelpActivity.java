/*
 * Empty activity that adds no code of its own to EGSBaseActivity.
 */
package com.dalradex.egsapp.modules.mine;

import com.dalradex.egsapp.base.EGSBaseActivity;

public class SystemHelpActivity extends EGSBaseActivity {
}
