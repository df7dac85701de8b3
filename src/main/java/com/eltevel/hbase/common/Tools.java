package com.eltevel.hbase.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

	/**
	 * Parses a "yyyy-MM-dd" date in the default time zone.
	 */
	public static Date formatDateDefault(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").parse(date);
	}
}
