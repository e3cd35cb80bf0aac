/*
 * Mutable holder of four strings for one bid entry: bidTime, companyName, companyAddr and status.
 * Each field is null until its setter runs, and values are stored as given, with no parsing of the
 * time or the status.
 */
package com.solvazo.Info;

public class InviteBidList_Info {

	private String bidTime;
	private String companyName;
	private String companyAddr;
	private String status;

	public String getBidTime() {
		return bidTime;
	}
	public void setBidTime(String bidTime) {
		this.bidTime = bidTime;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyAddr() {
		return companyAddr;
	}
	public void setCompanyAddr(String companyAddr) {
		this.companyAddr = companyAddr;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
