/*
 * Holds the detail record of one visitor in three parts: the visitor's attributes, a list of
 * picture entries and a list of devices. It mirrors PersonDetail but uses its own nested Visitor
 * and Pictrue types. VisitorDetailWrapper reads name, sex, card number, id, start time, end time
 * and QR code from the Visitor and converts the two lists into wrapper lists. Reference fields
 * stay null until set, and getters return the stored objects without copying.
 */
package com.dalradex.egsapp.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists. The nested Pictrue here is a different type
 * from PersonDetail.Pictrue despite the shared name.
 */
public class VisitorDetail {

    /**
     * The field and the nested type share the name Visitor; Java keeps the two apart, so the
     * accessors can use the bare type name.
     */
    private Visitor Visitor;
    /**
     * A null or an empty list both become a null photo list in VisitorDetailWrapper.
     */
    private List<Pictrue> PictrueList;
    /**
     * A null value gives null devices in VisitorDetailWrapper, while an empty list gives an empty
     * wrapper list.
     */
    private List<DeviceSimpleInfo> Devices;

    public Visitor getVisitor() {
        return Visitor;
    }

    public void setVisitor(Visitor visitor) {
        Visitor = visitor;
    }

    public List<Pictrue> getPictrueList() {
        return PictrueList;
    }

    public void setPictrueList(List<Pictrue> pictrueList) {
        PictrueList = pictrueList;
    }

    public List<DeviceSimpleInfo> getDevices() {
        return Devices;
    }

    public void setDevices(List<DeviceSimpleInfo> devices) {
        Devices = devices;
    }

    /**
     * Flat set of a visitor's attributes. VisitorDetailWrapper reads PeoName, PeoSex, PeoCardNum,
     * PeoId, PeoStartTime, PeoEndTime and Qrcode; the rest are reached only through their own
     * accessors.
     */
    public static class Visitor {

        private String PeoTelephone;
        /**
         * Primitive int that reads 0 when unset; VisitorDetailWrapper turns it into its decimal
         * string to serve as the visitor's code.
         */
        private int PeoId;
        private String PeoName;
        /**
         * Held as a long and passed unchanged by VisitorDetailWrapper.getStart; an unset value
         * reads as 0.
         */
        private long PeoStartTime;
        private String PeoCardNum;
        /**
         * Held as a long and passed unchanged by VisitorDetailWrapper.getEnd; nothing in this
         * class checks that it is not before PeoStartTime.
         */
        private long PeoEndTime;
        /**
         * Stored as an int while PeoRegisterTime is a String, so the update and register values do
         * not share one type.
         */
        private int PeoUpdateTime;
        private String PeoRegisterTime;
        private String Qrcode;
        /**
         * PeoSex, PeoType and PeoCardType are primitive ints that read 0 when unset; the class
         * gives the numbers no meaning.
         */
        private int PeoSex;
        private int PeoType;
        private String CloudUserName;
        /**
         * Fields typed Object accept any value, so readers must check the runtime type before
         * casting; a wrong cast fails with ClassCastException where it is made.
         */
        private Object City;
        private Object Province;
        private Object Country;
        private Object Nation;
        private Object PeoAddress;
        private Object Age;
        /**
         * PeoPersonCode and PeoPersonName are typed Object, unlike PeoName and PeoCardNum, which
         * are typed String.
         */
        private Object PeoPersonCode;
        private Object PeoStatus;
        private Object PeoRemark;
        private Object PeoOccupation;
        private int PeoCardType;
        private Object PeoBirthday;
        private Object PeoPersonName;
        private Object LibCode;

        public int getPeoType() {
            return PeoType;
        }

        public void setPeoType(int peoType) {
            PeoType = peoType;
        }

        public String getPeoRegisterTime() {
            return PeoRegisterTime;
        }

        public void setPeoRegisterTime(String peoRegisterTime) {
            PeoRegisterTime = peoRegisterTime;
        }

        public int getPeoSex() {
            return PeoSex;
        }

        public void setPeoSex(int peoSex) {
            PeoSex = peoSex;
        }

        public String getCloudUserName() {
            return CloudUserName;
        }

        public void setCloudUserName(String cloudUserName) {
            CloudUserName = cloudUserName;
        }

        public String getPeoTelephone() {
            return PeoTelephone;
        }

        public void setPeoTelephone(String peoTelephone) {
            PeoTelephone = peoTelephone;
        }

        public int getPeoId() {
            return PeoId;
        }

        public void setPeoId(int peoId) {
            PeoId = peoId;
        }

        public String getPeoName() {
            return PeoName;
        }

        public void setPeoName(String peoName) {
            PeoName = peoName;
        }

        public long getPeoStartTime() {
            return PeoStartTime;
        }

