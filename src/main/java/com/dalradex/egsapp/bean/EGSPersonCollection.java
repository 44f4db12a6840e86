/*
 * Groups two lists of PersonSimpleInfo, one for persons and one for visitors. Either list is null
 * until it is set, and each setter keeps the list it is given rather than a copy.
 */
package com.dalradex.egsapp.bean;

import java.util.List;

public class EGSPersonCollection {

    private List<PersonSimpleInfo> PersonList;
    private List<PersonSimpleInfo> VistorList;

    public List<PersonSimpleInfo> getPersonList() {
        return PersonList;
    }

    public void setPersonList(List<PersonSimpleInfo> personList) {
        PersonList = personList;
    }

    public List<PersonSimpleInfo> getVistorList() {
        return VistorList;
    }

    public void setVistorList(List<PersonSimpleInfo> vistorList) {
        VistorList = vistorList;
    }
}
