package com.ixvavan.aggregate.web.service.data;

/**
 * Holds the logged-in user's info. PushIntentService builds it from the stored login JSON and
 * reads only autoPrintTicket from it. The other fields are carried as they are.
 */
public class UserInfoVo {
    private String userId;

    private String enterpriseName;
    private String enterpriseAddress;
    private String businessLegal;
    private String businessLegalCertificate;
    private String principal;
    private String principalMobile;
    private String enterprisePhone;
    private String enterpriseAbbr;
    private String enterpriseArea;
    private String enterpriseCity;
    /**
     * Accessed through isIsInitPass and setIsInitPass, not the usual isInitPass pair. Any
     * name-based mapping sees those method names.
     */
    private boolean isInitPass;
    /**
     * Accessed through isIsInitMobile and setIsInitMobile, following the same doubled naming as
     * isInitPass.
     */
    private boolean isInitMobile;
    private String userNo;
    private String userName;
    /**
     * An int read and written unchanged here. Nothing in this class interprets its value.
     */
    private int manageBinary;
    private String settleAccountName;
    /**
     * The field and its accessors use the spelling "sellte", so that spelling is the name any
     * name-based mapping sees.
     */
    private String sellteBankName;
    private String settleAccountNo;
    private String settleArea;
    private String settleCity;
    private String settleBranchBank;
    private String deviceNo;
    private String pwdModFlag;
    private String checkInfo;
    /**
     * A plain int with no default beyond 0. No state values are defined in this class.
     */
    private int certificateState;
    /**
     autoPrintTicket==0    要打印订单
     autoPrintTicket==其他  不打印订单
     */
    private int autoPrintTicket = 1;

    /**
     * 用户Id
     * @return 用户Id
     */
    public String getUserId(){
        return userId;
    }

    /**
     * 用户Id
     * @param userId 用户Id
     */
    public void setUserId(String userId){
        this.userId = userId;
    }

    /**
     * 企业名称
     * @return 企业名称
     */
    public String getEnterpriseName() {
        return enterpriseName;
    }

    /**
     * 企业名称
     * @param enterpriseName 企业名称
     */
    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    /**
     * 企业地址
     * @return 企业地址
     */
    public String getEnterpriseAddress() {
        return enterpriseAddress;
    }

    /**
     * 企业地址
     * @param enterpriseAddress 企业地址
     */
    public void setEnterpriseAddress(String enterpriseAddress) {
        this.enterpriseAddress = enterpriseAddress;
    }

    /**
     * 营业执照法人
     * @return 营业执照法人
     */
    public String getBusinessLegal() {
        return businessLegal;
    }

    /**
     * 营业执照法人
     * @param businessLegal 营业执照法人
     */
    public void setBusinessLegal(String businessLegal) {
        this.businessLegal = businessLegal;
    }

    /**
     * 营业执照法人身份证号码
     * @return 营业执照法人身份证号码
     */
    public String getBusinessLegalCertificate() {
        return businessLegalCertificate;
    }

    /**
     * 营业执照法人身份证号码
     * @param businessLegalCertificate 营业执照法人身份证号码
     */
    public void setBusinessLegalCertificate(String businessLegalCertificate) {
        this.businessLegalCertificate = businessLegalCertificate;
    }

    /**
     * 负责人
     * @return 负责人
     */
    public String getPrincipal() {
        return principal;
    }

    /**
     * 负责人
     * @param principal 负责人
     */
    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    /**
     * 负责人手机号
     * @return 负责人手机号
     */
    public String getPrincipalMobile() {
        return principalMobile;
    }

    /**
     * 负责人手机号
     * @param principalMobile 负责人手机号
     */
    public void setPrincipalMobile(String principalMobile) {
        this.principalMobile = principalMobile;
    }

    /**
     * 公司电话
     * @return 公司电话
     */
    public String getEnterprisePhone() {
        return enterprisePhone;
    }

    /**
     * 公司电话
     * @param enterprisePhone 公司电话
     */
    public void setEnterprisePhone(String enterprisePhone) {
        this.enterprisePhone = enterprisePhone;
    }

    /**
     * 公司名称缩写
     * @return 公司名称缩写
     */
    public String getEnterpriseAbbr() {
        return enterpriseAbbr;
    }

    /**
     * 公司名称缩写
     * @param enterpriseAbbr 公司名称缩写
     */
    public void setEnterpriseAbbr(String enterpriseAbbr) {
        this.enterpriseAbbr = enterpriseAbbr;
    }

    /**
     * 行政区地区
     * @return 行政区地区
     */
    public String getEnterpriseArea() {
        return enterpriseArea;
    }

    /**
     * 行政区地区
     * @param enterpriseArea 行政区地区
     */
    public void setEnterpriseArea(String enterpriseArea) {
        this.enterpriseArea = enterpriseArea;
    }

    /**
     * 行政区
     * @return 行政区
     */
    public String getEnterpriseCity() {
        return enterpriseCity;
    }

