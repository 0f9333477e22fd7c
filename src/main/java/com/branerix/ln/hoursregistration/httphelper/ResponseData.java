package com.branerix.ln.hoursregistration.httphelper;

/**
 * Result of one request: the HTTP status code, the body (or error body) as text, and whether the
 * status counted as success.
 */
public class ResponseData {

    private int responseCode;
    private String responseData;
    private boolean success;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ResponseData{responseCode=" + responseCode + ", success=" + success + ", responseData='" + responseData + "'}";
    }
}
