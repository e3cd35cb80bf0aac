/*
 * Holds one mutable thing string behind a plain getter and setter.
 */
package com.solvazo.Market.Info;

public class MaeketInfo {

	String thing;

	public String getThing() {
		return thing;
	}

	public void setThing(String thing) {
		this.thing = thing;
	}
}