    /**
     * 行政区
     * @param enterpriseCity 行政区
     */
    public void setEnterpriseCity(String enterpriseCity) {
        this.enterpriseCity = enterpriseCity;
    }

    /**
     * 是否初始密码
     * @return 是否初始密码
     */
    public boolean isIsInitPass() {
        return isInitPass;
    }

    /**
     * 是否初始密码
     * @param initPass 是否初始密码
     */
    public void setIsInitPass(boolean initPass) {
        isInitPass = initPass;
    }

    /**
     * 用户编号
     * @return 用户编号
     */
    public String getUserNo() {
        return userNo;
    }

    /**
     * 用户编号
     * @param userNo 用户编号
     */
    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * 用户名称
     * @return 用户名称
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 用户名称
     * @param userName 用户名称
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 管理权限
     * @return 管理权限
     */
    public int getManageBinary() {
        return manageBinary;
    }

    /**
     * 管理权限
     * @param manageBinary 管理权限
     */
    public void setManageBinary(int manageBinary) {
        this.manageBinary = manageBinary;
    }

    /**
     * 结算名称
     * @return 结算名称
     */
    public String getSettleAccountName() {
        return settleAccountName;
    }

    /**
     * 结算名称
     * @param settleAccountName 结算名称
     */
    public void setSettleAccountName(String settleAccountName) {
        this.settleAccountName = settleAccountName;
    }

    /**
     * 银行名称
     * @return 银行名称
     */
    public String getSellteBankName() {
        return sellteBankName;
    }

    /**
     * 银行名称
     * @param sellteBankName 银行名称
     */
    public void setSellteBankName(String sellteBankName) {
        this.sellteBankName = sellteBankName;
    }

    /**
     * 结算帐号
     * @return 结算帐号
     */
    public String getSettleAccountNo() {
        return settleAccountNo;
    }

    /**
     * 结算帐号
     * @param settleAccountNo 结算帐号
     */
    public void setSettleAccountNo(String settleAccountNo) {
        this.settleAccountNo = settleAccountNo;
    }

    /**
     * 结算行政区地区
     * @return 结算行政区地区
     */
    public String getSettleArea() {
        return settleArea;
    }

    /**
     * 结算行政区地区
     * @param settleArea 结算行政区地区
     */
    public void setSettleArea(String settleArea) {
        this.settleArea = settleArea;
    }

    /**
     * 结算行政区
     * @return 结算行政区
     */
    public String getSettleCity() {
        return settleCity;
    }

    /**
     * 结算行政区
     * @param settleCity 结算行政区
     */
    public void setSettleCity(String settleCity) {
        this.settleCity = settleCity;
    }

    /**
     * 银行支行名称
     * @return 银行支行名称
     */
    public String getSettleBranchBank() {
        return settleBranchBank;
    }

    /**
     * 银行支行名称
     * @param settleBranchBank 银行支行名称
     */
    public void setSettleBranchBank(String settleBranchBank) {
        this.settleBranchBank = settleBranchBank;
    }

    /**
     * 设备号
     * @return 设备号
     */
    public String getDeviceNo() {
        return deviceNo;
    }

    /**
     * 设备号
     * @param deviceNo 设备号
     */
    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /**
     * 密码修改标记
     * @return 密码修改标记
     */
    public String getPwdModFlag() {
        return pwdModFlag;
    }

    /**
     * 密码修改标记
     * @param pwdModFlag 密码修改标记
     */
    public void setPwdModFlag(String pwdModFlag) {
        this.pwdModFlag = pwdModFlag;
    }

    /**
     * 检查信息
     * @return 检查信息
     */
    public String getCheckInfo() {
        return checkInfo;
    }

    /**
     * 检查信息
     * @param checkInfo 检查信息
     */
    public void setCheckInfo(String checkInfo) {
        this.checkInfo = checkInfo;
    }

    /**
     * 企业认证审核状态
     * @return 企业认证审核状态
     */
    public int getCertificateState() {
        return certificateState;
    }

    /**
     * 企业认证审核状态
     * @param certificateState 企业认证审核状态
     */
    public void setCertificateState(int certificateState) {
        this.certificateState = certificateState;
    }

    /**
     * @return
     *          autoPrintTicket==0    要打印订单
     *          autoPrintTicket==其他  不打印订单
     */

    public int getAutoPrintTicket() {
        return autoPrintTicket;
    }

    /**
     * @param autoPrintTicket
     *          autoPrintTicket==0    要打印订单
     *          autoPrintTicket==其他  不打印订单
     */
    public void setAutoPrintTicket(int autoPrintTicket) {
        this.autoPrintTicket = autoPrintTicket;
    }

    /**
     * 是否初始化手机号码
     * @return 是否初始化手机号码
     */
    public boolean isIsInitMobile() {
        return isInitMobile;
    }

    /**
     * 是否初始化手机号码
     * @param initMobile 是否初始化手机号码
     */
    public void setIsInitMobile(boolean initMobile) {
        isInitMobile = initMobile;
    }
}
