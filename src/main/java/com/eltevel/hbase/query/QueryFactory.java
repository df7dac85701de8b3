/*
 * Static helpers create and fill ReadQuery or WriteQuery objects. The three read shapes (single
 * row, list of rows, start/stop range) match ReadQuery's toQuery, toQuery2 and toQuery3. The write
 * shape fills table, row and family.
 */
package com.eltevel.hbase.query;

import java.util.List;

public class QueryFactory {
	public static ReadQuery getReadQuery(String tableName, String rowkey) {
		ReadQuery readQuery = new ReadQuery();
		readQuery.setTableName(tableName);
		readQuery.setRowKey(rowkey);
		return readQuery;
	}

	public static ReadQuery getMultiReadQuery(String tableName, List<String> rowkeys) {
		ReadQuery readQuery = new ReadQuery();
		readQuery.setTableName(tableName);
		readQuery.setRowKeys(rowkeys);
		return readQuery;
	}

	/**
	 * Sets only the table and the range. toQuery3 later rejects an empty start or stop row.
	 */
	public static ReadQuery getScanReadQuery(String tableName, String startRow, String stopRow) {
		ReadQuery readQuery = new ReadQuery();
		readQuery.setTableName(tableName);
		readQuery.setStartRow(startRow);
		readQuery.setStopRow(stopRow);
		return readQuery;
	}

	public static WriteQuery getWriteQuery(String tableName, String rowkey, String family) {
		WriteQuery writeQuery = new WriteQuery();
		writeQuery.setTableName(tableName);
		writeQuery.setRowKey(rowkey);
		writeQuery.setFamily(family);
		return writeQuery;
	}

}
