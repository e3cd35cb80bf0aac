/*
 * Plain string holder for one tender list row: id, product name, unit, entime, bidnum and dealnum.
 * Each getter returns what its setter last stored, or null before that.
 */
package com.solvazo.Info;

public class MytenderListInfo {
	
	String invitebidId;
	String productname;
	String unit;
	String entime;
	String bidnum;
	String dealnum;
	
	/**
	 * Counts and times stay strings, so any arithmetic or date handling must parse them first.
	 */
	public String getInvitebidId() {
		return invitebidId;
	}
	public void setInvitebidId(String invitebidId) {
		this.invitebidId = invitebidId;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getEntime() {
		return entime;
	}
	public void setEntime(String entime) {
		this.entime = entime;
	}
	public String getBidnum() {
		return bidnum;
	}
	public void setBidnum(String bidnum) {
		this.bidnum = bidnum;
	}
	public String getDealnum() {
		return dealnum;
	}
	public void setDealnum(String dealnum) {
		this.dealnum = dealnum;
	}
	

}
