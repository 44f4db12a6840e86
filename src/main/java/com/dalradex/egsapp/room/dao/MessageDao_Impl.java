/*
 * Reads and writes EGS messages in tbl_egs_messages through one RoomDatabase. The constructor
 * builds an insert adapter that skips rows clashing on a unique key and a delete adapter keyed on
 * seqid, and addMessages and markAsRead wrap them in transactions. queryMessage and
 * queryUnReadMessageCount bind their statement once, observe the table and recompute on each
 * change. queryMessagesWithPage instead runs at once on the caller's thread, maps every row into a
 * list and releases its statement immediately.
 */
package com.dalradex.egsapp.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalradex.egsapp.bean.EGSMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Both adapter fields use raw types, so handing entities to them is an unchecked call.
 */
@SuppressWarnings("unchecked")
public final class MessageDao_Impl implements MessageDao {
  /**
   * Supplies the transactions, the query executor and the invalidation tracker that all methods
   * share.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEGSMessage;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEGSMessage;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind must set all eleven placeholders in the same order as the column list in createQuery.
    this.__insertionAdapterOfEGSMessage = new EntityInsertionAdapter<EGSMessage>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that breaks a unique or primary key constraint is skipped and the
        // rest of the list is still inserted, so re-sending a stored message leaves the stored
        // copy unchanged.
        return "INSERT OR IGNORE INTO `tbl_egs_messages`(`deviceType`,`localTimeInfo`,`fastgateTime`,`alarmTypes`,`deviceName`,`seqid`,`deviceInfo`,`SzDevName`,`deviceLocation`,`propertyAccountName`,`propertyAccountPasswd`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EGSMessage value) {
        // Numeric fields are bound directly; each string field is checked for null first because
        // bindString does not accept null, and bindNull stores SQL NULL.
        stmt.bindLong(1, value.getDeviceType());
        if (value.getLocalTimeInfo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalTimeInfo());
        }
        if (value.getFastgateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFastgateTime());
        }
        stmt.bindLong(4, value.getAlarmTypes());
        if (value.getDeviceName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceName());
        }
        stmt.bindLong(6, value.getSeqid());
        if (value.getDeviceInfo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceInfo());
        }
        if (value.getSzDevName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSzDevName());
        }
        if (value.getDeviceLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceLocation());
        }
        if (value.getPropertyAccountName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPropertyAccountName());
        }
        if (value.getPropertyAccountPasswd() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPropertyAccountPasswd());
        }
      }
    };
    // Only seqid is bound, so the stored row with that seqid is deleted whatever its other fields
    // hold.
    this.__deletionAdapterOfEGSMessage = new EntityDeletionOrUpdateAdapter<EGSMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tbl_egs_messages` WHERE `seqid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EGSMessage value) {
        stmt.bindLong(1, value.getSeqid());
      }
    };
  }

  @Override
  public void addMessages(List<EGSMessage> egsMessage) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any row throws, nothing from the list is kept,
      // and an empty list commits with no change.
      __insertionAdapterOfEGSMessage.insert(egsMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markAsRead(EGSMessage message) {
    __db.beginTransaction();
    try {
      // A message whose seqid is not stored deletes nothing, and the transaction still commits.
      __deletionAdapterOfEGSMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<EGSMessage> queryMessage(String messageSqid) {
    final String _sql = "SELECT * FROM tbl_egs_messages WHERE seqid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null messageSqid is bound as NULL, and since NULL = NULL is not true in SQL, that query
    // matches no row and the LiveData value is null.
    if (messageSqid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageSqid);
    }
    // Recomputes run on the query executor, each one reusing the statement bound above.
    return new ComputableLiveData<EGSMessage>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected EGSMessage compute() {
        // Registered on first compute and kept in a field, since the tracker holds only a weak
        // reference and would otherwise drop it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_egs_messages") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Any write to tbl_egs_messages, including addMessages and markAsRead, triggers
          // invalidate and a fresh compute.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so the mapping does not depend on column order; a missing
          // column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
          final int _cursorIndexOfLocalTimeInfo = _cursor.getColumnIndexOrThrow("localTimeInfo");
          final int _cursorIndexOfFastgateTime = _cursor.getColumnIndexOrThrow("fastgateTime");
          final int _cursorIndexOfAlarmTypes = _cursor.getColumnIndexOrThrow("alarmTypes");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
          final int _cursorIndexOfSeqid = _cursor.getColumnIndexOrThrow("seqid");
          final int _cursorIndexOfDeviceInfo = _cursor.getColumnIndexOrThrow("deviceInfo");
          final int _cursorIndexOfSzDevName = _cursor.getColumnIndexOrThrow("SzDevName");
          final int _cursorIndexOfDeviceLocation = _cursor.getColumnIndexOrThrow("deviceLocation");
          final int _cursorIndexOfPropertyAccountName = _cursor.getColumnIndexOrThrow("propertyAccountName");
          final int _cursorIndexOfPropertyAccountPasswd = _cursor.getColumnIndexOrThrow("propertyAccountPasswd");
          final EGSMessage _result;
          // Only the first matching row is mapped; further rows with the same seqid are ignored,
          // and no match gives null.
          if(_cursor.moveToFirst()) {
            _result = new EGSMessage();
            final int _tmpDeviceType;
            _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            _result.setDeviceType(_tmpDeviceType);
            final String _tmpLocalTimeInfo;
            _tmpLocalTimeInfo = _cursor.getString(_cursorIndexOfLocalTimeInfo);
            _result.setLocalTimeInfo(_tmpLocalTimeInfo);
            final String _tmpFastgateTime;
            _tmpFastgateTime = _cursor.getString(_cursorIndexOfFastgateTime);
            _result.setFastgateTime(_tmpFastgateTime);
            final int _tmpAlarmTypes;
            _tmpAlarmTypes = _cursor.getInt(_cursorIndexOfAlarmTypes);
            _result.setAlarmTypes(_tmpAlarmTypes);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            _result.setDeviceName(_tmpDeviceName);
            final int _tmpSeqid;
            _tmpSeqid = _cursor.getInt(_cursorIndexOfSeqid);
            _result.setSeqid(_tmpSeqid);
            final String _tmpDeviceInfo;
            _tmpDeviceInfo = _cursor.getString(_cursorIndexOfDeviceInfo);
            _result.setDeviceInfo(_tmpDeviceInfo);
            final String _tmpSzDevName;
            _tmpSzDevName = _cursor.getString(_cursorIndexOfSzDevName);
            _result.setSzDevName(_tmpSzDevName);
            final String _tmpDeviceLocation;
            _tmpDeviceLocation = _cursor.getString(_cursorIndexOfDeviceLocation);
            _result.setDeviceLocation(_tmpDeviceLocation);
            final String _tmpPropertyAccountName;
            _tmpPropertyAccountName = _cursor.getString(_cursorIndexOfPropertyAccountName);
            _result.setPropertyAccountName(_tmpPropertyAccountName);
            final String _tmpPropertyAccountPasswd;
            _tmpPropertyAccountPasswd = _cursor.getString(_cursorIndexOfPropertyAccountPasswd);
            _result.setPropertyAccountPasswd(_tmpPropertyAccountPasswd);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column lookup or getter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is given back only when this LiveData object is finalized, since
        // every recompute needs it bound.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Integer> queryUnReadMessageCount() {
    // Counts every row of the table, so after markAsRead deletes a message the LiveData recomputes
    // with a count one lower.
    final String _sql = "SELECT COUNT(*) FROM tbl_egs_messages";
    // No arguments, so the statement is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_egs_messages") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // COUNT(*) always returns exactly one non-null row, so the result is the row count, 0
          // for an empty table, and the null branches are not taken for this SQL.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  @Override
  public List<EGSMessage> queryMessagesWithPage(int currnetPage, int size) {
    // OFFSET is (page-1)*size: page 3 with size 20 gives LIMIT 20 OFFSET 40, rows 41 to 60, and
    // page 1 starts at the first row. With no ORDER BY, row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM tbl_egs_messages LIMIT ? OFFSET (?-1)*?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // size fills both the LIMIT placeholder and the third placeholder in the offset product, so it
    // is bound twice.
    _statement.bindLong(_argIndex, size);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currnetPage);
    _argIndex = 3;
    _statement.bindLong(_argIndex, size);
    // Runs synchronously on the caller's thread, unlike the LiveData queries.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
      final int _cursorIndexOfLocalTimeInfo = _cursor.getColumnIndexOrThrow("localTimeInfo");
      final int _cursorIndexOfFastgateTime = _cursor.getColumnIndexOrThrow("fastgateTime");
      final int _cursorIndexOfAlarmTypes = _cursor.getColumnIndexOrThrow("alarmTypes");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfSeqid = _cursor.getColumnIndexOrThrow("seqid");
      final int _cursorIndexOfDeviceInfo = _cursor.getColumnIndexOrThrow("deviceInfo");
      final int _cursorIndexOfSzDevName = _cursor.getColumnIndexOrThrow("SzDevName");
      final int _cursorIndexOfDeviceLocation = _cursor.getColumnIndexOrThrow("deviceLocation");
      final int _cursorIndexOfPropertyAccountName = _cursor.getColumnIndexOrThrow("propertyAccountName");
      final int _cursorIndexOfPropertyAccountPasswd = _cursor.getColumnIndexOrThrow("propertyAccountPasswd");
      // Presized to the row count; a page past the end yields an empty list, never null.
      final List<EGSMessage> _result = new ArrayList<EGSMessage>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row, the first included,
      // exactly once.
      while(_cursor.moveToNext()) {
        final EGSMessage _item;
        _item = new EGSMessage();
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        final String _tmpLocalTimeInfo;
        _tmpLocalTimeInfo = _cursor.getString(_cursorIndexOfLocalTimeInfo);
        _item.setLocalTimeInfo(_tmpLocalTimeInfo);
        final String _tmpFastgateTime;
        _tmpFastgateTime = _cursor.getString(_cursorIndexOfFastgateTime);
        _item.setFastgateTime(_tmpFastgateTime);
        final int _tmpAlarmTypes;
        _tmpAlarmTypes = _cursor.getInt(_cursorIndexOfAlarmTypes);
        _item.setAlarmTypes(_tmpAlarmTypes);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final int _tmpSeqid;
        _tmpSeqid = _cursor.getInt(_cursorIndexOfSeqid);
        _item.setSeqid(_tmpSeqid);
        final String _tmpDeviceInfo;
        _tmpDeviceInfo = _cursor.getString(_cursorIndexOfDeviceInfo);
        _item.setDeviceInfo(_tmpDeviceInfo);
        final String _tmpSzDevName;
        _tmpSzDevName = _cursor.getString(_cursorIndexOfSzDevName);
        _item.setSzDevName(_tmpSzDevName);
        final String _tmpDeviceLocation;
        _tmpDeviceLocation = _cursor.getString(_cursorIndexOfDeviceLocation);
        _item.setDeviceLocation(_tmpDeviceLocation);
        final String _tmpPropertyAccountName;
        _tmpPropertyAccountName = _cursor.getString(_cursorIndexOfPropertyAccountName);
        _item.setPropertyAccountName(_tmpPropertyAccountName);
        final String _tmpPropertyAccountPasswd;
        _tmpPropertyAccountPasswd = _cursor.getString(_cursorIndexOfPropertyAccountPasswd);
        _item.setPropertyAccountPasswd(_tmpPropertyAccountPasswd);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is used once, so it is released right after the cursor closes rather than
      // in a finalizer.
      _statement.release();
    }
  }
}
