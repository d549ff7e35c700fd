/*
 * Carries one order as a plain mutable bean: each private field has a matching getter and setter
 * that store and return the value as given, with no validation, parsing or copying. Amounts, fees
 * and times are strings, ids and states are mostly ints, the order serial number is a long, and
 * two fields are typed Object. Unset int fields read 0 and unset reference fields read null. The
 * getters and setters appear in a different order from the field declarations, so find an accessor
 * by its name rather than by its position.
 */
package com.bm.yl.model;

public class Order {

	/**
	 * States and counts are ints, so a value that was never set reads 0 and cannot be told apart
	 * from a real 0.
	 */
	private int refundState;
	/**
	 * A long holds serial numbers past the int limit of 2147483647; for example, 10000000000 fits
	 * here but would not fit in an int.
	 */
	private long orderSn;
	private int buyerId;
	private String buyerEmail;
	private String buyerName;
	private int orderState;// 订单状态
	private int orderType;
	private String storeName;
	private String storeId;

	private String payMessage;
	/**
	 * Times are kept as strings that are never parsed, so their format is whatever the setter
	 * received.
	 */
	private String addTime;
	/**
	 * Money amounts are text, so compare or add them only after parsing; as strings, "9.00" sorts
	 * after "10.00".
	 */
	private String orderAmount;
	/**
	 * orderId is a String while orderSn is a long, so the two identifiers are compared in
	 * different ways.
	 */
	private String orderId;
	private String refundAmount;
	/**
	 * This is an array of image strings, while listGoods beside it is a single String.
	 */
	private String[] listGoodsImg;
	private String listGoods;
	private int evaluationStatus;
	private String evaluationTime;
	private String goodsAmount;
	private int groupCount;
	private String orderMessage;
	private String voucherCode;
	private int evalsellerStatus;
	private String evalsellerTime;
	private String elandEvaluateStoreList;
	private int voucherId;
	private String paymentTime;
	private int shippingExpressId;

	private String paymentName;
	private String shippingName;
	private int sellerId;
	private String deliverExplain;
	private String shippingTime;
	private String shippingFee;
	private String shippingCode;
	private String invoice;
	private String couponId;
	private int paymentId;
	private String orderFrom;
	private String bundlingExplain;
	/**
	 * An int id, while elandAddress below holds text; neither value is derived from the other.
	 */
	private int daddressId;
	private String xianshiExplain;
	/**
	 * Typed Object, so it keeps whatever value was set, and callers must check its runtime type
	 * before casting.
	 */
	private Object bundlingId;
	private String mansongExplain;
	private String paymentCode;
	private int mansongId;
	private String outSn;
	private int groupId;

	/**
	 * Also typed Object; a cast to the wrong type fails with ClassCastException at the caller.
	 */
	private Object outPaymentCode;
	private String discount;
	private String finnshedTime;
	/**
	 * An int, unlike the String amounts above, so it holds whole values only and cannot carry a
	 * fractional part.
	 */
	private int voucherPrice;
	private int xianshiId;

	private String elandAddress;
	private String paymentDirect;

	private String source;

	private int returnNum;

	private int orderPointscount;
	private int returnState;

	public int getEvalsellerStatus() {
		return evalsellerStatus;
	}

	public void setEvalsellerStatus(int evalsellerStatus) {
		this.evalsellerStatus = evalsellerStatus;
	}

	public String getElandEvaluateStoreList() {
		return elandEvaluateStoreList;
	}

	public void setElandEvaluateStoreList(String elandEvaluateStoreList) {
		this.elandEvaluateStoreList = elandEvaluateStoreList;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getPaymentTime() {
		return paymentTime;
	}

	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}

	public String getPayMessage() {
		return payMessage;
	}

	public void setPayMessage(String payMessage) {
		this.payMessage = payMessage;
	}

	public String getEvalsellerTime() {
		return evalsellerTime;
	}

	public void setEvalsellerTime(String evalsellerTime) {
		this.evalsellerTime = evalsellerTime;
	}

	public String getShippingCode() {
		return shippingCode;
	}

	public void setShippingCode(String shippingCode) {
		this.shippingCode = shippingCode;
	}

	public String getBundlingExplain() {
		return bundlingExplain;
	}

