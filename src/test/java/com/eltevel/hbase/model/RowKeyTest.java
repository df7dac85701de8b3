/*
 * Pins the row-key formats and the result-model key hash to exact strings.
 */
package com.eltevel.hbase.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RowKeyTest {

	@Test
	public void rowKeysReverseTimestampAndNumbers() {
		// 9223372036854774807 is Long.MAX_VALUE minus 1000 and 2147483640 is Integer.MAX_VALUE
		// minus 7, so later times and larger ids give smaller keys.
		assertEquals("9223372036854774807_2147483640", RowKeyBuilder.getAlbumRowKey(1000, 7));
		assertEquals("9223372036854774807", RowKeyBuilder.getRowKeyByTimeStamp(1000));
		// 32765 is Short.MAX_VALUE minus 2.
		assertEquals("9223372036854774807_32765_tv", RowKeyBuilder.getTvcStatisticRowKey(1000, 2, "tv"));
		// Both keys have 19 timestamp digits, so in string order the later time sorts first.
		assertTrue(RowKeyBuilder.getAlbumRowKey(2000, 1).compareTo(RowKeyBuilder.getAlbumRowKey(1000, 1)) < 0);
	}

	@Test
	public void keyIsMd5OfRowKeyAndFamily() {
		BaseResultModel model = new BaseResultModel();
		model.setRowkey("r");
		model.setFamily("f");
		assertEquals("c8b3c7427b35c675ae360d9da42397bb", model.getKey());
		// The static form must give the same key from the two strings without building a model.
		assertEquals(model.getKey(), BaseResultModel.getKey("r", "f"));
	}
}
