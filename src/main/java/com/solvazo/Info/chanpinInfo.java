/*
 * Mutable holder whose name is what chanping_Adpater displays; postName and sortBy are stored
 * alongside it but not read by that adapter.
 */
package com.solvazo.Info;

/**
 * 弹窗列表的一项：显示名、提交用的名字和排序键
 */
public class chanpinInfo {
	String name;
	String postName;
	String sortBy;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
}
