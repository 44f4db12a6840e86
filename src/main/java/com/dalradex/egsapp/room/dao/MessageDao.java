/*
 * Declares the queries on tbl_egs_messages, which MessageDao_Impl implements with the SQL in each
 * annotation. The LiveData methods re-run when the table changes, while addMessages, markAsRead
 * and queryMessagesWithPage run on the calling thread.
 */
package com.dalradex.egsapp.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalradex.egsapp.bean.EGSMessage;

import java.util.List;

/**
 * markAsRead deletes the row with the message's seqid, so the count from queryUnReadMessageCount,
 * which counts every row, drops by one per deleted message.
 */
@Dao
public interface MessageDao {
    /*****************************************
     *
     * 插入消息
     *
     *****************************************/
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void addMessages(List<EGSMessage> egsMessage);

    /*
     * 标记已读
     */
    @Delete
    void markAsRead(EGSMessage message);
    /*
     * 根据标识查找消息
     */
    @Query("SELECT * FROM tbl_egs_messages WHERE seqid = :messageSqid")
    LiveData<EGSMessage> queryMessage(String messageSqid);


    /*
     * 分页查找消息
     */
    @Query("SELECT * FROM tbl_egs_messages LIMIT :size OFFSET (:currnetPage-1)*:size")
    List<EGSMessage> queryMessagesWithPage(int currnetPage, int size);

    /*
     * 查询未读消息数量
     */
    @Query("SELECT COUNT(*) FROM tbl_egs_messages")
    LiveData<Integer> queryUnReadMessageCount();
}
