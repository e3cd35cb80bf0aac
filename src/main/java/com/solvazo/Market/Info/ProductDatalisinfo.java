/*
 * Serializable pair of standardname and standardval strings with matching accessors; values are
 * stored as given, unchecked, and it matches ProductClassnameInfo field for field.
 */
package com.solvazo.Market.Info;

import java.io.Serializable;

public class ProductDatalisinfo implements Serializable{
	String standardname;
	String standardval;
	public String getStandardval() {
		return standardval;
	}
	public void setStandardval(String standardval) {
		this.standardval = standardval;
	}
	public String getStandardname() {
		return standardname;
	}
	public void setStandardname(String standardname) {
		this.standardname = standardname;
	}
	


}
