/*
 * Mutable holder for one order row: store and order ids, store name, status as both a name and a
 * code, product name and source, and the price and quantity figures. Every field is a String
 * stored as set; nothing here parses, validates or computes values.
 */
package com.solvazo.My.Info;

public class My_OrderInfo {

	private String storeId;
	private String orderId;
	private String storeName;
	private String statusName;
	/**
	 * statusName and orderstatus are independent fields; updating one leaves the other unchanged.
	 */
	private String orderstatus;
	private String productName;
	/**
	 * totalPrice is not derived from unitPrice and totalQuantity here, so "30" for a quantity of 3
	 * at "10" holds only if the caller sets it that way.
	 */
	private String totalPrice;
	private String unitPrice;
	private String totalQuantity;
	private String productFrom;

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
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	public String getTotalQuantity() {
		return totalQuantity;
	}
	public void setTotalQuantity(String totalQuantity) {
		this.totalQuantity = totalQuantity;
	}
	public String getProductFrom() {
		return productFrom;
	}
	public void setProductFrom(String productFrom) {
		this.productFrom = productFrom;
	}
}
