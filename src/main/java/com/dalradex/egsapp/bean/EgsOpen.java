/*
 * Response envelope with one nested ResponseBean holding the status and response codes, strings
 * and data, shaped like the sample. It implements IWrapper, but get_Code, get_Data and get_Msg
 * return the constants 0, null and null and do not read Response. The received codes and strings
 * are therefore reached only through getResponse.
 */
package com.dalradex.egsapp.bean;

import me.xujichang.xbase.net.wrapper.IWrapper;

public class EgsOpen implements IWrapper {
    /**
     * Response : {"ResponseURL":null,"CreatedID":0,"ResponseCode":300,"SubResponseCode":105,"ResponseString":"","StatusCode":300,"StatusString":"Error","Data":null}
     */

    private ResponseBean Response;

    /**
     * Returns null when no response has been set.
     */
    public ResponseBean getResponse() {
        return Response;
    }

    public void setResponse(ResponseBean response) {
        Response = response;
    }

    /**
     * The three IWrapper methods below return constants and do not depend on the received
     * Response.
     */
    @Override
    public int get_Code() {
        return 0;
    }

    @Override
    public Object get_Data() {
        return null;
    }

    @Override
    public String get_Msg() {
        return null;
    }

    /**
     * Carries the fields of the sample response. ResponseCode, SubResponseCode and StatusCode are
     * separate ints, each defaulting to 0 when absent, so a missing code cannot be told apart from
     * a real 0.
     */
    public static class ResponseBean {
        /**
         * ResponseURL : null
         * CreatedID : 0
         * ResponseCode : 300
         * SubResponseCode : 105
         * ResponseString :
         * StatusCode : 300
         * StatusString : Error
         * Data : null
         */

        private String ResponseURL;
        private int CreatedID;
        private int ResponseCode;
        private int SubResponseCode;
        private String ResponseString;
        private int StatusCode;
        private String StatusString;
        /**
         * Typed as String, so any payload held here is kept as text.
         */
        private String Data;

        public String getResponseURL() {
            return ResponseURL;
        }

        public void setResponseURL(String responseURL) {
            ResponseURL = responseURL;
        }

        public int getCreatedID() {
            return CreatedID;
        }

        public void setCreatedID(int createdID) {
            CreatedID = createdID;
        }

        public int getResponseCode() {
            return ResponseCode;
        }

        public void setResponseCode(int responseCode) {
            ResponseCode = responseCode;
        }

        public int getSubResponseCode() {
            return SubResponseCode;
        }

        public void setSubResponseCode(int subResponseCode) {
            SubResponseCode = subResponseCode;
        }

        public String getResponseString() {
            return ResponseString;
        }

        public void setResponseString(String responseString) {
            ResponseString = responseString;
        }

        public int getStatusCode() {
            return StatusCode;
        }

        public void setStatusCode(int statusCode) {
            StatusCode = statusCode;
        }

        public String getStatusString() {
            return StatusString;
        }

        public void setStatusString(String statusString) {
            StatusString = statusString;
        }

        public String getData() {
            return Data;
        }

        public void setData(String data) {
            Data = data;
        }
    }
}
