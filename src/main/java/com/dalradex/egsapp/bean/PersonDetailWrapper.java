/*
 * Adapts a PersonDetail to the DetailWrapper interface by passing the PERSON type constant to the
 * superclass. Each getter is answered from the nested Person or from the detail's two lists.
 */
package com.dalradex.egsapp.bean;

import com.dalradex.egsapp.base.EGSConst;
import java.util.ArrayList;
import java.util.List;

public class PersonDetailWrapper extends DetailWrapper<PersonDetail> {

    private PersonDetail.Person mPerson;
    private PersonDetail mDetail;

    /**
     * The argument must be non-null, since getPerson() is called on it at once. If that call
     * returns null, construction still succeeds, but the name, sex, number, code and QR code
     * getters later throw NullPointerException.
     */
    public PersonDetailWrapper(PersonDetail person) {
        super(EGSConst.PersonType.PERSON, person);
        mDetail = person;
        mPerson = person.getPerson();
    }

    @Override
    public String getName() {
        return mPerson.getName();
    }

    @Override
    public int getSex() {
        return mPerson.getSex();
    }

    @Override
    public String getNum() {
        return mPerson.getIdCard();
    }

    @Override
    public List<FacePhotoWrapper> getPhotos() {

        // Builds a new wrapper list on every call from the detail's current picture list.
        return convertPhotos(mDetail.getPictrueList());
    }

    @Override
    public List<DeviceAccessWrapper> getDevices() {
        return convertDevices(mDetail.getDevices());
    }

    /**
     * A null input gives null, but an empty list gives an empty result, unlike convertPhotos;
     * every device is wrapped with the flag true.
     */
    private List<DeviceAccessWrapper> convertDevices(List<DeviceSimpleInfo> devices) {
        if (devices == null) {
            return null;
        }
        List<DeviceAccessWrapper> result = new ArrayList<>();
        for (DeviceSimpleInfo device : devices) {
            result.add(new DeviceAccessWrapper(device, true));
        }
        return result;
    }

    @Override
    public String getCode() {
        return mPerson.getCode();
    }

    /**
     * Returns null for both a null and an empty list, so zero pictures yields null rather than an
     * empty list; otherwise the result is presized to the input size.
     */
    private List<FacePhotoWrapper> convertPhotos(List<PersonDetail.Pictrue> photos) {
        if (photos == null || photos.size() == 0) {
            return null;
        }
        List<FacePhotoWrapper> ps = new ArrayList<>(photos.size());
        for (PersonDetail.Pictrue photo : photos) {
            ps.add(new FacePhotoWrapper(photo));
        }
        return ps;
    }

    @Override
    public boolean isUseful() {
        return false;
    }

    @Override
    public String getQrCode() {
        return mPerson.getQrcode();
    }

    /**
     * Always -1, whatever EndTime the Person holds.
     */
    @Override
    public long getEnd() {
        return -1;
    }

    @Override
    public long getStart() {
        return -1;
    }
}
