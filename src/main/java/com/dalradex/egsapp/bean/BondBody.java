package com.dalradex.egsapp.bean;

import com.dalradex.egsapp.ext.JsonUtil;

import java.util.List;

/**
 * JSON body of device/bondDevice: the persons to bind to, or unbind from, every device in
 * deviceCode (codes joined by "|").
 */
public class BondBody {
    private String deviceCode;
    private List<Person> addPersonList;
    private List<Person> deletePersonList;

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setAddPersonList(List<Person> addPersonList) {
        this.addPersonList = addPersonList;
    }

    public void setDeletePersonList(List<Person> deletePersonList) {
        this.deletePersonList = deletePersonList;
    }

    /**
     * One person of the body. personType is "6" for a person and "9" for a visitor; personCode is
     * a person's code or a visitor's id.
     */
    public static class Person {
        private String personType;
        private String personName;
        private String personCode;

        public Person() {
        }

        public Person(int personType, String personName, String personCode) {
            this.personType = String.valueOf(personType);
            this.personName = personName;
            this.personCode = personCode;
        }

        /**
         * The inverse of toJsonStr.
         */
        public static Person create(String json) {
            return JsonUtil.getData(json, Person.class);
        }

        public void setPersonType(String personType) {
            this.personType = personType;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setPersonCode(String personCode) {
            this.personCode = personCode;
        }

        public String getPersonCode() {
            return personCode;
        }

        public String toJsonStr() {
            return JsonUtil.toJson(this);
        }
    }
}
