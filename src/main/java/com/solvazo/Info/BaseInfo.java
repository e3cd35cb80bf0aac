package com.solvazo.Info;

/**
 * The fields are package-private and have no accessors, so only code in com.solvazo.Info can read or
 * write them.
 */
public class BaseInfo {

	String itme;
	String interest;
}
