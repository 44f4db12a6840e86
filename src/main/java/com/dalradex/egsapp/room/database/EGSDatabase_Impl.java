/*
 * Implements EGSDatabase: it builds the open helper that creates, drops and checks the seven
 * tables, the invalidation tracker that watches them, a bulk clear, and lazily built DAO objects.
 * When the database is first opened, the RoomOpenHelper delegate creates the tables on a new file,
 * or checks the tables in validateMigration after a version change. onOpen gives the open database
 * to the invalidation tracker before any registered callbacks run. The same seven table names
 * appear in createAllTables, dropAllTables, validateMigration, createInvalidationTracker and
 * clearAllTables, and must stay in step across all five.
 */
package com.dalradex.egsapp.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalradex.egsapp.room.dao.DeviceDao;
import com.dalradex.egsapp.room.dao.DeviceDao_Impl;
import com.dalradex.egsapp.room.dao.JPushDao;
import com.dalradex.egsapp.room.dao.JPushDao_Impl;
import com.dalradex.egsapp.room.dao.MessageDao;
import com.dalradex.egsapp.room.dao.MessageDao_Impl;
import com.dalradex.egsapp.room.dao.PersonDao;
import com.dalradex.egsapp.room.dao.PersonDao_Impl;
import com.dalradex.egsapp.room.dao.UserDao;
import com.dalradex.egsapp.room.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EGSDatabase_Impl extends EGSDatabase {
  // Each DAO field is written at most once, under the lock on this, and is volatile so the
  // lock-free read in its getter sees a fully constructed object.
  private volatile UserDao _userDao;

  private volatile DeviceDao _deviceDao;

  private volatile PersonDao _personDao;

  private volatile JPushDao _jPushDao;

  private volatile MessageDao _messageDao;

  // Called by Room when the database is built; the helper it returns opens the file lazily, and
  // the delegate below runs on that first open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 3 must equal the @Database version. RoomOpenHelper compares the hash
    // stored in room_master_table with the first string passed after this delegate, or the second,
    // legacy one, and refuses to open a file whose stored hash matches neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types, NOT NULL flags and primary keys here must match validateMigration
        // exactly; for example `m` TEXT NOT NULL with PRIMARY KEY(`m`) corresponds to Column("m",
        // "TEXT", true, 1).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_egs_user` (`e` TEXT, `m` TEXT NOT NULL, `u` TEXT, `uid` TEXT, `p` TEXT, PRIMARY KEY(`m`))");
        // Every INTEGER column in this table is NOT NULL, and every TEXT column except the key
        // SzDevSerialnum allows null; validateMigration mirrors this with true and false flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_egs_device` (`Account` TEXT, `Server` TEXT, `SzDevModel` TEXT, `SzDevSerialnum` TEXT NOT NULL, `ConnectMode` INTEGER NOT NULL, `SzDevUsername` TEXT, `ConnectId` INTEGER NOT NULL, `SzIpAddr` TEXT, `DwOrgId` INTEGER NOT NULL, `AccountAlias` TEXT, `SzDevType` INTEGER NOT NULL, `Byres` TEXT, `IsShareDev` INTEGER NOT NULL, `DevCloudId` INTEGER NOT NULL, `AddToPassway` INTEGER NOT NULL, `SzDevSubname` TEXT, `Seqid` INTEGER NOT NULL, `DwDevPort` INTEGER NOT NULL, `SzDevName` TEXT, `SzShareDevUsername` TEXT, `KeepAliveStatus` INTEGER NOT NULL, `DwValidityShareTime` INTEGER NOT NULL, PRIMARY KEY(`SzDevSerialnum`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_egs_persons` (`PersonName` TEXT, `CardType` INTEGER NOT NULL, `PersonType` INTEGER NOT NULL, `CardNum` TEXT, `PersonCode` TEXT NOT NULL, `Seqid` INTEGER NOT NULL, PRIMARY KEY(`PersonCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_rgs_person_pool` (`personName` TEXT, `basePicture` TEXT, `cardNum` TEXT, `id` INTEGER NOT NULL, `personCode` TEXT NOT NULL, PRIMARY KEY(`personCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_egs_visitor_pool` (`id` INTEGER NOT NULL, `cardNum` TEXT, `personName` TEXT, `basePicture` TEXT, PRIMARY KEY(`id`))");
        // Only this table's id uses AUTOINCREMENT, so SQLite assigns rising ids and never reuses
        // those of deleted rows; each other table is keyed on a column with no AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_message_push` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `message` TEXT, `extra` TEXT, `receiveTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_egs_messages` (`deviceType` INTEGER NOT NULL, `localTimeInfo` TEXT, `fastgateTime` TEXT, `alarmTypes` INTEGER NOT NULL, `deviceName` TEXT, `seqid` INTEGER NOT NULL, `deviceInfo` TEXT, `SzDevName` TEXT, `deviceLocation` TEXT, `propertyAccountName` TEXT, `propertyAccountPasswd` TEXT, PRIMARY KEY(`seqid`))");
        // room_master_table holds the schema hash in a single row with id 42; INSERT OR REPLACE
        // keeps it to one row when the tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fce9c5d8dc7487b44657a43f12b6de58\")");
      }

      // Drops only the seven entity tables; room_master_table is left alone, and createAllTables
      // overwrites its row afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tbl_egs_user`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_egs_device`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_egs_persons`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_rgs_person_pool`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_egs_visitor_pool`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_message_push`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_egs_messages`");
      }

      // Runs the builder-registered callbacks only when the file is newly created, after the
      // tables exist; mCallbacks is null-checked because no callbacks may be registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set first so the invalidation tracker and DAOs can use it, and the tracker is
      // started before user callbacks so changes made in those callbacks are tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // For each table, builds the expected TableInfo, reads the real one with TableInfo.read and
      // compares them. The first table that differs in any column, foreign key or index throws an
      // IllegalStateException showing both versions, which stops the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's size argument is only an initial capacity matching the column count; each
        // Column takes name, type, notNull and position in the primary key, where 0 means not part
        // of it.
        final HashMap<String, TableInfo.Column> _columnsTblEgsUser = new HashMap<String, TableInfo.Column>(5);
        _columnsTblEgsUser.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        // `m` is the table's single key column, so its position is 1; a composite key would number
        // its columns 1, 2 and so on.
        _columnsTblEgsUser.put("m", new TableInfo.Column("m", "TEXT", true, 1));
        _columnsTblEgsUser.put("u", new TableInfo.Column("u", "TEXT", false, 0));
        _columnsTblEgsUser.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsTblEgsUser.put("p", new TableInfo.Column("p", "TEXT", false, 0));
        // No foreign keys or indices are declared, so these sets stay empty; an index added to an
        // entity must also appear here and in createAllTables, or validation fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblEgsUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblEgsUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblEgsUser = new TableInfo("tbl_egs_user", _columnsTblEgsUser, _foreignKeysTblEgsUser, _indicesTblEgsUser);
        final TableInfo _existingTblEgsUser = TableInfo.read(_db, "tbl_egs_user");
        if (! _infoTblEgsUser.equals(_existingTblEgsUser)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_egs_user(com.dalradex.egsapp.bean.LoginInfo).\n"
                  + " Expected:\n" + _infoTblEgsUser + "\n"
                  + " Found:\n" + _existingTblEgsUser);
        }
        // Twenty-two columns, matching the CREATE TABLE statement for tbl_egs_device column for
        // column.
        final HashMap<String, TableInfo.Column> _columnsTblEgsDevice = new HashMap<String, TableInfo.Column>(22);
        _columnsTblEgsDevice.put("Account", new TableInfo.Column("Account", "TEXT", false, 0));
        _columnsTblEgsDevice.put("Server", new TableInfo.Column("Server", "TEXT", false, 0));
        _columnsTblEgsDevice.put("SzDevModel", new TableInfo.Column("SzDevModel", "TEXT", false, 0));
        _columnsTblEgsDevice.put("SzDevSerialnum", new TableInfo.Column("SzDevSerialnum", "TEXT", true, 1));
        _columnsTblEgsDevice.put("ConnectMode", new TableInfo.Column("ConnectMode", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("SzDevUsername", new TableInfo.Column("SzDevUsername", "TEXT", false, 0));
        _columnsTblEgsDevice.put("ConnectId", new TableInfo.Column("ConnectId", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("SzIpAddr", new TableInfo.Column("SzIpAddr", "TEXT", false, 0));
        _columnsTblEgsDevice.put("DwOrgId", new TableInfo.Column("DwOrgId", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("AccountAlias", new TableInfo.Column("AccountAlias", "TEXT", false, 0));
        _columnsTblEgsDevice.put("SzDevType", new TableInfo.Column("SzDevType", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("Byres", new TableInfo.Column("Byres", "TEXT", false, 0));
        _columnsTblEgsDevice.put("IsShareDev", new TableInfo.Column("IsShareDev", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("DevCloudId", new TableInfo.Column("DevCloudId", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("AddToPassway", new TableInfo.Column("AddToPassway", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("SzDevSubname", new TableInfo.Column("SzDevSubname", "TEXT", false, 0));
        _columnsTblEgsDevice.put("Seqid", new TableInfo.Column("Seqid", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("DwDevPort", new TableInfo.Column("DwDevPort", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("SzDevName", new TableInfo.Column("SzDevName", "TEXT", false, 0));
        _columnsTblEgsDevice.put("SzShareDevUsername", new TableInfo.Column("SzShareDevUsername", "TEXT", false, 0));
        _columnsTblEgsDevice.put("KeepAliveStatus", new TableInfo.Column("KeepAliveStatus", "INTEGER", true, 0));
        _columnsTblEgsDevice.put("DwValidityShareTime", new TableInfo.Column("DwValidityShareTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblEgsDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblEgsDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblEgsDevice = new TableInfo("tbl_egs_device", _columnsTblEgsDevice, _foreignKeysTblEgsDevice, _indicesTblEgsDevice);
        final TableInfo _existingTblEgsDevice = TableInfo.read(_db, "tbl_egs_device");
        if (! _infoTblEgsDevice.equals(_existingTblEgsDevice)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_egs_device(com.dalradex.egsapp.bean.EGSDevice).\n"
                  + " Expected:\n" + _infoTblEgsDevice + "\n"
                  + " Found:\n" + _existingTblEgsDevice);
        }
        final HashMap<String, TableInfo.Column> _columnsTblEgsPersons = new HashMap<String, TableInfo.Column>(6);
        _columnsTblEgsPersons.put("PersonName", new TableInfo.Column("PersonName", "TEXT", false, 0));
        _columnsTblEgsPersons.put("CardType", new TableInfo.Column("CardType", "INTEGER", true, 0));
        _columnsTblEgsPersons.put("PersonType", new TableInfo.Column("PersonType", "INTEGER", true, 0));
        _columnsTblEgsPersons.put("CardNum", new TableInfo.Column("CardNum", "TEXT", false, 0));
        _columnsTblEgsPersons.put("PersonCode", new TableInfo.Column("PersonCode", "TEXT", true, 1));
        _columnsTblEgsPersons.put("Seqid", new TableInfo.Column("Seqid", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblEgsPersons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblEgsPersons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblEgsPersons = new TableInfo("tbl_egs_persons", _columnsTblEgsPersons, _foreignKeysTblEgsPersons, _indicesTblEgsPersons);
        final TableInfo _existingTblEgsPersons = TableInfo.read(_db, "tbl_egs_persons");
        if (! _infoTblEgsPersons.equals(_existingTblEgsPersons)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_egs_persons(com.dalradex.egsapp.bean.PersonSimpleInfo).\n"
                  + " Expected:\n" + _infoTblEgsPersons + "\n"
                  + " Found:\n" + _existingTblEgsPersons);
        }
        // The table name tbl_rgs_person_pool must be spelled exactly as in createAllTables, since
        // TableInfo.read looks it up by that name.
        final HashMap<String, TableInfo.Column> _columnsTblRgsPersonPool = new HashMap<String, TableInfo.Column>(5);
        _columnsTblRgsPersonPool.put("personName", new TableInfo.Column("personName", "TEXT", false, 0));
        _columnsTblRgsPersonPool.put("basePicture", new TableInfo.Column("basePicture", "TEXT", false, 0));
        _columnsTblRgsPersonPool.put("cardNum", new TableInfo.Column("cardNum", "TEXT", false, 0));
        _columnsTblRgsPersonPool.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsTblRgsPersonPool.put("personCode", new TableInfo.Column("personCode", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblRgsPersonPool = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblRgsPersonPool = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblRgsPersonPool = new TableInfo("tbl_rgs_person_pool", _columnsTblRgsPersonPool, _foreignKeysTblRgsPersonPool, _indicesTblRgsPersonPool);
        final TableInfo _existingTblRgsPersonPool = TableInfo.read(_db, "tbl_rgs_person_pool");
        if (! _infoTblRgsPersonPool.equals(_existingTblRgsPersonPool)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_rgs_person_pool(com.dalradex.egsapp.bean.PersonPool).\n"
                  + " Expected:\n" + _infoTblRgsPersonPool + "\n"
                  + " Found:\n" + _existingTblRgsPersonPool);
        }
        final HashMap<String, TableInfo.Column> _columnsTblEgsVisitorPool = new HashMap<String, TableInfo.Column>(4);
        _columnsTblEgsVisitorPool.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblEgsVisitorPool.put("cardNum", new TableInfo.Column("cardNum", "TEXT", false, 0));
        _columnsTblEgsVisitorPool.put("personName", new TableInfo.Column("personName", "TEXT", false, 0));
        _columnsTblEgsVisitorPool.put("basePicture", new TableInfo.Column("basePicture", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblEgsVisitorPool = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblEgsVisitorPool = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblEgsVisitorPool = new TableInfo("tbl_egs_visitor_pool", _columnsTblEgsVisitorPool, _foreignKeysTblEgsVisitorPool, _indicesTblEgsVisitorPool);
        final TableInfo _existingTblEgsVisitorPool = TableInfo.read(_db, "tbl_egs_visitor_pool");
        if (! _infoTblEgsVisitorPool.equals(_existingTblEgsVisitorPool)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_egs_visitor_pool(com.dalradex.egsapp.bean.VisitorPool).\n"
                  + " Expected:\n" + _infoTblEgsVisitorPool + "\n"
                  + " Found:\n" + _existingTblEgsVisitorPool);
        }
        final HashMap<String, TableInfo.Column> _columnsTblMessagePush = new HashMap<String, TableInfo.Column>(6);
        // The AUTOINCREMENT id is read back as a NOT NULL INTEGER at key position 1, so it checks
        // as notNull true and position 1.
        _columnsTblMessagePush.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblMessagePush.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblMessagePush.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTblMessagePush.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsTblMessagePush.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
        _columnsTblMessagePush.put("receiveTime", new TableInfo.Column("receiveTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblMessagePush = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblMessagePush = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblMessagePush = new TableInfo("tbl_message_push", _columnsTblMessagePush, _foreignKeysTblMessagePush, _indicesTblMessagePush);
        final TableInfo _existingTblMessagePush = TableInfo.read(_db, "tbl_message_push");
        if (! _infoTblMessagePush.equals(_existingTblMessagePush)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_message_push(com.dalradex.egsapp.room.entity.PushMessage).\n"
                  + " Expected:\n" + _infoTblMessagePush + "\n"
                  + " Found:\n" + _existingTblMessagePush);
        }
        final HashMap<String, TableInfo.Column> _columnsTblEgsMessages = new HashMap<String, TableInfo.Column>(11);
        _columnsTblEgsMessages.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0));
        _columnsTblEgsMessages.put("localTimeInfo", new TableInfo.Column("localTimeInfo", "TEXT", false, 0));
        _columnsTblEgsMessages.put("fastgateTime", new TableInfo.Column("fastgateTime", "TEXT", false, 0));
        _columnsTblEgsMessages.put("alarmTypes", new TableInfo.Column("alarmTypes", "INTEGER", true, 0));
        _columnsTblEgsMessages.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0));
        // seqid is this table's key, position 1, while the device table's Seqid column is not a
        // key there.
        _columnsTblEgsMessages.put("seqid", new TableInfo.Column("seqid", "INTEGER", true, 1));
        _columnsTblEgsMessages.put("deviceInfo", new TableInfo.Column("deviceInfo", "TEXT", false, 0));
        _columnsTblEgsMessages.put("SzDevName", new TableInfo.Column("SzDevName", "TEXT", false, 0));
        _columnsTblEgsMessages.put("deviceLocation", new TableInfo.Column("deviceLocation", "TEXT", false, 0));
        _columnsTblEgsMessages.put("propertyAccountName", new TableInfo.Column("propertyAccountName", "TEXT", false, 0));
        _columnsTblEgsMessages.put("propertyAccountPasswd", new TableInfo.Column("propertyAccountPasswd", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblEgsMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblEgsMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblEgsMessages = new TableInfo("tbl_egs_messages", _columnsTblEgsMessages, _foreignKeysTblEgsMessages, _indicesTblEgsMessages);
        final TableInfo _existingTblEgsMessages = TableInfo.read(_db, "tbl_egs_messages");
        if (! _infoTblEgsMessages.equals(_existingTblEgsMessages)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_egs_messages(com.dalradex.egsapp.bean.EGSMessage).\n"
                  + " Expected:\n" + _infoTblEgsMessages + "\n"
                  + " Found:\n" + _existingTblEgsMessages);
        }
      }
    }, "fce9c5d8dc7487b44657a43f12b6de58", "f14c201cf497dcc568ea07cbb90663b7");
    // The configuration carries the file name from the builder ("egs_data.db" in getInstance) and
    // the callback above; the builder's factory then creates the actual SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table that observers may watch; a query on a table left out here would never be
  // told of changes to it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "tbl_egs_user","tbl_egs_device","tbl_egs_persons","tbl_rgs_person_pool","tbl_egs_visitor_pool","tbl_message_push","tbl_egs_messages");
  }

  // Empties all seven tables but keeps their schema and room_master_table, then compacts the file.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries, as
    // getInstance does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so if any of them throws, endTransaction rolls
      // the whole clear back and no table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_egs_user`");
      _db.execSQL("DELETE FROM `tbl_egs_device`");
      _db.execSQL("DELETE FROM `tbl_egs_persons`");
      _db.execSQL("DELETE FROM `tbl_rgs_person_pool`");
      _db.execSQL("DELETE FROM `tbl_egs_visitor_pool`");
      _db.execSQL("DELETE FROM `tbl_message_push`");
      _db.execSQL("DELETE FROM `tbl_egs_messages`");
      super.setTransactionSuccessful();
    } finally {
      // Because these steps sit in finally, the checkpoint and VACUUM still run after a failed,
      // rolled-back delete.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so it is skipped when the caller still
      // holds an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns one UserDao_Impl per database instance. The unlocked check serves later calls, and the
  // second check under the lock stops two threads from both creating one.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy, locked creation as userDao, here for DeviceDao_Impl.
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  // Same lazy, locked creation as userDao, here for PersonDao_Impl.
  @Override
  public PersonDao personDao() {
    if (_personDao != null) {
      return _personDao;
    } else {
      synchronized(this) {
        if(_personDao == null) {
          _personDao = new PersonDao_Impl(this);
        }
        return _personDao;
      }
    }
  }

  // Same lazy, locked creation as userDao, here for JPushDao_Impl.
  @Override
  public JPushDao jPushDao() {
    if (_jPushDao != null) {
      return _jPushDao;
    } else {
      synchronized(this) {
        if(_jPushDao == null) {
          _jPushDao = new JPushDao_Impl(this);
        }
        return _jPushDao;
      }
    }
  }

  // Same lazy, locked creation as userDao, here for MessageDao_Impl; all five getters lock on
  // this, so they wait on one another only while creating.
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
