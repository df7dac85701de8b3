/*
 * Holds the table name, row key, family and qualifier list that the query types share, as a
 * serializable bean. Each subclass turns these, plus its own fields, into request parameters
 * through toQuery.
 */
package com.eltevel.hbase.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseQuery implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private String							tableName;
	private String							rowKey;
	private String							family;
	/**
	 * Starts empty, not null. getQualifiers returns this same list object, so qualifiers added
	 * through addQualifier, or through the returned list, show up in both.
	 */
	private List<String>					qualifiers	= new ArrayList<String>();

	/**
	 * The request params for this query.
	 */
	public abstract Map<String, Object> toQuery();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getRowKey() {
		return rowKey;
	}

	public void setRowKey(String rowKey) {
		this.rowKey = rowKey;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public List<String> getQualifiers() {
		return qualifiers;
	}

	public void addQualifier(String qualifier) {
		qualifiers.add(qualifier);
	}
}
