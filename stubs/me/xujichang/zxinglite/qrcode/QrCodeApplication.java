/*
 * Stand-in for zxinglite's QrCodeApplication (the library is not served by any registry): the
 * Application base class the scanner library asks apps to extend; it needs no set-up here.
 */
package me.xujichang.zxinglite.qrcode;

import android.app.Application;

public class QrCodeApplication extends Application {
}
