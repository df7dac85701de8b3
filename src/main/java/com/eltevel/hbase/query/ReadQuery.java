/*
 * Holds the parameters for a read and turns them into a flat map of request parameters. toQuery
 * serves one row key, toQuery2 a list of keys and toQuery3 a start/stop range. Each builder checks
 * its own required fields and throws RuntimeException if any is empty. Family is added only when
 * non-null. Table, row key, family and qualifiers come from BaseQuery.
 */
package com.eltevel.hbase.query;

import com.eltevel.utils.json.JsonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class ReadQuery extends BaseQuery {

	private static final long	serialVersionUID	= -6112548272945070918L;
	private String							startRow;
	private String							stopRow;
	private List<String>					rowKeys;

	/**
	 * Needs both table and row key. Qualifiers are sent as a JSON string, not a list, and only
	 * when the list is non-empty.
	 */
	@Override
	public Map<String, Object> toQuery() {
		if (StringUtils.isEmpty(getTableName()) || StringUtils.isEmpty(getRowKey())) {
			throw new RuntimeException("[PARAMETERS VALIDATE EXCEPTION]-tableName or  rowKey is empty!!!");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tableName", getTableName());
		params.put("rowKey", getRowKey());
		if (getFamily() != null) {
			params.put("family", getFamily());
		}
		if (CollectionUtils.isNotEmpty(getQualifiers())) {
			params.put("qualifiers", JsonTool.writeValueAsString(getQualifiers()));
		}
		return params;
	}
	/**
	 * An empty key list has already thrown, so rowKeys is always added here, written as a JSON
	 * array string. Row key and qualifiers are not included.
	 */
	public Map<String, Object> toQuery2() {
		if (StringUtils.isEmpty(getTableName()) || CollectionUtils.isEmpty(getRowKeys())) {
			throw new RuntimeException("[PARAMETERS VALIDATE EXCEPTION]-tableName or  rowKeys is empty!!!");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tableName", getTableName());
		if (getFamily() != null) {
			params.put("family", getFamily());
		}
		if (CollectionUtils.isNotEmpty(getRowKeys())) {
			params.put("rowKeys", JsonTool.writeValueAsString(getRowKeys()));
		}
		return params;
	}

	/**
	 * Needs table, start row and stop row. Row key, row keys and qualifiers are left out of this
	 * map.
	 */
	public Map<String, Object> toQuery3() {
		if (StringUtils.isEmpty(getTableName()) || StringUtils.isEmpty(getStartRow()) || StringUtils.isEmpty(getStopRow())) {
			throw new RuntimeException("[PARAMETERS VALIDATE EXCEPTION]-tableName or  rowKeys is empty!!!");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tableName", getTableName());
		params.put("startRow", getStartRow());
		params.put("stopRow", getStopRow());
		if (getFamily() != null) {
			params.put("family", getFamily());
		}
		return params;
	}
	public String getStartRow() {
		return startRow;
	}

	public void setStartRow(String startRow) {
		this.startRow = startRow;
	}

	public String getStopRow() {
		return stopRow;
	}

	public void setStopRow(String stopRow) {
		this.stopRow = stopRow;
	}

	public List<String> getRowKeys() {
		return rowKeys;
	}

	public void setRowKeys(List<String> rowKeys) {
		this.rowKeys = rowKeys;
	}

	
}
