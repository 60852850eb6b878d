/*
 * Plain data holder for receipt information, with eleven string fields, each having a getter and a
 * setter that returns this so calls can be chained. Amounts, times and numbers are all kept as
 * text exactly as given, so no parsing or formatting takes place here. With the default Gson used
 * by JsonVoParser, JSON keys must match these field names exactly for getJsonObject to fill them;
 * a key such as "total_fee" would leave totalFee null.
 */
package com.ixvavan.aggregate.web.bridge.vo;

public class PrintInfoVo {
    private String sellerName;
    private String sellerId;
    private String terminalId;
    private String userNo;
    private String payWay;
    private String batchNo;
    private String voucherNo;
    private String orderNo;
    /**
     * Kept as text, so the time is printed or passed on in whatever format the caller supplied.
     */
    private String orderTime;
    /**
     * A value such as "12.50" stays a string, so no rounding or currency conversion happens in
     * this class.
     */
    private String totalFee;
    private String remark;

    public String getSellerName() {
        return sellerName;
    }

    public PrintInfoVo setSellerName(String sellerName) {
        this.sellerName = sellerName;
        return this;
    }

    public String getSellerId() {
        return sellerId;
    }

    public PrintInfoVo setSellerId(String sellerId) {
        this.sellerId = sellerId;
        return this;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public PrintInfoVo setTerminalId(String terminalId) {
        this.terminalId = terminalId;
        return this;
    }

    public String getUserNo() {
        return userNo;
    }

    public PrintInfoVo setUserNo(String userNo) {
        this.userNo = userNo;
        return this;
    }

    public String getPayWay() {
        return payWay;
    }

    public PrintInfoVo setPayWay(String payWay) {
        this.payWay = payWay;
        return this;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public PrintInfoVo setBatchNo(String batchNo) {
        this.batchNo = batchNo;
        return this;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public PrintInfoVo setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public PrintInfoVo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public PrintInfoVo setOrderTime(String orderTime) {
        this.orderTime = orderTime;
        return this;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public PrintInfoVo setTotalFee(String totalFee) {
        this.totalFee = totalFee;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public PrintInfoVo setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
