/*
 * Adapts a VisitorDetail to the DetailWrapper interface by passing the VISITOR type constant to
 * the superclass. Each getter is answered from the nested Visitor or from the detail's two lists.
 */
package com.dalradex.egsapp.bean;

import com.dalradex.egsapp.base.EGSConst;
import java.util.ArrayList;
import java.util.List;

public class VisitorDetailWrapper extends DetailWrapper<VisitorDetail> {

    private VisitorDetail.Visitor mVisitor;
    private VisitorDetail mDetail;

    /**
     * The argument must be non-null. If the detail holds no Visitor, every Visitor-based getter
     * later throws NullPointerException.
     */
    public VisitorDetailWrapper(VisitorDetail visitor) {
        super(EGSConst.PersonType.VISITOR, visitor);
        mDetail = visitor;
        mVisitor = visitor.getVisitor();
    }

    @Override
    public String getName() {
        return mVisitor.getPeoName();
    }

    @Override
    public int getSex() {
        return mVisitor.getPeoSex();
    }

    @Override
    public String getNum() {
        return mVisitor.getPeoCardNum();
    }

    @Override
    public List<FacePhotoWrapper> getPhotos() {
        return convertPhotos(mDetail.getPictrueList());
    }

    @Override
    public List<DeviceAccessWrapper> getDevices() {
        return convertDevices(mDetail.getDevices());
    }

    /**
     * A null input yields null while an empty list yields an empty result; each device is wrapped
     * with the flag true.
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
        // Converts the int id to its decimal string: an id of 42 gives "42", and an unset id gives
        // "0".
        return String.valueOf(mVisitor.getPeoId());
    }

    /**
     * Returns null for a null or empty list; otherwise returns a new list presized to the input.
     */
    private List<FacePhotoWrapper> convertPhotos(List<VisitorDetail.Pictrue> photos) {
        if (photos == null || photos.size() == 0) {
            return null;
        }
        List<FacePhotoWrapper> ps = new ArrayList<>(photos.size());
        for (VisitorDetail.Pictrue photo : photos) {
            ps.add(new FacePhotoWrapper(photo));
        }
        return ps;
    }

    @Override
    public long getEnd() {
        // Passes through the visitor's stored end time, unlike PersonDetailWrapper, which always
        // returns -1.
        return mVisitor.getPeoEndTime();
    }

    @Override
    public long getStart() {
        return mVisitor.getPeoStartTime();
    }

    @Override
    public String getQrCode() {
        return mVisitor.getQrcode();
    }

    @Override
    public boolean isUseful() {
        return false;
    }
}
