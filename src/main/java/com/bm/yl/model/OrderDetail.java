/*
 * Holds one order's details as a plain mutable record: ids, amounts, buyer and store data,
 * payment, shipping, promotion, evaluation, refund and return fields, the goods as an OrderGoods
 * array and the address as an Address. Each private field has a getter and setter that store and
 * return the value unchanged. They do no checks, conversion or defaulting, and any field can be
 * set in any order. isPoints and points are the exceptions: they are public and have no accessors.
 * Money is split across types: orderAmount, goodsAmount, couponPrice and refundAmount are strings,
 * while shippingFee, voucherPrice and discount are ints, so a caller combining them must parse the
 * strings first.
 */
package com.bm.yl.model;

public class OrderDetail {

	/**
	 * Public and without getters or setters, so both values are read and assigned directly on the
	 * instance; being strings, any flag or number they carry has to be parsed by the caller.
	 */
	public String isPoints;
	public String points;

	/**
	 * Amount, number and id fields held as strings have no format enforced and stay null until
	 * set.
	 */
	private String orderAmount;// 订单总金额
	private String orderSn;// 订单的编号
	private String orderId;// 订单的id

	/**
	 * Times such as addTime, shippingTime, paymentTime, finnshedTime and evaluationTime are kept
	 * as raw strings; nothing here parses, compares or orders them.
	 */
	private String addTime;// 买家下单时间	
	private String paymentName;// 支付方式的名称		
	private Address elandAddress;//地址
	private String bundlingExplain;
	private String bundlingId;
	private String shippingCode;// 物流单号
	private String storeId;// 卖家的id
	private String storeName;// 卖家名称
	private String goodsAmount;// 商品金额
	private String source;

	/**
	 * Int fields here and below default to 0, so an unset id, fee or state reads as 0 and cannot
	 * be told apart from an explicit 0.
	 */
	private int shippingExpressId;// 物流公司编号
	private String shippingName;// 物流公司名称
	private String deliverExplain;
	/**
	 * shippingFee is an int while goodsAmount is a string: adding goodsAmount "10.50" to
	 * shippingFee 5 needs new BigDecimal("10.50") or Double.parseDouble first, giving 15.50, and
	 * the int fee itself can hold no fractional part.
	 */
	private int shippingFee;// 物流费用
	private String shippingTime;// 物流的配送时间
	private String outSn;// 支付单号

	private String payMessage;
	private String invoice;// 发票的抬头
	private int groupCount;
	private int groupId;
	private int buyerId;// 买家的Id
	private String buyerName;// 买家的用户名
	private String buyerEmail;// 买家的邮箱
	private int sellerId;
	private int daddressId;
	/**
	 * orderState, orderType and the other status ints have no constants or range checks here; any
	 * int is stored as given.
	 */
	private int orderState;// 订单的状态
	private int orderType;
	private String orderMessage;// 买家对订单的备注
	private String orderFrom;// 订单的来源
	private int orderPointscount;
	private int evaluationStatus;
	private int paymentId;// 支付方式的编号
	private String paymentCode;// 支付方式的标识
	private String paymentDirect;

	/**
	 * Each promotion id is kept apart from its text (xianshiId with xianshiExplain, mansongId with
	 * mansongExplain, bundlingId with bundlingExplain); they are set separately and nothing keeps
	 * a pair consistent.
	 */
	private int xianshiId;// 限时折扣活动id
	private String xianshiExplain;// 限时折扣活动的说明
	private int mansongId;
	/**
	 * A single string, independent of listGoods; setting one does not change the other.
	 */
	private String listGoodsImg;// 商品的图片
	private String couponPrice;// 代金券的金额

	/**
	 * couponId and couponPrice are strings while voucherId and voucherPrice are ints, so coupon
	 * and voucher values need different handling when combined.
	 */
	private String couponId;// 代金券的id
	private String voucherCode;
	private int voucherId;
	private int voucherPrice;
	private int discount;

