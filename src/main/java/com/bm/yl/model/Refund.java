/*
 * Holds one refund or return request: order and store references, buyer details, amounts, type and
 * state codes, and the times and notes from buyer, seller and admin handling. Every field is
 * private with a plain getter and setter that store the value unchanged and check nothing. Amounts
 * are ints here, unlike the string amounts in OrderDetail.
 */
package com.bm.yl.model;

public class Refund {
	private String logId;// id
	private int sellerId;// 商家ID
	/**
	 * An int defaulting to 0, so a new Refund reads as the 0 case until set to 1; the setter
	 * accepts any int.
	 */
	private int isAddExpress;// 0是没加发票也没填地址，1是加发票已填地址

	private String refundSn;// 单号
	/**
	 * Both names are strings declared together, each with its own getter and setter.
	 */
	private String storeName, storeId;// 店铺名称和id
	/**
	 * orderAmount and orderRefund are ints and cannot hold fractions: copying OrderDetail's
	 * orderAmount string "12" needs Integer.parseInt("12"), giving 12, while "12.50" makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private int orderAmount;// 金额
	private String orderId;// 订单ID
	private int orderRefund;// 退款金额
	private String orderSn;// 单号
	private int buyerId;// 买家编号
	private String buyerName;// 买家名称
	private String refundMessage;// 退款原因详情
	/**
	 * Defaults to 0, the default case listed.
	 */
	private int refundType;// 0默认 1 退款 2退货
	/**
	 * Defaults to 0, which is none of the three listed states, so an unset refund does not match a
	 * check for 1.
	 */
	private int refundState;// 退款状态：1待审核、2同意、3不同意
	/**
	 * Defaults to 0, outside the listed values 1 and 2.
	 */
	private int buyerConfirm;// 买家是否确认收货：1 不确认，2 确认
	/**
	 * All times here are strings with no parsing or format check.
	 */
	private String addTime;// 申请日期
	private String sellerTime;// 卖家处理日期
	private String adminTime;// 管理员处理时间
	private String confirmTime;// 买家处理时间
	private String adminMessage;// 管理员备注信息
	private String buyerMessage;// 买家备注信息
	/**
	 * copmplainFlag and ifRefund are strings and isReturn is an int; the code fixes no set of
	 * values for any of them.
	 */
	private String copmplainFlag;// 退货状态

	private String refundPaymentcode;// 支付方式,可以为空
	private String refundPaymentname;// 支付方式名称

	private String refundBuyerName;// 买家姓名
	private String refundBuyerAccount;// 买家帐号
	private String ifRefund;
	private int isReturn;// 退货状态

	public String getRefundSn() {
		return refundSn;
	}

	public void setRefundSn(String refundSn) {
		this.refundSn = refundSn;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getRefundPaymentcode() {
		return refundPaymentcode;
	}

	public void setRefundPaymentcode(String refundPaymentcode) {
		this.refundPaymentcode = refundPaymentcode;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}

	public int getBuyerConfirm() {
		return buyerConfirm;
	}

	public void setBuyerConfirm(int buyerConfirm) {
		this.buyerConfirm = buyerConfirm;
	}

	public String getAdminMessage() {
		return adminMessage;
	}

	public void setAdminMessage(String adminMessage) {
		this.adminMessage = adminMessage;
	}

	public String getAdminTime() {
		return adminTime;
	}

	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}

	public String getSellerTime() {
		return sellerTime;
	}

	public void setSellerTime(String sellerTime) {
		this.sellerTime = sellerTime;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public int getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(int buyerId) {
		this.buyerId = buyerId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getRefundMessage() {
		return refundMessage;
	}

	public void setRefundMessage(String refundMessage) {
		this.refundMessage = refundMessage;
	}

	public int getRefundType() {
		return refundType;
	}

	public void setRefundType(int refundType) {
		this.refundType = refundType;
	}

	/**
	 * Returns the raw int; no mapping to a state name happens here.
	 */
	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getCopmplainFlag() {
		return copmplainFlag;
	}

	public void setCopmplainFlag(String copmplainFlag) {
		this.copmplainFlag = copmplainFlag;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(int orderAmount) {
		this.orderAmount = orderAmount;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public int getOrderRefund() {
		return orderRefund;
	}

	/**
	 * Nothing ties orderRefund to orderAmount, so a refund larger than the order amount, or a
	 * negative one, is stored as given.
	 */
	public void setOrderRefund(int orderRefund) {
		this.orderRefund = orderRefund;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRefundPaymentname() {
		return refundPaymentname;
	}

	public void setRefundPaymentname(String refundPaymentname) {
		this.refundPaymentname = refundPaymentname;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getRefundBuyerName() {
		return refundBuyerName;
	}

	public void setRefundBuyerName(String refundBuyerName) {
		this.refundBuyerName = refundBuyerName;
	}

	public String getRefundBuyerAccount() {
		return refundBuyerAccount;
	}

	public void setRefundBuyerAccount(String refundBuyerAccount) {
		this.refundBuyerAccount = refundBuyerAccount;
	}


	public String getIfRefund() {
		return ifRefund;
	}

	public void setIfRefund(String ifRefund) {
		this.ifRefund = ifRefund;
	}

	public int getIsReturn() {
		return isReturn;
	}

	public void setIsReturn(int isReturn) {
		this.isReturn = isReturn;
	}

	public int getIsAddExpress() {
		return isAddExpress;
	}

	/**
	 * Accepts any int, not only 0 and 1.
	 */
	public void setIsAddExpress(int isAddExpress) {
		this.isAddExpress = isAddExpress;
	}
	}
