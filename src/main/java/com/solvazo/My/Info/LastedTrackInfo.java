/*
 * Serializable holder for one delivery record: five text values set through setters and read by
 * LastedTrackAdpater for each row.
 */
package com.solvazo.My.Info;

import java.io.Serializable;

public class LastedTrackInfo implements Serializable {
	
	/**
	 * Shown in the row's date field by LastedTrackAdpater.
	 */
	String shijian;//快递时间
	String deliveryQuantity;//交付商品
	String deliveryName;//快递公司
	/**
	 * Shown in LastedTrackAdpater's text3 field.
	 */
	String deliveryPlace;//物流单号
	String deliverior;//物流人员
	
	
	
	
	
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	public String getDeliveryQuantity() {
		return deliveryQuantity;
	}
	public void setDeliveryQuantity(String deliveryQuantity) {
		this.deliveryQuantity = deliveryQuantity;
	}
	public String getDeliveryPlace() {
		return deliveryPlace;
	}
	public void setDeliveryPlace(String deliveryPlace) {
		this.deliveryPlace = deliveryPlace;
	}
	public String getDeliveryName() {
		return deliveryName;
	}
	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}
	public String getDeliverior() {
		return deliverior;
	}
	public void setDeliverior(String deliverior) {
		this.deliverior = deliverior;
	}
	
	
}
