/*
 * Family screen activity; it adds nothing beyond the person base.
 */
package com.dalradex.egsapp.modules.person.family;

import com.dalradex.egsapp.modules.person.base.EGSPersonBaseActivity;

public class EGSFamilyActivity extends EGSPersonBaseActivity {
}
