/*
 * Declares Room access to tbl_egs_device: bulk upsert of EGSDevice rows, wiping the table, and
 * reading one device by serial number or every device, either once or as LiveData that updates
 * when the table changes.
 */
package com.dalradex.egsapp.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalradex.egsapp.bean.EGSDevice;

import java.util.List;

@Dao
public interface DeviceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevices(List<EGSDevice> devices);
    @Query("DELETE FROM tbl_egs_device")
    void clearDevices();

    @Query("SELECT * FROM tbl_egs_device WHERE SzDevSerialnum = :devsn LIMIT 1")
    LiveData<EGSDevice> queryDevice(String devsn);

    @Query("SELECT * FROM tbl_egs_device")
    List<EGSDevice> queryAll();

    @Query("SELECT * FROM tbl_egs_device")
    LiveData<List<EGSDevice>> queryAllWithLiveData();
}
