/*
 * Holds an album's id, name and modification time with plain accessors, while static methods
 * return fixed strings for the album table name, the column family and the id and name field
 * names.
 */
package com.eltevel.hbase.model;

import java.util.Date;

public class AlbumDO {
	private int		id;
	private String	name;
	private Date	modifytime;

	public int getId() {
		return id;
	}

	public static String getIdName() {
		return "id";
	}



	public static String getFamilyName() {
		return "albumInfo";
	}



	public static String getTableName() {
		return "albumtop_albumsrv";
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public static String getNameName() {
		return "name";
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getModifytime() {
		return modifytime;
	}

	public void setModifytime(Date modifytime) {
		this.modifytime = modifytime;
	}

}
