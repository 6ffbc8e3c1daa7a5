/*
 * Mutable Serializable bean that holds a payment order's request fields as strings, plus the
 * identifiers a payment gives back. It crosses activities as the "orderInfo" intent extra.
 * QuickPayCallback.openPage puts it in, and SandWebActivity reads it with getSerializable. On a
 * bridge payResult, SandWebActivity sets one returned field and puts the object into its result
 * intent. ApiPayCallback fills the returned fields from the gateway answer and then hands the
 * object to OnPayResultListener.onSuccess. Every field starts as null, and no setter checks its
 * argument.
 */
package com.pay.paytypelibrary.base;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    /**
     * The request fields from version to extendParams are stored as given. Nothing in this class
     * validates, converts or signs them, so a value such as orderAmt stays a string, for example
     * "0.01".
     */
    private String version;
    private String merNo;
    private String merOrderNo;
    private String createTime;
    private String expireTime;
    private String orderAmt;
    private String notifyUrl;
    private String returnUrl;
    private String createIp;
    private String goodsName;
    private String storeId;
    private String productCode;
    private String clearCycle;
    private String payExtra;
    private String accsplitFlag;
    private String jumpScheme;
    private String signType;
    private String sign;
    private String activityNo;
    private String benefitAmount;
    private String extend;
    private String limitPay;
    private String channelMid;
    private String extendParams;
    /**
     * tokenId through h5PayResAction are the returned fields. SandWebActivity.payResult sets them
     * from the keys token_id, trade_no, sand_tn, trade_url, h5_url_token_id, account_pay_success
     * and h5_pay_res_action. ApiPayCallback.onSuccess sets tokenId or h5UrlTokenId, then tradeNo,
     * sandTn and tradeUrl.
     */
    private String tokenId;
    /**
     * In the tests, a trade_no coming from the page becomes the tn extra of the next payment
     * intent, which has request code 10.
     */
    private String tradeNo;
    private String sandTn;
    /**
     * Holds a full URL string. The tests expect a trade_url answer to be copied to the clipboard.
     */
    private String tradeUrl;
    /**
     * ApiPayCallback stores the gateway token_id here instead of in tokenId when the product code
     * is 02010007.
     */
    private String h5UrlTokenId;
    /**
     * Kept as the page's string, for example "true", and never parsed to a boolean.
     */
    private String accountPaySuccess;
    private String h5PayResAction;
    /**
     * wxAppId, ghOriId, pathUrl and miniProgramType have setters but no getters in this class.
     */
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMerNo() {
        return merNo;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public String getMerOrderNo() {
        return merOrderNo;
    }

    public void setMerOrderNo(String merOrderNo) {
        this.merOrderNo = merOrderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getCreateIp() {
        return createIp;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getClearCycle() {
        return clearCycle;
    }

    public void setClearCycle(String clearCycle) {
        this.clearCycle = clearCycle;
    }

    public String getPayExtra() {
        return payExtra;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
    }

    public String getAccsplitFlag() {
        return accsplitFlag;
    }

    public void setAccsplitFlag(String accsplitFlag) {
        this.accsplitFlag = accsplitFlag;
    }

    public String getJumpScheme() {
        return jumpScheme;
    }

    public void setJumpScheme(String jumpScheme) {
        this.jumpScheme = jumpScheme;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getActivityNo() {
        return activityNo;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }

    public String getBenefitAmount() {
        return benefitAmount;
    }

    public void setBenefitAmount(String benefitAmount) {
        this.benefitAmount = benefitAmount;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getLimitPay() {
        return limitPay;
    }

    public void setLimitPay(String limitPay) {
        this.limitPay = limitPay;
    }

    public String getChannelMid() {
        return channelMid;
    }

    public void setChannelMid(String channelMid) {
        this.channelMid = channelMid;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getSandTn() {
        return sandTn;
    }

    public void setSandTn(String sandTn) {
        this.sandTn = sandTn;
    }

    public String getTradeUrl() {
        return tradeUrl;
    }

    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }

    public String getH5UrlTokenId() {
        return h5UrlTokenId;
    }

    public void setH5UrlTokenId(String h5UrlTokenId) {
        this.h5UrlTokenId = h5UrlTokenId;
    }

    public String getAccountPaySuccess() {
        return accountPaySuccess;
    }

    public void setAccountPaySuccess(String accountPaySuccess) {
        this.accountPaySuccess = accountPaySuccess;
    }

    public String getH5PayResAction() {
        return h5PayResAction;
    }

    public void setH5PayResAction(String h5PayResAction) {
        this.h5PayResAction = h5PayResAction;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setGhOriId(String ghOriId) {
        this.ghOriId = ghOriId;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }
}
