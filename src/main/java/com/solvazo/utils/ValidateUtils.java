package com.solvazo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ValidateUtils {

	/**
	 * 数字校验：整数部分最多intLength位，小数部分最多decimalLength位
	 */
	public static boolean isDouble(String value, int intLength, int decimalLength) {
		return value.matches("\\d{1," + intLength + "}(\\.\\d{1," + decimalLength + "})?");
	}

	/**
	 * 日期校验：yyyy-MM-dd，月和日可以是一位
	 */
	public static boolean isDate(String value) {
		if (!value.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		sdf.setLenient(false);
		try {
			sdf.parse(value);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

}
