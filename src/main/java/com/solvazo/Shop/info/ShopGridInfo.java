/*
 * Mutable holder for one store cell. ShopGridAdpater and ShopFollowGridViewAdapter read storeName
 * and storeLogo, while storeId, marketType and productId are stored alongside them. All fields are
 * strings that stay null until set.
 */
package com.solvazo.Shop.info;

/**
 * 商铺列表的一格：logo和名字
 */
public class ShopGridInfo {
	String productId;
	String storeId;
	String storeName;
	String storeLogo;
	String marketType;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public String getMarketType() {
		return marketType;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}
}
