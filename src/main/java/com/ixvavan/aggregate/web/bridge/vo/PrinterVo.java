/*
 * Read-only order record for a printed receipt. Fields are exposed only through getters, and there
 * are no setters or constructor arguments, so any values must come from whatever builds the object
 * from JSON; strings never filled stay null.
 */
package com.ixvavan.aggregate.web.bridge.vo;

/**
 * 蓝牙打印的订单信息, 由订单JSON解析得到
 */
public class PrinterVo {
    private String sellerName;
    private String storeName;
    private String orderNum;
    private String storeUserName;
    private String institutionType;
    private String transTime;
    private String transAmt;
    private String promotionAmount;
    private String amount;
    private String productDesc;
    /**
     * isRefund is the only int field, and it is 0 when never set.
     */
    private int isRefund;
    private String refundState;
    private String refundApplyTime;

    public String getSellerName() {
        return sellerName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getStoreUserName() {
        return storeUserName;
    }

    public String getInstitutionType() {
        return institutionType;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getTransAmt() {
        return transAmt;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public String getRefundState() {
        return refundState;
    }

    public String getRefundApplyTime() {
        return refundApplyTime;
    }
}
