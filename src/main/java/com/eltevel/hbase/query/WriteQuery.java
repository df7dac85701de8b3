/*
 * Builds the parameters for a write. Qualifiers from BaseQuery and values are kept as parallel
 * lists, so value i belongs to qualifier i. walFlag chooses whether the write-ahead log is used.
 * toQuery puts the lists in as objects, while ReadQuery sends them as JSON strings.
 */
package com.eltevel.hbase.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class WriteQuery extends BaseQuery {

	private static final long	serialVersionUID	= -6756575105372565677L;
	private List<String>				values				= new ArrayList<String>();
	//1 WAL 0 NO WAL
	private int 						walFlag				=1;

	public int getWalFlag() {
		return walFlag;
	}

	public void setWalFlag(int walFlag) {
		this.walFlag = walFlag;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public void addValue(String value) {
		values.add(value);
	}

	/**
	 * A qualifier already present is skipped along with its value, so the first value stays and
	 * both lists grow together. Calling addValue alone does not add a qualifier.
	 */
	public WriteQuery putQualifierAndValue(String qualifier, String value) {
		if (!this.getQualifiers().contains(qualifier)) {
			this.addQualifier(qualifier);
			this.addValue(value);
		}
		return this;
	}

	@Override
	public Map<String, Object> toQuery() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tableName", getTableName());
		params.put("rowKey", getRowKey());
		params.put("family", getFamily());
		if (CollectionUtils.isNotEmpty(getQualifiers())) {
			params.put("qualifiers", getQualifiers());
		}
		if (CollectionUtils.isNotEmpty(getValues())) {
			params.put("values", getValues());
		}
		params.put("walFlag", getWalFlag());
		return params;
	}

}
