/*
 * Mutable holder of three strings, userName, publishTime and comment, which
 * CollectionDaralisAdpater copies one-to-one into its row; nothing is parsed or checked.
 */
package com.solvazo.Info;

/**
 * 观点的评论
 */
public class CollectionDaralisInfo {

	private String userName;
	private String publishTime;
	private String comment;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

}
