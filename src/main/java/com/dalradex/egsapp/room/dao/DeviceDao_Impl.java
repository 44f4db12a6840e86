/*
 * Implements DeviceDao on a RoomDatabase by mapping each EGSDevice to the 22 columns of
 * tbl_egs_device and back. Writes use two statements built once in the constructor: an
 * insert-or-replace adapter that binds every field, and a shared delete statement that is acquired
 * and released on each call. Both writes run inside a transaction, so a failure partway through
 * leaves the table as it was. Reads build a RoomSQLiteQuery on each call. The one-shot query
 * closes its cursor and releases the statement itself. The LiveData queries keep their statement
 * until the holder is finalized, and rerun it on the query executor whenever the invalidation
 * tracker reports a change to tbl_egs_device.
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
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalradex.egsapp.bean.EGSDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DeviceDao_Impl implements DeviceDao {
  /**
   * Database that supplies transactions, cursor queries, the background query executor and the
   * invalidation tracker used by every method here.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert statement and binds one EGSDevice into it per row; insertDevices runs it over
   * the whole list.
   */
  private final EntityInsertionAdapter<EGSDevice> __insertionAdapterOfEGSDevice;

  /**
   * Delete-all statement kept for reuse; each use must acquire it and release it afterwards so
   * later calls can have it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearDevices;

  /**
   * Builds both write statements up front so each call only binds values and executes; reads build
   * their own statements per call.
   */
  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEGSDevice = new EntityInsertionAdapter<EGSDevice>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices 1 to 22 used in bind(), so a column added
        // or moved must change both places together. OR REPLACE makes SQLite delete a row that
        // breaks a uniqueness constraint and insert the new one instead of failing.
        return "INSERT OR REPLACE INTO `tbl_egs_device`(`Account`,`Server`,`SzDevModel`,`SzDevSerialnum`,`ConnectMode`,`SzDevUsername`,`ConnectId`,`SzIpAddr`,`DwOrgId`,`AccountAlias`,`SzDevType`,`Byres`,`IsShareDev`,`DevCloudId`,`AddToPassway`,`SzDevSubname`,`Seqid`,`DwDevPort`,`SzDevName`,`SzShareDevUsername`,`KeepAliveStatus`,`DwValidityShareTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EGSDevice value) {
        // Each nullable String field is checked first, so a null value is stored as SQL NULL
        // rather than passed to bindString.
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
        if (value.getServer() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServer());
        }
        if (value.getSzDevModel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSzDevModel());
        }
        if (value.getSzDevSerialnum() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSzDevSerialnum());
        }
        // Numeric fields have no null case and are bound straight with bindLong; int getters widen
        // to long.
        stmt.bindLong(5, value.getConnectMode());
        if (value.getSzDevUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSzDevUsername());
        }
        // ConnectId is bound and later read back as a long, so values beyond the int range survive
        // a round trip.
        stmt.bindLong(7, value.getConnectId());
        if (value.getSzIpAddr() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSzIpAddr());
        }
        stmt.bindLong(9, value.getDwOrgId());
        if (value.getAccountAlias() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAccountAlias());
        }
        stmt.bindLong(11, value.getSzDevType());
        if (value.getByres() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getByres());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // read paths turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.getIsShareDev() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.getDevCloudId());
        stmt.bindLong(15, value.getAddToPassway());
        if (value.getSzDevSubname() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSzDevSubname());
        }
        // Seqid and DwDevPort are ints, read back with getInt, so only values in the int range
        // round-trip unchanged.
        stmt.bindLong(17, value.getSeqid());
        stmt.bindLong(18, value.getDwDevPort());
        if (value.getSzDevName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSzDevName());
        }
        if (value.getSzShareDevUsername() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSzShareDevUsername());
        }
        final int _tmp_1;
        _tmp_1 = value.isKeepAliveStatus() ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
        // Last placeholder; its index, 22, must match the count of question marks in createQuery.
        stmt.bindLong(22, value.getDwValidityShareTime());
      }
    };
    this.__preparedStmtOfClearDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in tbl_egs_device goes, whoever it belongs to.
        final String _query = "DELETE FROM tbl_egs_device";
        return _query;
      }
    };
  }

  @Override
  public void insertDevices(List<EGSDevice> devices) {
    // One transaction wraps the whole list, so either every device is written or, if any insert
    // throws, none are.
    __db.beginTransaction();
    try {
      // Each device in the list is bound and executed in turn; a device whose key matches an
      // existing row or an earlier item replaces it, so the last one wins.
      __insertionAdapterOfEGSDevice.insert(devices);
      // Reached only if every insert returned; without it, endTransaction would roll the batch
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful ran; it runs even when
      // the insert throws, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void clearDevices() {
    // The statement is acquired before the transaction opens and released only after it ends, so
    // the shared statement is never handed to another caller mid-delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDevices.acquire();
    __db.beginTransaction();
    try {
      // The affected row count is ignored; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so a throwing delete still returns the statement for reuse.
      __preparedStmtOfClearDevices.release(_stmt);
    }
  }

  @Override
  public LiveData<EGSDevice> queryDevice(String devsn) {
    // LIMIT 1 caps the result at one row even if several rows share a serial number; which one is
    // returned is then up to SQLite.
    final String _sql = "SELECT * FROM tbl_egs_device WHERE SzDevSerialnum = ? LIMIT 1";
    // Reserves one bind slot for the serial number; the statement stays bound for the life of the
    // LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null serial binds NULL, and in SQL a comparison with NULL is never true. For example,
    // queryDevice(null) matches no row, and the LiveData emits null.
    if (devsn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devsn);
    }
    // ComputableLiveData calls compute() on the query executor when the LiveData becomes active
    // and again after each invalidate(), and then posts the result.
    return new ComputableLiveData<EGSDevice>(__db.getQueryExecutor()) {
      // Created on the first compute and kept for later runs, so the tracker gets one observer per
      // LiveData.
      private InvalidationTracker.Observer _observer;

      @Override
      protected EGSDevice compute() {
        // Registering inside compute rather than at construction means nothing is tracked until
        // someone observes the LiveData. The weak registration means the tracker alone does not
        // keep this holder alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_egs_device") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to tbl_egs_device, including insertDevices and clearDevices above, marks
              // the value stale and schedules a fresh query.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound statement is run on every recompute, which is why it is released in
        // finalize and not here.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name, so the column order SELECT * returns does not matter; a
          // column missing from the table throws here before any row is read.
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("Account");
          final int _cursorIndexOfServer = _cursor.getColumnIndexOrThrow("Server");
          final int _cursorIndexOfSzDevModel = _cursor.getColumnIndexOrThrow("SzDevModel");
          final int _cursorIndexOfSzDevSerialnum = _cursor.getColumnIndexOrThrow("SzDevSerialnum");
          final int _cursorIndexOfConnectMode = _cursor.getColumnIndexOrThrow("ConnectMode");
          final int _cursorIndexOfSzDevUsername = _cursor.getColumnIndexOrThrow("SzDevUsername");
          final int _cursorIndexOfConnectId = _cursor.getColumnIndexOrThrow("ConnectId");
          final int _cursorIndexOfSzIpAddr = _cursor.getColumnIndexOrThrow("SzIpAddr");
          final int _cursorIndexOfDwOrgId = _cursor.getColumnIndexOrThrow("DwOrgId");
          final int _cursorIndexOfAccountAlias = _cursor.getColumnIndexOrThrow("AccountAlias");
          final int _cursorIndexOfSzDevType = _cursor.getColumnIndexOrThrow("SzDevType");
          final int _cursorIndexOfByres = _cursor.getColumnIndexOrThrow("Byres");
          final int _cursorIndexOfIsShareDev = _cursor.getColumnIndexOrThrow("IsShareDev");
          final int _cursorIndexOfDevCloudId = _cursor.getColumnIndexOrThrow("DevCloudId");
          final int _cursorIndexOfAddToPassway = _cursor.getColumnIndexOrThrow("AddToPassway");
          final int _cursorIndexOfSzDevSubname = _cursor.getColumnIndexOrThrow("SzDevSubname");
          final int _cursorIndexOfSeqid = _cursor.getColumnIndexOrThrow("Seqid");
          final int _cursorIndexOfDwDevPort = _cursor.getColumnIndexOrThrow("DwDevPort");
          final int _cursorIndexOfSzDevName = _cursor.getColumnIndexOrThrow("SzDevName");
          final int _cursorIndexOfSzShareDevUsername = _cursor.getColumnIndexOrThrow("SzShareDevUsername");
          final int _cursorIndexOfKeepAliveStatus = _cursor.getColumnIndexOrThrow("KeepAliveStatus");
          final int _cursorIndexOfDwValidityShareTime = _cursor.getColumnIndexOrThrow("DwValidityShareTime");
          final EGSDevice _result;
          // No matching row leaves moveToFirst false, and the LiveData then emits null rather than
          // an empty device.
          if(_cursor.moveToFirst()) {
            _result = new EGSDevice();
            _result.setAccount(_cursor.getString(_cursorIndexOfAccount));
            _result.setServer(_cursor.getString(_cursorIndexOfServer));
            _result.setSzDevModel(_cursor.getString(_cursorIndexOfSzDevModel));
            _result.setSzDevSerialnum(_cursor.getString(_cursorIndexOfSzDevSerialnum));
            _result.setConnectMode(_cursor.getInt(_cursorIndexOfConnectMode));
            _result.setSzDevUsername(_cursor.getString(_cursorIndexOfSzDevUsername));
            _result.setConnectId(_cursor.getLong(_cursorIndexOfConnectId));
            _result.setSzIpAddr(_cursor.getString(_cursorIndexOfSzIpAddr));
            _result.setDwOrgId(_cursor.getInt(_cursorIndexOfDwOrgId));
            _result.setAccountAlias(_cursor.getString(_cursorIndexOfAccountAlias));
            _result.setSzDevType(_cursor.getInt(_cursorIndexOfSzDevType));
            _result.setByres(_cursor.getString(_cursorIndexOfByres));
            // A stored 1 becomes true and 0 becomes false; any other nonzero value also reads as
            // true.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsShareDev);
            _result.setIsShareDev(_tmp != 0);
            _result.setDevCloudId(_cursor.getInt(_cursorIndexOfDevCloudId));
            _result.setAddToPassway(_cursor.getInt(_cursorIndexOfAddToPassway));
            _result.setSzDevSubname(_cursor.getString(_cursorIndexOfSzDevSubname));
            _result.setSeqid(_cursor.getInt(_cursorIndexOfSeqid));
            _result.setDwDevPort(_cursor.getInt(_cursorIndexOfDwDevPort));
            _result.setSzDevName(_cursor.getString(_cursorIndexOfSzDevName));
            _result.setSzShareDevUsername(_cursor.getString(_cursorIndexOfSzShareDevUsername));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfKeepAliveStatus);
            _result.setKeepAliveStatus(_tmp_1 != 0);
            _result.setDwValidityShareTime(_cursor.getLong(_cursorIndexOfDwValidityShareTime));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Each recompute opens its own cursor and closes it, even when mapping throws.
          _cursor.close();
        }
      }

      // Returns the bound statement to Room's pool only when this holder is garbage collected,
      // since every recompute may still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<EGSDevice> queryAll() {
    // Runs on the calling thread and returns a snapshot; later table changes are not reflected in
    // the list it returns.
    final String _sql = "SELECT * FROM tbl_egs_device";
    // No arguments, so the statement needs no bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("Account");
      final int _cursorIndexOfServer = _cursor.getColumnIndexOrThrow("Server");
      final int _cursorIndexOfSzDevModel = _cursor.getColumnIndexOrThrow("SzDevModel");
      final int _cursorIndexOfSzDevSerialnum = _cursor.getColumnIndexOrThrow("SzDevSerialnum");
      final int _cursorIndexOfConnectMode = _cursor.getColumnIndexOrThrow("ConnectMode");
      final int _cursorIndexOfSzDevUsername = _cursor.getColumnIndexOrThrow("SzDevUsername");
      final int _cursorIndexOfConnectId = _cursor.getColumnIndexOrThrow("ConnectId");
      final int _cursorIndexOfSzIpAddr = _cursor.getColumnIndexOrThrow("SzIpAddr");
      final int _cursorIndexOfDwOrgId = _cursor.getColumnIndexOrThrow("DwOrgId");
      final int _cursorIndexOfAccountAlias = _cursor.getColumnIndexOrThrow("AccountAlias");
      final int _cursorIndexOfSzDevType = _cursor.getColumnIndexOrThrow("SzDevType");
      final int _cursorIndexOfByres = _cursor.getColumnIndexOrThrow("Byres");
      final int _cursorIndexOfIsShareDev = _cursor.getColumnIndexOrThrow("IsShareDev");
      final int _cursorIndexOfDevCloudId = _cursor.getColumnIndexOrThrow("DevCloudId");
      final int _cursorIndexOfAddToPassway = _cursor.getColumnIndexOrThrow("AddToPassway");
      final int _cursorIndexOfSzDevSubname = _cursor.getColumnIndexOrThrow("SzDevSubname");
      final int _cursorIndexOfSeqid = _cursor.getColumnIndexOrThrow("Seqid");
      final int _cursorIndexOfDwDevPort = _cursor.getColumnIndexOrThrow("DwDevPort");
      final int _cursorIndexOfSzDevName = _cursor.getColumnIndexOrThrow("SzDevName");
      final int _cursorIndexOfSzShareDevUsername = _cursor.getColumnIndexOrThrow("SzShareDevUsername");
      final int _cursorIndexOfKeepAliveStatus = _cursor.getColumnIndexOrThrow("KeepAliveStatus");
      final int _cursorIndexOfDwValidityShareTime = _cursor.getColumnIndexOrThrow("DwValidityShareTime");
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<EGSDevice> _result = new ArrayList<EGSDevice>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once in the
      // order SQLite returns them.
      while(_cursor.moveToNext()) {
        final EGSDevice _item;
        _item = new EGSDevice();
        _item.setAccount(_cursor.getString(_cursorIndexOfAccount));
        _item.setServer(_cursor.getString(_cursorIndexOfServer));
        _item.setSzDevModel(_cursor.getString(_cursorIndexOfSzDevModel));
        _item.setSzDevSerialnum(_cursor.getString(_cursorIndexOfSzDevSerialnum));
        _item.setConnectMode(_cursor.getInt(_cursorIndexOfConnectMode));
        _item.setSzDevUsername(_cursor.getString(_cursorIndexOfSzDevUsername));
        _item.setConnectId(_cursor.getLong(_cursorIndexOfConnectId));
        _item.setSzIpAddr(_cursor.getString(_cursorIndexOfSzIpAddr));
        _item.setDwOrgId(_cursor.getInt(_cursorIndexOfDwOrgId));
        _item.setAccountAlias(_cursor.getString(_cursorIndexOfAccountAlias));
        _item.setSzDevType(_cursor.getInt(_cursorIndexOfSzDevType));
        _item.setByres(_cursor.getString(_cursorIndexOfByres));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsShareDev);
        _item.setIsShareDev(_tmp != 0);
        _item.setDevCloudId(_cursor.getInt(_cursorIndexOfDevCloudId));
        _item.setAddToPassway(_cursor.getInt(_cursorIndexOfAddToPassway));
        _item.setSzDevSubname(_cursor.getString(_cursorIndexOfSzDevSubname));
        _item.setSeqid(_cursor.getInt(_cursorIndexOfSeqid));
        _item.setDwDevPort(_cursor.getInt(_cursorIndexOfDwDevPort));
        _item.setSzDevName(_cursor.getString(_cursorIndexOfSzDevName));
        _item.setSzShareDevUsername(_cursor.getString(_cursorIndexOfSzShareDevUsername));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfKeepAliveStatus);
        _item.setKeepAliveStatus(_tmp_1 != 0);
        _item.setDwValidityShareTime(_cursor.getLong(_cursorIndexOfDwValidityShareTime));
        _result.add(_item);
      }
      // Each call builds new EGSDevice objects, so changing them does not touch the database until
      // they are inserted again.
      return _result;
    } finally {
      // Unlike the LiveData queries, this one-shot query frees both the cursor and the statement
      // as soon as it is done, even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Combines the row mapping of queryAll with the change tracking of queryDevice: the list is
   * rebuilt after every write to tbl_egs_device.
   */
  @Override
  public LiveData<List<EGSDevice>> queryAllWithLiveData() {
    final String _sql = "SELECT * FROM tbl_egs_device";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Results are computed on the database's query executor, not on the thread that calls this
    // method.
    return new ComputableLiveData<List<EGSDevice>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EGSDevice> compute() {
        // Same lazy, one-time observer registration as in queryDevice.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_egs_device") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The unbound statement is reused by every recompute and released only in finalize.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("Account");
          final int _cursorIndexOfServer = _cursor.getColumnIndexOrThrow("Server");
          final int _cursorIndexOfSzDevModel = _cursor.getColumnIndexOrThrow("SzDevModel");
          final int _cursorIndexOfSzDevSerialnum = _cursor.getColumnIndexOrThrow("SzDevSerialnum");
          final int _cursorIndexOfConnectMode = _cursor.getColumnIndexOrThrow("ConnectMode");
          final int _cursorIndexOfSzDevUsername = _cursor.getColumnIndexOrThrow("SzDevUsername");
          final int _cursorIndexOfConnectId = _cursor.getColumnIndexOrThrow("ConnectId");
          final int _cursorIndexOfSzIpAddr = _cursor.getColumnIndexOrThrow("SzIpAddr");
          final int _cursorIndexOfDwOrgId = _cursor.getColumnIndexOrThrow("DwOrgId");
          final int _cursorIndexOfAccountAlias = _cursor.getColumnIndexOrThrow("AccountAlias");
          final int _cursorIndexOfSzDevType = _cursor.getColumnIndexOrThrow("SzDevType");
          final int _cursorIndexOfByres = _cursor.getColumnIndexOrThrow("Byres");
          final int _cursorIndexOfIsShareDev = _cursor.getColumnIndexOrThrow("IsShareDev");
          final int _cursorIndexOfDevCloudId = _cursor.getColumnIndexOrThrow("DevCloudId");
          final int _cursorIndexOfAddToPassway = _cursor.getColumnIndexOrThrow("AddToPassway");
          final int _cursorIndexOfSzDevSubname = _cursor.getColumnIndexOrThrow("SzDevSubname");
          final int _cursorIndexOfSeqid = _cursor.getColumnIndexOrThrow("Seqid");
          final int _cursorIndexOfDwDevPort = _cursor.getColumnIndexOrThrow("DwDevPort");
          final int _cursorIndexOfSzDevName = _cursor.getColumnIndexOrThrow("SzDevName");
          final int _cursorIndexOfSzShareDevUsername = _cursor.getColumnIndexOrThrow("SzShareDevUsername");
          final int _cursorIndexOfKeepAliveStatus = _cursor.getColumnIndexOrThrow("KeepAliveStatus");
          final int _cursorIndexOfDwValidityShareTime = _cursor.getColumnIndexOrThrow("DwValidityShareTime");
          // After clearDevices the next emission is an empty list rather than null.
          final List<EGSDevice> _result = new ArrayList<EGSDevice>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EGSDevice _item;
            _item = new EGSDevice();
            _item.setAccount(_cursor.getString(_cursorIndexOfAccount));
            _item.setServer(_cursor.getString(_cursorIndexOfServer));
            _item.setSzDevModel(_cursor.getString(_cursorIndexOfSzDevModel));
            _item.setSzDevSerialnum(_cursor.getString(_cursorIndexOfSzDevSerialnum));
            _item.setConnectMode(_cursor.getInt(_cursorIndexOfConnectMode));
            _item.setSzDevUsername(_cursor.getString(_cursorIndexOfSzDevUsername));
            _item.setConnectId(_cursor.getLong(_cursorIndexOfConnectId));
            _item.setSzIpAddr(_cursor.getString(_cursorIndexOfSzIpAddr));
            _item.setDwOrgId(_cursor.getInt(_cursorIndexOfDwOrgId));
            _item.setAccountAlias(_cursor.getString(_cursorIndexOfAccountAlias));
            _item.setSzDevType(_cursor.getInt(_cursorIndexOfSzDevType));
            _item.setByres(_cursor.getString(_cursorIndexOfByres));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsShareDev);
            _item.setIsShareDev(_tmp != 0);
            _item.setDevCloudId(_cursor.getInt(_cursorIndexOfDevCloudId));
            _item.setAddToPassway(_cursor.getInt(_cursorIndexOfAddToPassway));
            _item.setSzDevSubname(_cursor.getString(_cursorIndexOfSzDevSubname));
            _item.setSeqid(_cursor.getInt(_cursorIndexOfSeqid));
            _item.setDwDevPort(_cursor.getInt(_cursorIndexOfDwDevPort));
            _item.setSzDevName(_cursor.getString(_cursorIndexOfSzDevName));
            _item.setSzShareDevUsername(_cursor.getString(_cursorIndexOfSzShareDevUsername));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfKeepAliveStatus);
            _item.setKeepAliveStatus(_tmp_1 != 0);
            _item.setDwValidityShareTime(_cursor.getLong(_cursorIndexOfDwValidityShareTime));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement once the holder is garbage collected; until then the statement
      // stays out of Room's pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
