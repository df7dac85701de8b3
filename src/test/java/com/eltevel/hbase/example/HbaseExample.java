/*
 * Runs an album workflow in order against the service named in a classpath properties file. The
 * steps are: create the table, insert three dated rows, rename one, read it back as AlbumDO, fetch
 * two rows by key, scan a key range, batch-insert two more, count, then delete. Each step prints
 * the client's result. deleteTable runs only as the last step, so a run stopped partway leaves the
 * table for the next createTable to find.
 */
package com.eltevel.hbase.example;

import com.eltevel.hbase.client.HbaseAdminServiceClient;
import com.eltevel.hbase.client.HbaseServiceClient;
import com.eltevel.hbase.common.Tools;
import com.eltevel.hbase.model.AlbumDO;
import com.eltevel.hbase.model.BaseResultModel;
import com.eltevel.hbase.model.RowKeyBuilder;
import com.eltevel.hbase.query.QueryFactory;
import com.eltevel.hbase.query.ReadQuery;
import com.eltevel.hbase.query.WriteQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses the clients as an application would, against the service named in hbase-example.properties
 * (the stand-in, as the README says to start it).
 */
public class HbaseExample {
	private static final String TABLE = AlbumDO.getTableName();
	private static final String FAMILY = AlbumDO.getFamilyName();

	public static void main(String[] args) throws Exception {
		// getResource yields a URL string (file: or jar:), which BaseClient opens through
		// java.net.URL.
		String properties = HbaseExample.class.getResource("/hbase-example.properties").toString();
		HbaseAdminServiceClient admin = new HbaseAdminServiceClient(properties, "example-secret");
		HbaseServiceClient client = new HbaseServiceClient(properties);

		System.out.println("createTable: " + admin.createTable(TABLE, Arrays.asList(FAMILY), 1, 24));
		String[] days = { "2013-09-16", "2013-09-17", "2013-09-18" };
		List<String> rowKeys = new ArrayList<String>();
		for (int id = 1; id <= days.length; id++) {
			// Ids start at 1, so days[id - 1] pairs id 1 with the first day. The timestamp is that
			// day's midnight in the default time zone.
			String rowKey = RowKeyBuilder.getAlbumRowKey(Tools.formatDateDefault(days[id - 1]).getTime(), id);
			rowKeys.add(rowKey);
			System.out.println("insertRow " + rowKey + ": " + client.insertRow(album(rowKey, id, "album " + id, days[id - 1])));
		}
		System.out.println("updateRow: " + client.updateRow(QueryFactory.getWriteQuery(TABLE, rowKeys.get(1), FAMILY)
				.putQualifierAndValue(AlbumDO.getNameName(), "album 2, renamed")));

		ReadQuery read = QueryFactory.getReadQuery(TABLE, rowKeys.get(1));
		// getReadQuery leaves the family unset, so it is set here to narrow the read to the album
		// family.
		read.setFamily(FAMILY);
		for (AlbumDO album : client.getFamilyColumns(read, AlbumDO.class)) {
			System.out.println("getFamilyColumns: id=" + album.getId() + ", name=" + album.getName() + ", modifytime="
					+ album.getModifytime());
		}
		// subList(0, 2) asks for the rows of the first two days, in that order.
		for (BaseResultModel model : client.gets(QueryFactory.getMultiReadQuery(TABLE, rowKeys.subList(0, 2)))) {
			System.out.println("gets: " + model.getRowkey() + " " + model.getJson());
		}
		// Later days give smaller keys, so the range from day 3's key to day 1's holds days 3 and 2.
		for (BaseResultModel model : client.scanLimit(QueryFactory.getScanReadQuery(TABLE, rowKeys.get(2), rowKeys.get(0)))) {
			System.out.println("scanLimit: " + model.getRowkey() + " " + model.getJson());
		}
		List<WriteQuery> batch = new ArrayList<WriteQuery>();
		for (int id = 4; id <= 5; id++) {
			// Both rows share one day, so their keys differ only in the id part.
			batch.add(album(RowKeyBuilder.getAlbumRowKey(Tools.formatDateDefault("2013-09-19").getTime(), id), id,
					"album " + id, "2013-09-19"));
		}
		client.insertRows(TABLE, FAMILY, batch);
		System.out.println("insertRows: " + batch.size() + " rows sent");
		// Null bounds count every row holding the family: five if every insert above succeeded.
		System.out.println("count: " + admin.count(TABLE, FAMILY, null, null));
		System.out.println("deleteTable: " + admin.deleteTable(TABLE));
	}

	private static WriteQuery album(String rowKey, int id, String name, String day) {
		// modifytime is stored as the plain day text, such as "2013-09-16".
		return QueryFactory.getWriteQuery(TABLE, rowKey, FAMILY).putQualifierAndValue(AlbumDO.getIdName(), String.valueOf(id))
				.putQualifierAndValue(AlbumDO.getNameName(), name).putQualifierAndValue("modifytime", day);
	}
}
