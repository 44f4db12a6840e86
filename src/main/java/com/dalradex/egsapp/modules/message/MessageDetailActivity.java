/*
 * Shows one stored message, looked up in the Room database by the id string in the launching
 * intent. Each time the observed query delivers a row, its fields fill the four text views and
 * that row is marked read through the same DAO.
 */
package com.dalradex.egsapp.modules.message;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EGSMessage;
import com.dalradex.egsapp.room.dao.MessageDao;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.utils.EGSGlobalUtil;

/**
 * One pushed message, named by its seqid in the extra MESSAGE_FLAG. Opening it marks it read,
 * which takes it off the message list; the screen keeps showing it.
 */
public class MessageDetailActivity extends EGSBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egs_activity_message_detail);
        initWhiteActionBar("消息详情");
        TextView source = findViewById(R.id.tv_message_src);
        TextView type = findViewById(R.id.tv_message_type);
        TextView time = findViewById(R.id.tv_message_time);
        TextView info = findViewById(R.id.tv_message_info);
        // Declared final because the anonymous observer below calls markAsRead on it.
        final MessageDao dao = EGSDatabase.getInstance(this).messageDao();
        // Observing with this activity as lifecycle owner means deliveries come only while the
        // screen is active, and stop when it is destroyed.
        dao.queryMessage(getIntent().getStringExtra(EGSConst.IntentFlag.MESSAGE_FLAG)).observe(this, new Observer<EGSMessage>() {
            @Override
            public void onChanged(EGSMessage message) {
                // A null delivery means no row matched the id, so the labels keep the text the
                // layout gave them.
                if (message == null) {
                    return;
                }
                source.setText(String.format("来自 %s 设备", message.getDeviceName()));
                type.setText(EGSGlobalUtil.convertAlarmType(message.getAlarmTypes()));
                time.setText(message.getFastgateTime());
                info.setText(message.getDeviceInfo());
                // Runs after the labels are filled, so the screen shows the row as it was
                // delivered, before it was marked read.
                dao.markAsRead(message);
            }
        });
    }
}
