/*
 * Mutable string holder for one index entry: product name, id, bid count and remaining time. All
 * four start null and are stored as given, with no numeric parsing of the count or the time.
 */
package com.solvazo.Info;

public class InvateIndexInfo {

	String productName;
	String inviteBidID;
	String bidCount;
	String remainderTime;
	
	public String getBidCount() {
		return bidCount;
	}
	public void setBidCount(String bidCount) {
		this.bidCount = bidCount;
	}
	public String getRemainderTime() {
		return remainderTime;
	}
	public void setRemainderTime(String remainderTime) {
		this.remainderTime = remainderTime;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getInviteBidID() {
		return inviteBidID;
	}
	public void setInviteBidID(String inviteBidID) {
		this.inviteBidID = inviteBidID;
	}
}
