/*
 * Mutable holder for one bid row: bid and company ids, company name, price, unit, bid status and
 * total price, all strings stored exactly as set.
 */
package com.solvazo.Info;

public class MyGetbidlistInfo {

	private String bidId;
	private String companyId;
	private String companyname;
	private String price;
	private String unit;
	private String bidstatus;
	/**
	 * totalprice is a separate field that nothing here derives from price, so the two agree only
	 * if whoever sets them makes them agree.
	 */
	private String totalprice;

	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getBidstatus() {
		return bidstatus;
	}
	public void setBidstatus(String bidstatus) {
		this.bidstatus = bidstatus;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
}
