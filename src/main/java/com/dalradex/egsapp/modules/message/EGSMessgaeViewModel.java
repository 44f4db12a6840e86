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

import java.util.List;

/**
 * The pushed messages kept in the database, a page at a time.
 */
public class EGSMessgaeViewModel extends EGSBaseViewModel {
    private final MessageDao mMessageDao;
    private final MutableLiveData<List<EGSMessage>> mMessages = new MutableLiveData<>();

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
     * Publishes page `page` (from 1) of PAGE_SIZE messages.
     */
    public void getMessages(int page) {
        mMessages.setValue(mMessageDao.queryMessagesWithPage(page, EGSConst.CommonData.PAGE_SIZE));
    }
}
