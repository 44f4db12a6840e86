/*
 * Stand-in for zxinglite's camera scanner screen (the library is not served by any registry; the
 * camera is the phone's). It answers its caller the way the scanner does, with RESULT_OK and the
 * scanned text in "scan_result"; the text is typed into a field instead of read by the camera.
 * The caller's "scan_type" is accepted and needs nothing else here.
 */
package me.xujichang.zxinglite.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class QrCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("二维码内容");
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("scan_result", code.getText().toString()));
            finish();
        });
        root.addView(code);
        root.addView(done);
        setContentView(root);
    }
}
