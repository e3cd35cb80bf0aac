/*
 * Mutable holder for one store's details: id, company address, description, logo and name. Each is
 * a String kept exactly as set and stays null until its setter runs; nothing is parsed or checked.
 */
package com.solvazo.Shop.info;

/**
 * 商铺详情
 */
public class ShopInfo {
	String storeId;
	String componyAddr;
	String storeDescription;
	String storeLogo;
	String storeName;

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getComponyAddr() {
		return componyAddr;
	}

	public void setComponyAddr(String componyAddr) {
		this.componyAddr = componyAddr;
	}

	public void setStoreDescription(String storeDescription) {
		this.storeDescription = storeDescription;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
