/*
 * Common base activity for the person screens; it adds nothing yet.
 */
package com.dalradex.egsapp.modules.person.base;

import com.dalradex.egsapp.base.EGSBaseActivity;

public class EGSPersonBaseActivity extends EGSBaseActivity {
}
