package com.utils;

public class StringUitl {

	/**
	 * Server values may be missing or the text "null": those become "0", so the caller can
	 * parse them as a number. Any other value is returned unchanged.
	 */
	public static String transferString(String value) {
		if (value == null || value.trim().equals("")
				|| value.trim().equalsIgnoreCase("null")) {
			return "0";
		}
		return value;
	}

	/**
	 * The number in value, or 0 when it is missing, "null" or not a number.
	 */
	public static double transferDouble(String value) {
		try {
			return Double.parseDouble(transferString(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * True when value is not empty and holds only the digits 0-9 (no sign, no point).
	 */
	public static boolean isNumeric(String value) {
		if (value == null || value.length() == 0) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(value.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