	public void setBundlingExplain(String bundlingExplain) {
		this.bundlingExplain = bundlingExplain;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	/**
	 * Stored as given; nothing checks that it parses as a number or agrees with goodsAmount.
	 */
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getElandAddress() {
		return elandAddress;
	}

	public void setElandAddress(String elandAddress) {
		this.elandAddress = elandAddress;
	}

	public String getXianshiExplain() {
		return xianshiExplain;
	}

	public void setXianshiExplain(String xianshiExplain) {
		this.xianshiExplain = xianshiExplain;
	}

	public String getShippingName() {
		return shippingName;
	}

	public void setShippingName(String shippingName) {
		this.shippingName = shippingName;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public int getOrderState() {
		return orderState;
	}

	/**
	 * Any int is accepted, and no range of states is enforced here.
	 */
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getOrderMessage() {
		return orderMessage;
	}

	public void setOrderMessage(String orderMessage) {
		this.orderMessage = orderMessage;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	public String getBuyerEmail() {
		return buyerEmail;
	}

	public void setBuyerEmail(String buyerEmail) {
		this.buyerEmail = buyerEmail;
	}

	/**
	 * Returns a primitive, so it is never null; an unset serial reads 0.
	 */
	public long getOrderSn() {
		return orderSn;
	}

	/**
	 * A caller holding the serial as text must convert it first, for example with
	 * Long.parseLong("10000000000").
	 */
	public void setOrderSn(long orderSn) {
		this.orderSn = orderSn;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getShippingFee() {
		return shippingFee;
	}

	/**
	 * Stored as text like the other amounts, and no total is recomputed when it changes.
	 */
	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}

	public String getPaymentDirect() {
		return paymentDirect;
	}

	public void setPaymentDirect(String paymentDirect) {
		this.paymentDirect = paymentDirect;
	}

	public String getMansongExplain() {
		return mansongExplain;
	}

	public void setMansongExplain(String mansongExplain) {
		this.mansongExplain = mansongExplain;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getListGoods() {
		return listGoods;
	}

	public void setListGoods(String listGoods) {
		this.listGoods = listGoods;
	}

	/**
	 * Returns the text as set, so any date arithmetic needs parsing by the caller.
	 */
	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(int voucherId) {
		this.voucherId = voucherId;
	}

	public String getShippingTime() {
		return shippingTime;
	}

	public void setShippingTime(String shippingTime) {
		this.shippingTime = shippingTime;
	}

	public String getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(String orderFrom) {
		this.orderFrom = orderFrom;
	}

	public String getDeliverExplain() {
		return deliverExplain;
	}

	public void setDeliverExplain(String deliverExplain) {
		this.deliverExplain = deliverExplain;
	}

	public int getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public String getFinnshedTime() {
		return finnshedTime;
	}

	public void setFinnshedTime(String finnshedTime) {
		this.finnshedTime = finnshedTime;
	}

	public int getShippingExpressId() {
		return shippingExpressId;
	}

	public void setShippingExpressId(int shippingExpressId) {
		this.shippingExpressId = shippingExpressId;
	}

	public int getEvaluationStatus() {
		return evaluationStatus;
	}

	public void setEvaluationStatus(int evaluationStatus) {
		this.evaluationStatus = evaluationStatus;
	}

	/**
	 * Returns the raw Object, and the caller decides its type.
	 */
	public Object getOutPaymentCode() {
		return outPaymentCode;
	}

	public void setOutPaymentCode(Object outPaymentCode) {
		this.outPaymentCode = outPaymentCode;
	}

	public Object getBundlingId() {
		return bundlingId;
	}

	public void setBundlingId(Object bundlingId) {
		this.bundlingId = bundlingId;
	}

	public int getReturnNum() {
		return returnNum;
	}

	public void setReturnNum(int returnNum) {
		this.returnNum = returnNum;
	}

	public String getOutSn() {
		return outSn;
	}

	public void setOutSn(String outSn) {
		this.outSn = outSn;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Returns the stored array, not a copy, so changing an element changes this order.
	 */
	public String[] getListGoodsImg() {
		return listGoodsImg;
	}

	/**
	 * Keeps the caller's array reference without copying it.
	 */
	public void setListGoodsImg(String[] listGoodsImg) {
		this.listGoodsImg = listGoodsImg;
	}

	public int getDaddressId() {
		return daddressId;
	}

	public void setDaddressId(int daddressId) {
		this.daddressId = daddressId;
	}

	public String getEvaluationTime() {
		return evaluationTime;
	}

	public void setEvaluationTime(String evaluationTime) {
		this.evaluationTime = evaluationTime;
	}

	public int getMansongId() {
		return mansongId;
	}

	public void setMansongId(int mansongId) {
		this.mansongId = mansongId;
	}

	public int getVoucherPrice() {
		return voucherPrice;
	}

	/**
	 * Takes an int, so a fractional voucher amount cannot be stored here.
	 */
	public void setVoucherPrice(int voucherPrice) {
		this.voucherPrice = voucherPrice;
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

	public String getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	/**
	 * Reads 0 for an order whose refund state was never set.
	 */
	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public int getXianshiId() {
		return xianshiId;
	}

	public void setXianshiId(int xianshiId) {
		this.xianshiId = xianshiId;
	}

	public int getReturnState() {
		return returnState;
	}

	/**
	 * Stored with no link to refundState or returnNum, so updating one leaves the others as they
	 * were.
	 */
	public void setReturnState(int returnState) {
		this.returnState = returnState;
	}

	public int getOrderPointscount() {
		return orderPointscount;
	}

	/**
	 * Any int, negatives included, is stored unchanged.
	 */
	public void setOrderPointscount(int orderPointscount) {
		this.orderPointscount = orderPointscount;
	}
}
