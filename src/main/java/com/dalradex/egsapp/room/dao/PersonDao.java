package com.dalradex.egsapp.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.PersonSimpleInfo;
import com.dalradex.egsapp.bean.VisitorPool;

import java.util.List;

/**
 * REPLACE overwrites any row clashing on a unique key, so saving a list again refreshes it.
 * Single-object queries return null when nothing matches. queryAll yields every person. The
 * non-LiveData queries run on the calling thread.
 */
@Dao
public interface PersonDao {
    /*
     * 批量保存人员
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addPersons(List<PersonSimpleInfo> persons);

    /*
     * 单个人员查询
     */
    @Query("SELECT * FROM tbl_egs_persons WHERE CardNum = :num LIMIT 1")
    LiveData<PersonSimpleInfo> queryPerson(String num);
    /*
     * 所有人员查询
     */
    @Query("SELECT * FROM tbl_egs_persons ")
    LiveData<List<PersonSimpleInfo>> queryAll();
    /*
     * 根据人员编码查找人员
     */
    @Query("SELECT * FROM tbl_egs_persons WHERE  PersonCode= :personCode LIMIT 1")
    PersonSimpleInfo queryPersonWithCode(String personCode);


    /*
     * 批量保存人员池
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addPersonPool(List<PersonPool> pool);
    /*
     * 根据人员编码查找人员
     */
    @Query("SELECT * FROM tbl_rgs_person_pool WHERE  personCode= :personCode LIMIT 1")
    PersonPool queryPersonPoolWithCode(String personCode);

    /*
     * 批量访客保存人员池
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addVisitorPool(List<VisitorPool> pool);
    /*
     * 根据人员编码查找访客
     */
    @Query("SELECT * FROM tbl_egs_visitor_pool WHERE  id= :personCode LIMIT 1")
    VisitorPool queryVisitorPoolWithCode(String personCode);
}
