package com.dalradex.egsapp.modules.message;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalradex.egsapp.base.EGSBaseViewModel;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EGSMessage;
import com.dalradex.egsapp.room.dao.MessageDao;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.utils.AppExecutors;

import java.util.List;

/**
 * The pushed messages kept in the database, a page at a time.
 */
public class EGSMessgaeViewModel extends EGSBaseViewModel {
    private final MessageDao mMessageDao;
    private final MutableLiveData<List<EGSMessage>> mMessages = new MutableLiveData<>();
    private final AppExecutors mExecutors = new AppExecutors();

    public EGSMessgaeViewModel(@NonNull Application application) {
        super(application);
        mMessageDao = EGSDatabase.getInstance(application).messageDao();
    }

    /**
     * The number of unread messages; it changes whenever a message is stored or read.
     */
    public LiveData<Integer> subscribeUnReadMessages() {
        return mMessageDao.queryUnReadMessageCount();
    }

    public LiveData<List<EGSMessage>> subscribeMessages() {
        return mMessages;
    }

    /**
     * Publishes page `page` (from 1) of PAGE_SIZE messages. The page is read off the main thread,
     * since the list asks for the next page while it lays out its last row.
     */
    public void getMessages(int page) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mMessages.postValue(mMessageDao.queryMessagesWithPage(page, EGSConst.CommonData.PAGE_SIZE));
            }
        });
    }
}
