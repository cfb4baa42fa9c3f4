// Stand-in for Tencent GDT ads (com.qq.e.union): AdError.
package com.qq.e.comm.util;

/** Why no ad was given. */
public class AdError {

    /** What the stand-in reports: there is no ad to give. */
    public static final AdError NO_AD = new AdError(5004, "No ad: the ad service is a stand-in");

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
