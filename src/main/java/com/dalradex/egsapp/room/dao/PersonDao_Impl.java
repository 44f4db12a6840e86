/*
 * Stores and reads person records, visitor-pool entries and person-pool entries in three SQLite
 * tables through one RoomDatabase handle. The constructor builds one insertion adapter per table,
 * and each adapter pairs an INSERT OR REPLACE statement with a bind routine that copies entity
 * getters into numbered placeholders. The add methods run an adapter over a whole list inside one
 * transaction. The card-number lookup and the full listing of tbl_egs_persons return LiveData that
 * reruns its query on the database's query executor whenever the invalidation tracker reports a
 * write to that table. The code-based lookups run on the caller's thread and return null when no
 * row matches.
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

import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.PersonSimpleInfo;
import com.dalradex.egsapp.bean.VisitorPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PersonDao_Impl implements PersonDao {
    /**
     * Shared by every adapter and query here, so all of them read and write through the same
     * database, transactions and invalidation tracker.
     */
    private final RoomDatabase __db;

    /**
     * Each adapter holds one insert statement for its table, and the matching add method reuses it
     * for every element of the list it is given.
     */
    private final EntityInsertionAdapter __insertionAdapterOfPersonSimpleInfo;

    private final EntityInsertionAdapter __insertionAdapterOfVisitorPool;

    private final EntityInsertionAdapter __insertionAdapterOfPersonPool;

    public PersonDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPersonSimpleInfo = new EntityInsertionAdapter<PersonSimpleInfo>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder positions that bind must follow:
                // PersonName is 1, CardType 2, PersonType 3, CardNum 4, PersonCode 5 and Seqid 6.
                // OR REPLACE means a row that collides on a key constraint is deleted and the new
                // row is written, so adding the same person twice overwrites the row instead of
                // failing.
                return "INSERT OR REPLACE INTO `tbl_egs_persons`(`PersonName`,`CardType`,`PersonType`,`CardNum`,`PersonCode`,`Seqid`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PersonSimpleInfo value) {
                // Nullable strings are bound as SQL NULL explicitly. A person whose name is null
                // is therefore stored with PersonName NULL and reads back as a null name.
                if (value.getPersonName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPersonName());
                }
                // Numeric fields are bound with bindLong and read back with getInt, so they
                // round-trip unchanged as long as they fit in an int.
                stmt.bindLong(2, value.getCardType());
                stmt.bindLong(3, value.getPersonType());
                if (value.getCardNum() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCardNum());
                }
                if (value.getPersonCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPersonCode());
                }
                stmt.bindLong(6, value.getSeqid());
            }
        };
        this.__insertionAdapterOfVisitorPool = new EntityInsertionAdapter<VisitorPool>(__db) {
            @Override
            public String createQuery() {
                // The positions are id 1, cardNum 2, personName 3 and basePicture 4, and the bind
                // routine below follows the same order.
                return "INSERT OR REPLACE INTO `tbl_egs_visitor_pool`(`id`,`cardNum`,`personName`,`basePicture`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VisitorPool value) {
                // The id is always bound as a number and is never NULL, so replacement on a key
                // collision depends on whatever value the entity carries.
                stmt.bindLong(1, value.getId());
                if (value.getCardNum() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCardNum());
                }
                if (value.getPersonName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPersonName());
                }
                if (value.getBasePicture() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBasePicture());
                }
            }
        };
        this.__insertionAdapterOfPersonPool = new EntityInsertionAdapter<PersonPool>(__db) {
            @Override
            public String createQuery() {
                // Unlike the visitor pool, id sits at position 4 here, after personName,
                // basePicture and cardNum. If this column list is reordered, every index in the
                // bind routine below must be reordered with it.
                return "INSERT OR REPLACE INTO `tbl_rgs_person_pool`(`personName`,`basePicture`,`cardNum`,`id`,`personCode`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PersonPool value) {
                if (value.getPersonName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPersonName());
                }
                if (value.getBasePicture() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBasePicture());
                }
                if (value.getCardNum() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCardNum());
                }
                // This is position 4 to match the column list above, not position 1 as in the
                // visitor-pool adapter.
                stmt.bindLong(4, value.getId());
                if (value.getPersonCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPersonCode());
                }
            }
        };
    }

    @Override
    public void addPersons(List<PersonSimpleInfo> list) {
        // The whole list commits or none of it does. If insert throws partway,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written. An empty list commits a transaction that changes nothing.
        __db.beginTransaction();
        try {
            // This runs the shared INSERT OR REPLACE once per element, in list order, so a later
            // duplicate in the same list replaces an earlier one.
            __insertionAdapterOfPersonSimpleInfo.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void addVisitorPool(List<VisitorPool> list) {
        __db.beginTransaction();
        try {
            // Uses the same all-or-nothing transaction as addPersons, applied to
            // tbl_egs_visitor_pool.
            __insertionAdapterOfVisitorPool.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void addPersonPool(List<PersonPool> list) {
        __db.beginTransaction();
        try {
            // Uses the same all-or-nothing transaction as addPersons, applied to
            // tbl_rgs_person_pool.
            __insertionAdapterOfPersonPool.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<PersonSimpleInfo> queryPerson(String cardNum) {
        // LIMIT 1 returns at most one row even if several rows share the card number, and which of
        // them comes back is up to SQLite.
        final String _sql = "SELECT * FROM tbl_egs_persons WHERE CardNum = ? LIMIT 1";
        // The statement is bound once here and reused by every recompute, so the card number stays
        // fixed for the life of the returned LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null card number binds SQL NULL. "CardNum = NULL" is never true in SQL, so the
        // LiveData then emits null.
        if (cardNum == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cardNum);
        }
        // ComputableLiveData calls compute on the query executor while the LiveData is active, and
        // calls it again after each invalidate().
        return new ComputableLiveData<PersonSimpleInfo>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected PersonSimpleInfo compute() {
                // The observer is created and registered on the first compute only. A weak
                // registration means the tracker does not keep this LiveData alive on its own.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("tbl_egs_persons") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any write to tbl_egs_persons, including addPersons, lands here and
                            // schedules a fresh query, so observers receive the updated row.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The cursor is closed in finally, but the statement is kept because later
                // recomputes reuse it.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a
                    // column, so a schema that drops one of these columns fails at read time.
                    final int _cursorIndexOfPersonName = _cursor.getColumnIndexOrThrow("PersonName");
                    final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("CardType");
                    final int _cursorIndexOfPersonType = _cursor.getColumnIndexOrThrow("PersonType");
                    final int _cursorIndexOfCardNum = _cursor.getColumnIndexOrThrow("CardNum");
                    final int _cursorIndexOfPersonCode = _cursor.getColumnIndexOrThrow("PersonCode");
                    final int _cursorIndexOfSeqid = _cursor.getColumnIndexOrThrow("Seqid");
                    final PersonSimpleInfo _result;
                    // moveToFirst returns false on an empty result, and that case emits null
                    // rather than an empty object.
                    if (_cursor.moveToFirst()) {
                        _result = new PersonSimpleInfo();
                        _result.setPersonName(_cursor.getString(_cursorIndexOfPersonName));
                        _result.setCardType(_cursor.getInt(_cursorIndexOfCardType));
                        _result.setPersonType(_cursor.getInt(_cursorIndexOfPersonType));
                        _result.setCardNum(_cursor.getString(_cursorIndexOfCardNum));
                        _result.setPersonCode(_cursor.getString(_cursorIndexOfPersonCode));
                        _result.setSeqid(_cursor.getInt(_cursorIndexOfSeqid));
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

    /**
     * Every row the cursor yields is mapped; an empty table emits an empty list.
     */
    @Override
    public LiveData<List<PersonSimpleInfo>> queryAll() {
        final String _sql = "SELECT * FROM tbl_egs_persons ";
        // The query takes no arguments, so the statement is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<PersonSimpleInfo>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<PersonSimpleInfo> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("tbl_egs_persons") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfPersonName = _cursor.getColumnIndexOrThrow("PersonName");
                    final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("CardType");
                    final int _cursorIndexOfPersonType = _cursor.getColumnIndexOrThrow("PersonType");
                    final int _cursorIndexOfCardNum = _cursor.getColumnIndexOrThrow("CardNum");
                    final int _cursorIndexOfPersonCode = _cursor.getColumnIndexOrThrow("PersonCode");
                    final int _cursorIndexOfSeqid = _cursor.getColumnIndexOrThrow("Seqid");
                    // The list is presized to the cursor's row count. For three rows, the loop
                    // below fills exactly three entries.
                    final List<PersonSimpleInfo> _result = new ArrayList<PersonSimpleInfo>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once.
                    while (_cursor.moveToNext()) {
                        final PersonSimpleInfo _item = new PersonSimpleInfo();
                        _item.setPersonName(_cursor.getString(_cursorIndexOfPersonName));
                        _item.setCardType(_cursor.getInt(_cursorIndexOfCardType));
                        _item.setPersonType(_cursor.getInt(_cursorIndexOfPersonType));
                        _item.setCardNum(_cursor.getString(_cursorIndexOfCardNum));
                        _item.setPersonCode(_cursor.getString(_cursorIndexOfPersonCode));
                        _item.setSeqid(_cursor.getInt(_cursorIndexOfSeqid));
                        _result.add(_item);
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
    public PersonSimpleInfo queryPersonWithCode(String personCode) {
        // This lookup is synchronous: it runs on the caller's thread and does not watch the table
        // for changes.
        final String _sql = "SELECT * FROM tbl_egs_persons WHERE  PersonCode= ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (personCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, personCode);
        }
        // The statement is used once, so finally releases it together with the cursor.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPersonName = _cursor.getColumnIndexOrThrow("PersonName");
            final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("CardType");
            final int _cursorIndexOfPersonType = _cursor.getColumnIndexOrThrow("PersonType");
            final int _cursorIndexOfCardNum = _cursor.getColumnIndexOrThrow("CardNum");
            final int _cursorIndexOfPersonCode = _cursor.getColumnIndexOrThrow("PersonCode");
            final int _cursorIndexOfSeqid = _cursor.getColumnIndexOrThrow("Seqid");
            final PersonSimpleInfo _result;
            // A person code with no match, or a null code, leaves the cursor empty and returns
            // null.
            if (_cursor.moveToFirst()) {
                _result = new PersonSimpleInfo();
                _result.setPersonName(_cursor.getString(_cursorIndexOfPersonName));
                _result.setCardType(_cursor.getInt(_cursorIndexOfCardType));
                _result.setPersonType(_cursor.getInt(_cursorIndexOfPersonType));
                _result.setCardNum(_cursor.getString(_cursorIndexOfCardNum));
                _result.setPersonCode(_cursor.getString(_cursorIndexOfPersonCode));
                _result.setSeqid(_cursor.getInt(_cursorIndexOfSeqid));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PersonPool queryPersonPoolWithCode(String personCode) {
        // This table's columns are lower camel case (personName, cardNum and so on), unlike
        // tbl_egs_persons, so the index lookups below use those spellings.
        final String _sql = "SELECT * FROM tbl_rgs_person_pool WHERE  personCode= ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (personCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, personCode);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // The column indices come from the result set rather than fixed positions, so they do
            // not depend on the table's column order.
            final int _cursorIndexOfPersonName = _cursor.getColumnIndexOrThrow("personName");
            final int _cursorIndexOfBasePicture = _cursor.getColumnIndexOrThrow("basePicture");
            final int _cursorIndexOfCardNum = _cursor.getColumnIndexOrThrow("cardNum");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPersonCode = _cursor.getColumnIndexOrThrow("personCode");
            final PersonPool _result;
            if (_cursor.moveToFirst()) {
                _result = new PersonPool();
                _result.setPersonName(_cursor.getString(_cursorIndexOfPersonName));
                _result.setBasePicture(_cursor.getString(_cursorIndexOfBasePicture));
                _result.setCardNum(_cursor.getString(_cursorIndexOfCardNum));
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setPersonCode(_cursor.getString(_cursorIndexOfPersonCode));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public VisitorPool queryVisitorPoolWithCode(String id) {
        // The id parameter arrives as a String and is bound with bindString, while the row's id is
        // read back with getInt.
        final String _sql = "SELECT * FROM tbl_egs_visitor_pool WHERE  id= ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCardNum = _cursor.getColumnIndexOrThrow("cardNum");
            final int _cursorIndexOfPersonName = _cursor.getColumnIndexOrThrow("personName");
            final int _cursorIndexOfBasePicture = _cursor.getColumnIndexOrThrow("basePicture");
            final VisitorPool _result;
            // At most one row is read because of LIMIT 1. An empty result returns null.
            if (_cursor.moveToFirst()) {
                _result = new VisitorPool();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setCardNum(_cursor.getString(_cursorIndexOfCardNum));
                _result.setPersonName(_cursor.getString(_cursorIndexOfPersonName));
                _result.setBasePicture(_cursor.getString(_cursorIndexOfBasePicture));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
