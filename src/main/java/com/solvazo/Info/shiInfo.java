/*
 * Mutable holder for one city entry; shi_Adpater shows its name, while postName and districtId are
 * kept alongside it and stay null until set.
 */
package com.solvazo.Info;

/**
 * 城市（区县）
 */
public class shiInfo {
	String name;
	String postName;
	String districtId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
}
