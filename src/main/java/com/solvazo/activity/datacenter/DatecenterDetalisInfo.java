/*
 * Holds one data item shown in a nested list row, such as a price, remaining-amount or index
 * entry. DatacenterActivity sets only productId, title, wave and companyName, and also remainUnit
 * for remaining-amount items.
 */
package com.solvazo.activity.datacenter;

public class DatecenterDetalisInfo {
	String title;
	String companyName;
	/**
	 * Daily use, its unit and days of supply joined as text, for example "12t日耗  可用30天". The
	 * activity leaves it null for price and index items.
	 */
	String remainUnit;
	String productName;
	String discrib;
	String riseDown;
	String time;
	String productId;
	/**
	 * Parsed from the response's wave string, so "-1.25" gives -1.25f.
	 */
	float wave;
	boolean expand;
	public float getWave() {
		return wave;
	}
	public void setWave(float wave) {
		this.wave = wave;
	}
	public boolean isExpand() {
		return expand;
	}
	public void setExpand(boolean expand) {
		this.expand = expand;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getRemainUnit() {
		return remainUnit;
	}
	public void setRemainUnit(String remainUnit) {
		this.remainUnit = remainUnit;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getDiscrib() {
		return discrib;
	}
	public void setDiscrib(String discrib) {
		this.discrib = discrib;
	}
	public String getRiseDown() {
		return riseDown;
	}
	public void setRiseDown(String riseDown) {
		this.riseDown = riseDown;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
