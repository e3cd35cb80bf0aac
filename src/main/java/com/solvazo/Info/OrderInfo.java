/*
 * Mutable string pair; OrderAdpater shows name first and namekey second, and both are null until
 * set.
 */
package com.solvazo.Info;

/**
 * 订单页的一行：名称和对应的值
 */
public class OrderInfo {
	String name;
	String namekey;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamekey() {
		return namekey;
	}

	public void setNamekey(String namekey) {
		this.namekey = namekey;
	}
}
