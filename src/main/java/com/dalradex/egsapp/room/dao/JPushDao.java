/*
 * Room access to tbl_message_push: stores a PushMessage, replacing a conflicting row, and observes
 * the highest-id message received after a given time, emitting null when none matches.
 */
package com.dalradex.egsapp.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalradex.egsapp.room.entity.PushMessage;

@Dao
public interface JPushDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addMessage(PushMessage message);

    @Query("SELECT * FROM tbl_message_push WHERE receiveTime > :time ORDER BY id DESC LIMIT 1")
    LiveData<PushMessage> queryLatestMessage(long time);
}
