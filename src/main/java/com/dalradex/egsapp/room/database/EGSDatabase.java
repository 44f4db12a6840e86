/*
 * Declares the app's Room database of seven entity tables at schema version 3 and hands out one
 * shared instance through getInstance, from which callers reach the five DAOs. The DAO accessors
 * are abstract, and EGSDatabase_Impl supplies their bodies.
 */
package com.dalradex.egsapp.room.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.EGSMessage;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.PersonSimpleInfo;
import com.dalradex.egsapp.bean.VisitorPool;
import com.dalradex.egsapp.room.dao.DeviceDao;
import com.dalradex.egsapp.room.dao.JPushDao;
import com.dalradex.egsapp.room.dao.MessageDao;
import com.dalradex.egsapp.room.dao.PersonDao;
import com.dalradex.egsapp.room.dao.UserDao;
import com.dalradex.egsapp.room.entity.PushMessage;

/**
 * Any change to these entities' columns needs a different version number; with exportSchema false
 * no schema file is written for this database.
 */
@Database(entities = {
        LoginInfo.class,
        EGSDevice.class,
        PersonSimpleInfo.class,
        PersonPool.class,
        VisitorPool.class,
        PushMessage.class,
        EGSMessage.class
}, version = 3, exportSchema = false)
public abstract class EGSDatabase extends RoomDatabase {


    // Volatile so that a thread taking the unlocked read in getInstance sees a fully built
    // database, not a half-published one.
    private static volatile EGSDatabase INSTANCE = null;

    // Double-checked locking builds the database once per process. Only the first call's context
    // is used, and only through its application context, so an Activity passed here is not
    // retained.
    public static EGSDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (EGSDatabase.class) {
                if (INSTANCE == null) {
                    // allowMainThreadQueries lets DAO calls run on the UI thread. With
                    // fallbackToDestructiveMigration, opening a file of another version with no
                    // matching migration drops and recreates every table, so stored rows are lost.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), EGSDatabase.class, "egs_data.db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }


    public abstract UserDao userDao();

    public abstract DeviceDao deviceDao();

    public abstract PersonDao personDao();

    public abstract JPushDao jPushDao();

    public abstract MessageDao messageDao();

}
