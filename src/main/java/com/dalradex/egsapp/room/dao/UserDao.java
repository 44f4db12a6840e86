/*
 * Declares Room operations on tbl_egs_user. A non-empty uid is what queryAccountLogon selects on
 * and what clearLogonStatus resets to the empty string.
 */
package com.dalradex.egsapp.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalradex.egsapp.bean.LoginInfo;

import java.util.List;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addOrUpdateUserInfo(LoginInfo info);

    @Query("SELECT * FROM tbl_egs_user WHERE m = :m")
    LiveData<LoginInfo> queryLogonStatus(String m);

    /**
     * A NULL uid also fails uid <> '', so only rows holding a non-empty string match.
     */
    @Query("SELECT * FROM tbl_egs_user WHERE uid <> '' LIMIT 1")
    LoginInfo queryAccountLogon();

    @Query("SELECT m FROM tbl_egs_user")
    LiveData<List<String>> queryAccountList();

    @Query("UPDATE tbl_egs_user SET uid='' WHERE uid <> ''")
    void clearLogonStatus();

}
