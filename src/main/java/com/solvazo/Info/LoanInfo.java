/*
 * Serializable itme/interest pair shown by ToolLoanAdpater; its String fields let it travel in an
 * Intent or Bundle.
 */
package com.solvazo.Info;

import java.io.Serializable;

public class LoanInfo implements Serializable {

	private String itme;
	private String interest;

	public String getItme() {
		return itme;
	}
	public void setItme(String itme) {
		this.itme = itme;
	}
	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
}
