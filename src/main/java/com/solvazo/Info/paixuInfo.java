/*
 * Mutable pair; paixu_Adpater displays paixu, while productCategory is not read by that adapter.
 */
package com.solvazo.Info;

/**
 * 弹窗列表的一项：显示的文字和产品类别键
 */
public class paixuInfo {
	String paixu;
	String productCategory;

	public String getPaixu() {
		return paixu;
	}

	public void setPaixu(String paixu) {
		this.paixu = paixu;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}
}
