/*
 * Mutable, Serializable record for one product list row, holding ids, name, image, two price
 * fields, two spec fields, unit, and store and type strings. Every field is a String stored as
 * given, and no getter derives one field from another.
 */
package com.solvazo.Market.Info;

import java.io.Serializable;

/**
 * 产品列表的一行。Serializable，可放进Bundle传递
 */
public class MaeketLiistInfo implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java computes one from the class shape; adding or
	 * removing a field changes it and makes older serialized copies unreadable.
	 */
	String productId;
	String productName;
	String img;
	/**
	 * jiage and price are separate fields, as are guige and productSpec; setting one never changes
	 * its partner.
	 */
	String jiage;
	String guige;
	String price;
	String productSpec;
	String productUnit;
	String storeId;
	String markettype;
	String tenanttype;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getJiage() {
		return jiage;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}

	public String getGuige() {
		return guige;
	}

	public void setGuige(String guige) {
		this.guige = guige;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductSpec() {
		return productSpec;
	}

	public void setProductSpec(String productSpec) {
		this.productSpec = productSpec;
	}

	public String getProductUnit() {
		return productUnit;
	}

	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getMarkettype() {
		return markettype;
	}

	public void setMarkettype(String markettype) {
		this.markettype = markettype;
	}

	public String getTenanttype() {
		return tenanttype;
	}

	public void setTenanttype(String tenanttype) {
		this.tenanttype = tenanttype;
	}
}