        public void setPeoStartTime(long peoStartTime) {
            PeoStartTime = peoStartTime;
        }

        public String getPeoCardNum() {
            return PeoCardNum;
        }

        public void setPeoCardNum(String peoCardNum) {
            PeoCardNum = peoCardNum;
        }

        public long getPeoEndTime() {
            return PeoEndTime;
        }

        public void setPeoEndTime(long peoEndTime) {
            PeoEndTime = peoEndTime;
        }

        public int getPeoUpdateTime() {
            return PeoUpdateTime;
        }

        public void setPeoUpdateTime(int peoUpdateTime) {
            PeoUpdateTime = peoUpdateTime;
        }

        public int getPeoCardType() {
            return PeoCardType;
        }

        public void setPeoCardType(int peoCardType) {
            PeoCardType = peoCardType;
        }

        public Object getNation() {
            return Nation;
        }

        public void setNation(Object nation) {
            Nation = nation;
        }

        public Object getPeoPersonCode() {
            return PeoPersonCode;
        }

        public void setPeoPersonCode(Object peoPersonCode) {
            PeoPersonCode = peoPersonCode;
        }

        public Object getAge() {
            return Age;
        }

        public void setAge(Object age) {
            Age = age;
        }

        public Object getPeoBirthday() {
            return PeoBirthday;
        }

        public void setPeoBirthday(Object peoBirthday) {
            PeoBirthday = peoBirthday;
        }

        public Object getPeoRemark() {
            return PeoRemark;
        }

        public void setPeoRemark(Object peoRemark) {
            PeoRemark = peoRemark;
        }

        public Object getPeoOccupation() {
            return PeoOccupation;
        }

        public void setPeoOccupation(Object peoOccupation) {
            PeoOccupation = peoOccupation;
        }

        public Object getCity() {
            return City;
        }

        public void setCity(Object city) {
            City = city;
        }

        public Object getPeoPersonName() {
            return PeoPersonName;
        }

        public void setPeoPersonName(Object peoPersonName) {
            PeoPersonName = peoPersonName;
        }

        public Object getProvince() {
            return Province;
        }

        public void setProvince(Object province) {
            Province = province;
        }

        public Object getPeoStatus() {
            return PeoStatus;
        }

        public void setPeoStatus(Object peoStatus) {
            PeoStatus = peoStatus;
        }

        public Object getLibCode() {
            return LibCode;
        }

        public void setLibCode(Object libCode) {
            LibCode = libCode;
        }

        public Object getCountry() {
            return Country;
        }

        public void setCountry(Object country) {
            Country = country;
        }

        public Object getPeoAddress() {
            return PeoAddress;
        }

        public void setPeoAddress(Object peoAddress) {
            PeoAddress = peoAddress;
        }

        public String getQrcode() {
            return Qrcode;
        }

        public void setQrcode(String qrcode) {
            Qrcode = qrcode;
        }

    }

    /**
     * One picture entry of a visitor; VisitorDetailWrapper wraps each entry in a FacePhotoWrapper.
     */
    public static class Pictrue {
        /**
         * PicId : 11
         * PicturePath : /IVZS4H9PG5JQVZCNAQX8S1EELMVYOU.jpg
         * PicStatus : null
         * ApplicationStatus : null
         * PicCause : null
         * FeaturePath : 12312312
         */

        private int PicId;
        private String PicturePath;
        /**
         * PicStatus and ApplicationStatus are primitive ints, so they cannot hold the null shown
         * in the sample above; an unset value reads as 0.
         */
        private int PicStatus;
        private int ApplicationStatus;
        private String PicCause;
        private String FeaturePath;
        /**
         * An int like Visitor.PeoId; nothing in this class checks that the two match.
         */
        private int PeoId;

        public int getPeoId() {
            return PeoId;
        }

        public void setPeoId(int peoId) {
            PeoId = peoId;
        }

        public String getFeaturePath() {
            return FeaturePath;
        }

        public void setFeaturePath(String featurePath) {
            FeaturePath = featurePath;
        }

        public int getPicStatus() {
            return PicStatus;
        }

        public void setPicStatus(int picStatus) {
            PicStatus = picStatus;
        }

        public int getApplicationStatus() {
            return ApplicationStatus;
        }

        public void setApplicationStatus(int applicationStatus) {
            ApplicationStatus = applicationStatus;
        }

        public int getPicId() {
            return PicId;
        }

        public void setPicId(int picId) {
            PicId = picId;
        }

        public String getPicturePath() {
            return PicturePath;
        }

        public void setPicturePath(String picturePath) {
            PicturePath = picturePath;
        }

        public String getPicCause() {
            return PicCause;
        }

        public void setPicCause(String picCause) {
            PicCause = picCause;
        }


    }
}
