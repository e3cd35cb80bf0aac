/*
 * Serializable holder for a private intc and conten string pair; both are null until their setters
 * are called.
 */
package com.solvazo.Info;

import java.io.Serializable;

public class StickInfo implements Serializable{

	
	private String intc;
    private String conten;
    
	public String getConten() {
		return conten;
	}
	public void setConten(String conten) {
		this.conten = conten;
	}
	public String getIntc() {
		return intc;
	}
	public void setIntc(String intc) {
		this.intc = intc;
	}
    

}
