/*
 * Carries out the tbl_egs_user operations against a RoomDatabase. An insertion adapter writes
 * LoginInfo rows with INSERT OR REPLACE, a shared update statement blanks every non-empty uid, and
 * the queries map rows back into LoginInfo objects or plain strings. Both writes run inside a
 * transaction. The two LiveData queries recompute on the query executor whenever the invalidation
 * tracker reports a change to tbl_egs_user, so saving a record or clearing uids pushes fresh
 * values to their observers. queryAccountLogon runs on the caller's thread and returns null when
 * no row has a non-empty uid.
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

import com.dalradex.egsapp.bean.LoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class UserDao_Impl implements UserDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfLoginInfo;

    /**
     * A single prepared update shared across calls. clearLogonStatus acquires it before use and
     * must release it afterwards so the next call can take it.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearLogonStatus;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLoginInfo = new EntityInsertionAdapter<LoginInfo>(__db) {
            @Override
            public String createQuery() {
                // The placeholder positions are e 1, m 2, u 3, uid 4 and p 5, and the bind routine
                // below follows that order. OR REPLACE makes saving a record with a colliding key
                // overwrite the stored row.
                return "INSERT OR REPLACE INTO `tbl_egs_user`(`e`,`m`,`u`,`uid`,`p`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LoginInfo value) {
                // Each null field is bound as SQL NULL. A record whose uid is null is therefore
                // stored with uid NULL, which the uid <> '' queries never match.
                if (value.getE() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getE());
                }
                if (value.getM() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getM());
                }
                if (value.getU() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getU());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUid());
                }
                if (value.getP() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getP());
                }
            }
        };
        this.__preparedStmtOfClearLogonStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE tbl_egs_user SET uid='' WHERE uid <> ''";
                return _query;
            }
        };
    }

    @Override
    public void addOrUpdateUserInfo(LoginInfo info) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfLoginInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearLogonStatus() {
        // The statement is acquired before the transaction opens, and finally releases it after
        // the transaction ends on both the success path and the failure path.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLogonStatus.acquire();
        __db.beginTransaction();
        try {
            // This changes only rows with a non-empty uid. With two rows whose uids are "a" and
            // "", one row is updated. The count it returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearLogonStatus.release(_stmt);
        }
    }

    @Override
    public LiveData<List<String>> queryAccountList() {
        // Only the m column is selected, so each row holds a single value at index 0.
        final String _sql = "SELECT m FROM tbl_egs_user";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<String>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<String> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("tbl_egs_user") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    // The weak registration means the tracker does not keep this LiveData alive.
                    // Any write to tbl_egs_user, including addOrUpdateUserInfo and
                    // clearLogonStatus, triggers a recompute.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // An empty table yields an empty list rather than null.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final String _item;
                        // A row whose m is NULL contributes a null element to the list.
                        _item = _cursor.getString(0);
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
    public LoginInfo queryAccountLogon() {
        // This is synchronous and unwatched, and it returns the first row SQLite yields among
        // those with a non-empty uid.
        final String _sql = "SELECT * FROM tbl_egs_user WHERE uid <> '' LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfE = _cursor.getColumnIndexOrThrow("e");
            final int _cursorIndexOfM = _cursor.getColumnIndexOrThrow("m");
            final int _cursorIndexOfU = _cursor.getColumnIndexOrThrow("u");
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfP = _cursor.getColumnIndexOrThrow("p");
            final LoginInfo _result;
            // No matching row, for example right after clearLogonStatus, returns null.
            if (_cursor.moveToFirst()) {
                _result = new LoginInfo();
                _result.setE(_cursor.getString(_cursorIndexOfE));
                _result.setM(_cursor.getString(_cursorIndexOfM));
                _result.setU(_cursor.getString(_cursorIndexOfU));
                _result.setUid(_cursor.getString(_cursorIndexOfUid));
                _result.setP(_cursor.getString(_cursorIndexOfP));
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
    public LiveData<LoginInfo> queryLogonStatus(String m) {
        // There is no LIMIT, but moveToFirst below reads only the first row, so at most one
        // LoginInfo is emitted even if several rows share m.
        final String _sql = "SELECT * FROM tbl_egs_user WHERE m = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null m binds SQL NULL, which "m = ?" never matches, so the LiveData emits null.
        if (m == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, m);
        }
        return new ComputableLiveData<LoginInfo>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected LoginInfo compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("tbl_egs_user") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfE = _cursor.getColumnIndexOrThrow("e");
                    final int _cursorIndexOfM = _cursor.getColumnIndexOrThrow("m");
                    final int _cursorIndexOfU = _cursor.getColumnIndexOrThrow("u");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfP = _cursor.getColumnIndexOrThrow("p");
                    final LoginInfo _result;
                    if (_cursor.moveToFirst()) {
                        _result = new LoginInfo();
                        _result.setE(_cursor.getString(_cursorIndexOfE));
                        _result.setM(_cursor.getString(_cursorIndexOfM));
                        _result.setU(_cursor.getString(_cursorIndexOfU));
                        _result.setUid(_cursor.getString(_cursorIndexOfUid));
                        _result.setP(_cursor.getString(_cursorIndexOfP));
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
