/*
 * Serializable bean that ends a payment. resultCode is "0000" for success, or "0002" with
 * failReason set. ApiConfig.showError and SpsCallback fill it in that way and pass it to
 * MainActivity.setPayResult. The tests expect fields left null to be absent from the JSON the
 * script receives.
 */
package com.pay.paytypelibrary.base;

import java.io.Serializable;

public class PayResultInfo implements Serializable {
    private String payType;
    private String tokenId;
    private String resultCode;
    private String failReason;
    private String action;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
