/*
 * Holds one picture record of a person: identifiers, picture and feature paths, two status ints
 * and a cause string, all set and read through plain accessors.
 */
package com.dalradex.egsapp.bean;

public class PictureDetail {
    /**
     * PersonCode : 1
     * PersonSeqid : 9
     * Seqid : 85
     * ApplicationStatus : 0
     * PersonPicturePath : 03/2021-07-22/IVZS4H9PG5JQVZCNAQX8S1EELMVYOU.jpg
     */

    private String PersonCode;
    /**
     * PersonSeqid, Seqid, ApplicationStatus and Status are primitive ints, so an unset value reads
     * as 0 and cannot be told apart from a real 0.
     */
    private int PersonSeqid;
    private int Seqid;
    private int ApplicationStatus;
    private String PersonPicturePath;
    /**
     * Free text stored as given; nothing in this class ties it to a particular status.
     */
    private String Cause;
    private int Status;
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

    public String getCause() {
        return Cause;
    }

    public void setCause(String cause) {
        Cause = cause;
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

    /**
     * Returns PersonPicturePath unchanged, the same value as getPersonPicturePath, with no
     * fallback to the feature path when it is null.
     */
    public String getUsefulPath() {

        return PersonPicturePath;
    }
}
