/*
 * Holds an item's id and publication date with plain getters and setters.
 */
package com.eltevel.hbase.model;

import java.util.Date;

public class ItemDO {
    private int itemId;
    private Date pubDate;
	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}
}