	private int returnState;
	private int returnNum;
	/**
	 * Unset, this reads 0, so only an explicit 1 passes a check for an inner-user order.
	 */
	private int isInnerBuyer;// 此订单是否是内部用户的，如果是，值为1
	/**
	 * The accessors for eName and eCode are spelled geteName, seteName, geteCode and seteCode,
	 * keeping the field's lower-case first letter.
	 */
	private String eName;

	private String eCode;

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	/**
	 * Reads evalsellerStatus, declared further down; Java lets methods use a field declared
	 * anywhere in the class, so the placement has no effect.
	 */
	public int getEvalsellerStatus() {
		return evalsellerStatus;
	}

	public void setEvalsellerStatus(int evalsellerStatus) {
		this.evalsellerStatus = evalsellerStatus;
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

	/**
	 * paymentTime, like evalsellerTime, evaluationTime and outPaymentCode, is declared after its
	 * accessors; it is still null until set.
	 */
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

	/**
	 * Unset, the evaluation status reads 0.
	 */
	private int evalsellerStatus;// 卖家对订单的评价状态

	private String paymentTime;// 支付及付款时间

	private String evalsellerTime;// 卖家对订单的评价时间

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

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	/**
	 * A string here, whereas Refund keeps orderRefund as an int, so moving a value between the two
	 * needs a conversion.
	 */
	private String refundAmount;// 退款时的金额

	public String getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	/**
	 * The setter stores the caller's array reference and the getter returns that same reference,
	 * so changes made to the array through either side show in both; the field is null until set.
	 */
	private OrderGoods[] listGoods;// 订单的商品列表
	private String mansongExplain;// 满送活动的说明

	/**
	 * Field and accessors all use the spelling finnshedTime.
	 */
	private String finnshedTime;// 订单完成的时间

	/**
	 * An int code defaulting to 0, kept apart from returnState and from the string refundAmount;
	 * setting one does not change the others.
	 */
	private int refundState;// 退款状态

	public Address getElandAddress() {
		return elandAddress;
	}
	public void setElandAddress(Address elandAddress) {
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

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getShippingFee() {
		return shippingFee;
	}

	public void setShippingFee(int shippingFee) {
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

	/**
	 * Returns the stored array itself, not a copy, and null if no goods were ever set.
	 */
	public OrderGoods[] getListGoods() {
		return listGoods;
	}

	/**
	 * Stores the reference without copying; a later change to the passed array changes this
	 * order's goods.
	 */
	public void setListGoods(OrderGoods[] listGoods) {
		this.listGoods = listGoods;
	}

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

	public String getOutPaymentCode() {
		return outPaymentCode;
	}

	public void setOutPaymentCode(String outPaymentCode) {
		this.outPaymentCode = outPaymentCode;
	}

	public String getBundlingId() {
		return bundlingId;
	}

	public void setBundlingId(String bundlingId) {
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

	public String getListGoodsImg() {
		return listGoodsImg;
	}

	/**
	 * The parameter listGoodsImgs is one string and replaces any earlier value.
	 */
	public void setListGoodsImg(String listGoodsImgs) {
		this.listGoodsImg = listGoodsImgs;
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

	public int getVoucherPrice() {
		return voucherPrice;
	}

	public void setVoucherPrice(int voucherPrice) {
		this.voucherPrice = voucherPrice;
	}

	public int getMansongId() {
		return mansongId;
	}

	public void setMansongId(int mansongId) {
		this.mansongId = mansongId;
	}

	private String evaluationTime;

	private String outPaymentCode;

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

	public void setReturnState(int returnState) {
		this.returnState = returnState;
	}

	public int getOrderPointscount() {
		return orderPointscount;
	}

	public void setOrderPointscount(int orderPointscount) {
		this.orderPointscount = orderPointscount;
	}

	public int getIsInnerBuyer() {
		return isInnerBuyer;
	}

	public void setIsInnerBuyer(int isInnerBuyer) {
		this.isInnerBuyer = isInnerBuyer;
	}

	/**
	 * Returns eName as stored, null until seteName is called.
	 */
	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String geteCode() {
		return eCode;
	}

	public void seteCode(String eCode) {
		this.eCode = eCode;
	}


}
