/*
 * Builds string row keys by subtracting a timestamp, and optionally an id or a type, from the
 * maximum value of its Java type. Later times and larger ids therefore give numerically smaller
 * key parts.
 */
package com.eltevel.hbase.model;

import com.eltevel.hbase.common.Tools;

import java.text.ParseException;

public class RowKeyBuilder {

	public static String getTvcStatisticRowKey(long timeStamp, int type, String name){
        StringBuilder sb = new StringBuilder();
        // For timestamp 1000, type 2 and name "a", this gives (Long.MAX_VALUE-1000)_32765_a.
        sb.append(maxLongValue - timeStamp).append("_").append(maxShortValue - type).append("_").append(name);
        return sb.toString();
    }
	private static long maxLongValue = Long.MAX_VALUE;
	private static int maxIntValue = Integer.MAX_VALUE;
	private static short maxShortValue = Short.MAX_VALUE;
	/**
	 * Prints the reversed-timestamp key for a date parsed by Tools.formatDateDefault.
	 */
	public static void main(String[] args) throws ParseException {
		  System.out.println(getRowKeyByTimeStamp(Tools.formatDateDefault("2013-09-18").getTime()));
	}
	public static String getAlbumRowKey(long timeStamp, int id) {
		StringBuilder sb = new StringBuilder();
		// The id is subtracted from Integer.MAX_VALUE, so id 5 gives the suffix 2147483642.
		sb.append(maxLongValue - timeStamp).append("_").append(maxIntValue - id);
		return sb.toString();
	}
	public static String getRowKeyByTimeStamp(long timeStamp) {
		StringBuilder sb = new StringBuilder();
		sb.append(maxLongValue - timeStamp);
		return sb.toString();
	}
}
