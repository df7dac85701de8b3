/*
 * Wraps one read result: a row key, a column family, a timestamp and a JSON object of column
 * values filled through addJson. getList turns that JSON into a typed object through JsonTool, and
 * toList does this for a whole list of results. getKey builds a key by joining row key and family
 * with "_" and passing the result through PasswordUtils.md5.
 */
package com.eltevel.hbase.model;

import com.eltevel.utils.json.JsonTool;
import com.eltevel.utils.lang.PasswordUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.json.simple.JSONObject;

public class BaseResultModel {
	private String		rowkey;


	private long		timestamp	;
	private String		family;
	private JSONObject	json	= new JSONObject();

	public String getRowkey() {
		return rowkey;
	}

	public void setRowkey(String rowkey) {
		this.rowkey = rowkey;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public JSONObject getJson() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	
	/**
	 * JsonIgnore stops Jackson from treating this as a property when serializing. The method
	 * writes json out as text and reads it back as clazz.
	 */
	@JsonIgnore
	public <T>  T getList(Class<T> clazz) {
		return  JsonTool.readValue(json.toString(),clazz);
	}

	public void addJson(String key, String value) {
		json.put(key, value);
	}
	@JsonIgnore
	public String getKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.rowkey).append("_").append(this.family);
		return PasswordUtils.md5(sb.toString());
	}

	/**
	 * Builds the same key as the instance getKey. For example, row "r1" and family "f" hash the
	 * string "r1_f", and a null part is appended as "null".
	 */
	public static String getKey(String rowkey, String familyName) {
		StringBuilder sb = new StringBuilder();
		sb.append(rowkey).append("_").append(familyName);
		return PasswordUtils.md5(sb.toString());
	}

	/**
	 * Null or empty results give an empty list. Otherwise each element is converted in order.
	 */
	public static <T> List<T> toList(List<BaseResultModel> results, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		if (CollectionUtils.isNotEmpty(results)) {
			for (BaseResultModel brs : results) {
				list.add(brs.getList(clazz));
			}
		}
		return list;

	}
}
