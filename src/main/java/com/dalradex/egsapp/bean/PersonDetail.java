/*
 * Holds the detail record of one person in three parts: the person's own attributes, a list of
 * face-picture entries and a list of devices. PersonDetailWrapper reads all three parts. It takes
 * name, sex, ID card number, code and QR code from the nested Person and converts the two lists
 * into wrapper lists. Every field is plain state behind a getter and setter. Reference fields stay
 * null until a setter fills them, and each getter returns the stored object itself, lists
 * included, without copying.
 */
package com.dalradex.egsapp.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance has all three parts null
 * until the setters are called.
 */
public class PersonDetail {

    /**
     * The field shares its name with the nested type Person. Java keeps field and type names
     * apart, and the accessors below spell the type as PersonDetail.Person so the type is
     * explicit.
     */
    private Person Person;
    /**
     * May be null or empty; PersonDetailWrapper turns both cases into a null photo list rather
     * than an empty one.
     */
    private List<Pictrue> PictrueList;
    /**
     * May be null, which PersonDetailWrapper reports as null devices; an empty list instead yields
     * an empty wrapper list.
     */
    private List<DeviceSimpleInfo> Devices;

    public PersonDetail.Person getPerson() {
        return Person;
    }

    /**
     * A PersonDetailWrapper that is already built keeps the Person it read in its constructor, so
     * replacing the Person here does not reach it. The picture and device lists, by contrast, are
     * fetched from this object again on each wrapper call.
     */
    public void setPerson(PersonDetail.Person person) {
        Person = person;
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
     * Flat set of one person's attributes. PersonDetailWrapper reads Name, Sex, IdCard, Code and
     * Qrcode from it; the other fields are reached only through their own accessors.
     */
    public static class Person {

        private String Name;
        /**
         * Primitive int, so it reads 0 when never set; the class gives the numbers no meaning and
         * accepts any int.
         */
        private int Sex;
        private String IdCard;
        private String Code;
        private String BluetoothCard;
        private String Spell;
        /**
         * Kept as a String, whereas Pictrue stores its Seqid and PersonSeqid as int, so comparing
         * a person's value with a picture's needs a conversion.
         */
        private String Seqid;
        private String Status;
        /**
         * RegisterTime and UpdateTime are stored exactly as given, with no parsing or format
         * check.
         */
        private String RegisterTime;
        private String UpdateTime;
        /**
         * Fields typed Object accept any value, so a reader must check the runtime type before
         * casting; a wrong cast fails with ClassCastException at the point of the cast.
         */
        private Object CardType;
        private Object DepartCode;
        private Object Email;
        private String Qrcode;
        /**
         * PersonDetailWrapper does not read EndTime or StartTime and returns -1 for both instead.
         */
        private Object EndTime;
        private Object PicNum;
        private Object Feature;
        private Object PicZero;
        private Object IcCard;
        private Object Remark;
        private Object AreaName;
        private Object PerCardStatus;
        private Object Department;
        private Object PicOne;
        private Object StartTime;
        private Object PerType;
        private Object ImageList;
        private Object PicMinusOne;
        private Object AreaCode;
        private Object IsUser;
        private Object PicTwo;
        private Object user;
        private String Address;
        private String Telephone;

        public String getTelephone() {
            return Telephone;
        }

        public void setTelephone(String telephone) {
            Telephone = telephone;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String idCard) {
            IdCard = idCard;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        public String getBluetoothCard() {
            return BluetoothCard;
        }

        public void setBluetoothCard(String bluetoothCard) {
            BluetoothCard = bluetoothCard;
        }

        public String getSpell() {
            return Spell;
        }

        public void setSpell(String spell) {
            Spell = spell;
        }

        public String getSeqid() {
            return Seqid;
        }

        public void setSeqid(String seqid) {
            Seqid = seqid;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getRegisterTime() {
            return RegisterTime;
        }

        public void setRegisterTime(String registerTime) {
            RegisterTime = registerTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public Object getCardType() {
            return CardType;
        }

        public void setCardType(Object cardType) {
            CardType = cardType;
        }

        public Object getDepartCode() {
            return DepartCode;
        }

        public void setDepartCode(Object departCode) {
            DepartCode = departCode;
        }

        public Object getEmail() {
            return Email;
        }

        public void setEmail(Object email) {
            Email = email;
        }

        public String getQrcode() {
            return Qrcode;
        }

        public void setQrcode(String qrcode) {
            Qrcode = qrcode;
        }

        public Object getEndTime() {
            return EndTime;
        }

        public void setEndTime(Object endTime) {
            EndTime = endTime;
        }

        public Object getPicNum() {
            return PicNum;
        }

        public void setPicNum(Object picNum) {
            PicNum = picNum;
        }

        public Object getFeature() {
            return Feature;
        }

        public void setFeature(Object feature) {
            Feature = feature;
        }

        public Object getPicZero() {
            return PicZero;
        }

        public void setPicZero(Object picZero) {
            PicZero = picZero;
        }

        public Object getIcCard() {
            return IcCard;
        }

        public void setIcCard(Object icCard) {
            IcCard = icCard;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object remark) {
            Remark = remark;
        }

        public Object getAreaName() {
            return AreaName;
        }

        public void setAreaName(Object areaName) {
            AreaName = areaName;
        }

        public Object getPerCardStatus() {
            return PerCardStatus;
        }

        public void setPerCardStatus(Object perCardStatus) {
            PerCardStatus = perCardStatus;
        }

        public Object getDepartment() {
            return Department;
        }

        public void setDepartment(Object department) {
            Department = department;
        }

        public Object getPicOne() {
            return PicOne;
        }

        public void setPicOne(Object picOne) {
            PicOne = picOne;
        }

        public Object getStartTime() {
            return StartTime;
        }

        public void setStartTime(Object startTime) {
            StartTime = startTime;
        }

        public Object getPerType() {
            return PerType;
        }

        public void setPerType(Object perType) {
            PerType = perType;
        }

        public Object getImageList() {
            return ImageList;
        }

        public void setImageList(Object imageList) {
            ImageList = imageList;
        }

        public Object getPicMinusOne() {
            return PicMinusOne;
        }

        public void setPicMinusOne(Object picMinusOne) {
            PicMinusOne = picMinusOne;
        }

        public Object getAreaCode() {
            return AreaCode;
        }

        public void setAreaCode(Object areaCode) {
            AreaCode = areaCode;
        }

        public Object getIsUser() {
            return IsUser;
        }

        public void setIsUser(Object isUser) {
            IsUser = isUser;
        }

        public Object getPicTwo() {
            return PicTwo;
        }

        public void setPicTwo(Object picTwo) {
            PicTwo = picTwo;
        }

        public Object getUser() {
            return user;
        }

        public void setUser(Object user) {
            // The parameter has the same name as the lower-case field, so this.user is needed to
            // reach the field.
            this.user = user;
        }
    }

    /**
     * One face-picture entry of a person; PersonDetailWrapper wraps each entry of the list in its
     * own FacePhotoWrapper.
     */
    public static class Pictrue {
        private String PersonCode;
        /**
         * An int here, unlike Person.Seqid, which is a String.
         */
        private int PersonSeqid;
        private int Seqid;
        /**
         * ApplicationStatus and Status are plain ints that read 0 when unset; the class assigns
         * them no meaning and performs no range check.
         */
        private int ApplicationStatus;
        private String PersonPicturePath;
        private int Status;
        /**
         * Path text stored as given; nothing in this class checks or resolves it.
         */
        private String PersonFeaturePath;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getPersonPicturePath() {
            return PersonPicturePath;
        }

        public void setPersonPicturePath(String personPicturePath) {
            PersonPicturePath = personPicturePath;
        }

        public int getApplicationStatus() {
            return ApplicationStatus;
        }

        public void setApplicationStatus(int applicationStatus) {
            ApplicationStatus = applicationStatus;
        }

        public int getPersonSeqid() {
            return PersonSeqid;
        }

        public void setPersonSeqid(int personSeqid) {
            PersonSeqid = personSeqid;
        }

        public int getSeqid() {
            return Seqid;
        }

        public void setSeqid(int seqid) {
            Seqid = seqid;
        }

        public String getPersonFeaturePath() {
            return PersonFeaturePath;
        }

        public void setPersonFeaturePath(String personFeaturePath) {
            PersonFeaturePath = personFeaturePath;
        }

        public String getPersonCode() {
            return PersonCode;
        }

        public void setPersonCode(String personCode) {
            PersonCode = personCode;
        }
    }
}
