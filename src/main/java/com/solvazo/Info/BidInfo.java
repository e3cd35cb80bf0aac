/*
 * Serializable holder for one bid row, with company name, unit price, quantity, unit, status, id,
 * total and product name all kept as strings. The setters store each value as given, with no
 * parsing or checks. Being Serializable, an instance can be placed in a Bundle or Intent as a
 * Serializable extra.
 */
package com.solvazo.Info;

import java.io.Serializable;

public class BidInfo  implements Serializable{

	String invitebidCompanyName;//企业名称
	String bI_fBidUnitPrice;//竞标价
	String bI_nBidQuantity;//竞标量
	String bI_cUnit;//单位
	String bI_nBidStatus;//交易状态
	String BI_status;
	String bI_NID;//id号
	/**
	 * Stored separately from price and quantity; nothing here derives it from them, so whoever
	 * fills the object keeps the three consistent.
	 */
	String bI_zOng;//总价
	String productName;//品名
	
	public String getbI_zOng() {
		return bI_zOng;
	}
	public void setbI_zOng(String bI_zOng) {
		this.bI_zOng = bI_zOng;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getbI_NID() {
		return bI_NID;
	}
	public void setbI_NID(String bI_NID) {
		this.bI_NID = bI_NID;
	}
	public String getInvitebidCompanyName() {
		return invitebidCompanyName;
	}
	public void setInvitebidCompanyName(String invitebidCompanyName) {
		this.invitebidCompanyName = invitebidCompanyName;
	}
	public String getbI_fBidUnitPrice() {
		return bI_fBidUnitPrice;
	}
	public void setbI_fBidUnitPrice(String bI_fBidUnitPrice) {
		this.bI_fBidUnitPrice = bI_fBidUnitPrice;
	}
	public String getbI_nBidQuantity() {
		return bI_nBidQuantity;
	}
	public void setbI_nBidQuantity(String bI_nBidQuantity) {
		this.bI_nBidQuantity = bI_nBidQuantity;
	}
	public String getbI_cUnit() {
		return bI_cUnit;
	}
	public void setbI_cUnit(String bI_cUnit) {
		this.bI_cUnit = bI_cUnit;
	}
	public String getbI_nBidStatus() {
		return bI_nBidStatus;
	}
	public void setbI_nBidStatus(String bI_nBidStatus) {
		this.bI_nBidStatus = bI_nBidStatus;
	}
	public String getBI_status() {
		return BI_status;
	}
	/**
	 * The parameter differs from the field only in case, so this plain assignment reaches the
	 * field without `this.`.
	 */
	public void setBI_status(String bI_status) {
		BI_status = bI_status;
	}
}
