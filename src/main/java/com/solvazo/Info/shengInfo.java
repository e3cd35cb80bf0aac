/*
 * Mutable holder for one province-level entry with its own list of shiInfo children; sheng_Adpater
 * shows only its name. The child list is stored by reference and stays null until setList is
 * called.
 */
package com.solvazo.Info;

import java.util.List;

/**
 * 省份（地区）及其城市列表
 */
public class shengInfo {
	String name;
	String postName;
	String areaId;
	List<shiInfo> list;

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

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public List<shiInfo> getList() {
		return list;
	}

	public void setList(List<shiInfo> list) {
		this.list = list;
	}
}
