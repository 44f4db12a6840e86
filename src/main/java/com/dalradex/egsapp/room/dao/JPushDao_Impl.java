/*
 * Stores push messages in tbl_message_push and serves, as LiveData, the newest one received after
 * a given time. The constructor builds one insertion adapter on the shared RoomDatabase, which
 * addMessage runs inside a transaction. The LiveData from queryLatestMessage watches the table and
 * re-runs its query whenever the table changes.
 */
package com.dalradex.egsapp.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalradex.egsapp.room.entity.PushMessage;

import java.util.Set;

/**
 * The insertion adapter field uses the raw type, so passing a PushMessage to it is an unchecked
 * call.
 */
@SuppressWarnings("unchecked")
public final class JPushDao_Impl implements JPushDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPushMessage;

  public JPushDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushMessage = new EntityInsertionAdapter<PushMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL rather than 0, and a nonzero id is written as
        // given; with OR REPLACE a row clashing on a unique key is overwritten instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `tbl_message_push`(`id`,`type`,`title`,`message`,`extra`,`receiveTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushMessage value) {
        // Placeholders are 1-based and follow the column order in createQuery; string fields get
        // bindNull when null because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExtra());
        }
        stmt.bindLong(6, value.getReceiveTime());
      }
    };
  }

  @Override
  public void addMessage(PushMessage message) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPushMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<PushMessage> queryLatestMessage(long receiveTime) {
    // Strictly greater: with id 5 at time 100 and id 6 at time 200, receiveTime 150 yields id 6,
    // while 200 yields no row and a null value. Newest is chosen by id, not by time.
    final String _sql = "SELECT * FROM tbl_message_push WHERE receiveTime > ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, receiveTime);
    // The bound statement is reused by every recompute, so it is released in finalize instead of
    // after each query.
    return new ComputableLiveData<PushMessage>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected PushMessage compute() {
        // Created on first compute and kept in a field, because the tracker holds only a weak
        // reference to it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_message_push") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the value stale so compute runs again and posts the fresh row.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
          final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receiveTime");
          final PushMessage _result;
          if(_cursor.moveToFirst()) {
            _result = new PushMessage();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _result.setMessage(_tmpMessage);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _result.setExtra(_tmpExtra);
            final long _tmpReceiveTime;
            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
            _result.setReceiveTime(_tmpReceiveTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
