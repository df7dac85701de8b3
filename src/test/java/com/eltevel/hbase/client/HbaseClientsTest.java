/*
 * Tests the admin, write and read clients end to end against an HTTP service that is started once
 * per class on a free port. startService must create the service before calling propertiesFile,
 * because the file points the clients at service.getPort(). Each test works on its own table name,
 * because all tests share the one service and its tables stay between tests. The checks cover
 * table create, count and delete, row writes, reads into result models or AlbumDO, and the
 * argument errors the clients throw.
 */
package com.eltevel.hbase.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltevel.hbase.model.AlbumDO;
import com.eltevel.hbase.model.BaseResultModel;
import com.eltevel.hbase.query.QueryFactory;
import com.eltevel.hbase.query.WriteQuery;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.HbaseServiceStub;

/** The clients against the stand-in service, started in-process on a free port. */
public class HbaseClientsTest {
	private static final String FAMILY = AlbumDO.getFamilyName();
	private static HbaseServiceStub service;
	private static HbaseAdminServiceClient admin;
	private static HbaseWriteServiceClient writer;
	private static HbaseServiceClient client;

	@BeforeClass
	public static void startService() throws Exception {
		// Port 0 has the OS choose a free port; getPort reads back the chosen one.
		service = new HbaseServiceStub(0);
		String properties = propertiesFile("test-app");
		admin = new HbaseAdminServiceClient(properties, "secret");
		writer = new HbaseWriteServiceClient(properties, "secret");
		client = new HbaseServiceClient(properties);
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	private static String propertiesFile(String app) throws Exception {
		File file = File.createTempFile("hbase", ".properties");
		file.deleteOnExit();
		// hbase.server follows the <serviceName>.<key> form that BaseClient.getPropValue reads,
		// and app is what getApp returns.
		String text = "app=" + app + "\nhbase.server=http://127.0.0.1:" + service.getPort() + "/\n";
		Files.write(file.toPath(), text.getBytes(Charset.forName("UTF-8")));
		// Returned as a file: URI, because BaseClient opens its properties through java.net.URL.
		return file.toURI().toString();
	}

	private static WriteQuery album(String table, String rowKey, int id, String name) {
		// Writes the id and name qualifiers into AlbumDO's family, with the id as decimal text.
		return QueryFactory.getWriteQuery(table, rowKey, FAMILY).putQualifierAndValue(AlbumDO.getIdName(), String.valueOf(id))
				.putQualifierAndValue(AlbumDO.getNameName(), name);
	}

	/** Creates the table and writes rows "a", "b" and "c" one by one. */
	private static void createWithRows(String table) {
		assertEquals(1, admin.createTable(table, Arrays.asList(FAMILY), 1, 24));
		for (String rowKey : new String[] { "a", "b", "c" }) {
			// The id is the key's first char widened to int, so rows a, b and c get ids 97, 98 and
			// 99.
			assertEquals(1, client.insertRow(album(table, rowKey, rowKey.charAt(0), "album " + rowKey)));
		}
	}

	private static List<String> rowKeys(List<BaseResultModel> models) {
		List<String> rowKeys = new ArrayList<String>();
		for (BaseResultModel model : models) {
			rowKeys.add(model.getRowkey());
		}
		return rowKeys;
	}

	@Test
	public void adminClientCreatesCountsAndDeletesTable() {
		createWithRows("admin");
		// Null bounds count every row. "b" to "c" counts only b, because the stop row is
		// exclusive.
		assertEquals(3, admin.count("admin", FAMILY, null, null));
		assertEquals(1, admin.count("admin", FAMILY, "b", "c"));
		assertEquals(1, admin.deleteTable("admin"));
		// Creating the table again after the delete gives an empty table, so the count falls to 0.
		assertEquals(1, admin.createTable("admin", Arrays.asList(FAMILY), 1, 24));
		assertEquals(0, admin.count("admin", FAMILY, null, null));
	}

	@Test
	public void writeClientCreatesCountsAndDeletesTable() {
		// Same sequence as the admin test, run through the write client on a table of its own.
		createWithRows("writer");
		assertEquals(3, writer.count("writer", FAMILY, null, null));
		assertEquals(1, writer.count("writer", FAMILY, "b", "c"));
		assertEquals(1, writer.deleteTable("writer"));
		assertEquals(1, writer.createTable("writer", Arrays.asList(FAMILY), 1, 24));
		assertEquals(0, writer.count("writer", FAMILY, null, null));
	}

	@Test
	public void updateRowChangesOneQualifierAndReadsBackIntoDO() {
		createWithRows("update");
		// Only the name qualifier is written, so id keeps the value createWithRows gave it.
		assertEquals(1, client.updateRow(QueryFactory.getWriteQuery("update", "b", FAMILY)
				.putQualifierAndValue(AlbumDO.getNameName(), "renamed")));
		List<AlbumDO> albums = client.getFamilyColumns(QueryFactory.getReadQuery("update", "b"), AlbumDO.class);
		assertEquals(1, albums.size());
		// 'b' widens to 98, the id written for row b.
		assertEquals('b', albums.get(0).getId());
		assertEquals("renamed", albums.get(0).getName());
	}

	@Test
	public void insertRowsWritesEveryNonNullQuery() {
		admin.createTable("batch", Arrays.asList(FAMILY), 1, 24);
		// Nulls sit between the real queries. Only x and y may be stored, and both lie inside the
		// a-to-z scan.
		client.insertRows("batch", FAMILY, Arrays.asList(album("batch", "x", 1, "x"), null, album("batch", "y", 2, "y"), null));
		assertEquals(Arrays.asList("x", "y"), rowKeys(client.scanLimit(QueryFactory.getScanReadQuery("batch", "a", "z"))));
	}

	@Test
	public void getsReadsRowsInOrderGiven() {
		createWithRows("gets");
		// The missing key gives no model at all, not an empty one, and results come back in the
		// requested order c, a rather than in key order.
		List<BaseResultModel> models = client.gets(QueryFactory.getMultiReadQuery("gets", Arrays.asList("c", "missing", "a")));
		assertEquals(Arrays.asList("c", "a"), rowKeys(models));
		// getJson maps qualifier to value for the row's family.
		assertEquals("album c", models.get(0).getJson().get(AlbumDO.getNameName()));
	}

	@Test
	public void scanLimitReadsRangeInKeyOrder() {
		createWithRows("scan");
		// Stop row "c" is exclusive, so only a and b come back, in ascending key order.
		List<AlbumDO> albums = client.scanLimit(QueryFactory.getScanReadQuery("scan", "a", "c"), AlbumDO.class);
		assertEquals(2, albums.size());
		assertEquals("album a", albums.get(0).getName());
		assertEquals("album b", albums.get(1).getName());
	}

	@Test
	public void createTableThatExistsThrowsServiceMessage() {
		admin.createTable("exists", Arrays.asList(FAMILY), 1, 24);
		try {
			admin.createTable("exists", Arrays.asList(FAMILY), 1, 24);
			fail();
		} catch (IllegalArgumentException e) {
			// The service's msg text for the refused create must come through unchanged as the
			// exception message.
			assertEquals("table already exists: exists", e.getMessage());
		}
	}

	@Test
	public void emptyTableNameOrFamilyThrowsBeforeRequest() {
		try {
			admin.createTable("", Arrays.asList(FAMILY), 1, 24);
			fail();
		} catch (IllegalArgumentException e) {
			// The messages are compared character for character, so any change to the clients'
			// wording breaks these checks.
			assertEquals("tableName or cfs  is empty.", e.getMessage());
		}
		try {
			writer.deleteTable(null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("tableName is empty.", e.getMessage());
		}
		try {
			admin.count("t", "", null, null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("tableName or family is emtpy.", e.getMessage());
		}
	}

	@Test
	public void blankAppIsRefused() throws Exception {
		try {
			// An app made of a single space must count as blank.
			new HbaseServiceClient(propertiesFile(" ")).gets(QueryFactory.getMultiReadQuery("t", Arrays.asList("a")));
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("app参数不可为空", e.getMessage());
		}
	}

	@Test
	public void readQueryBuildersRefuseMissingFields() {
		try {
			client.getFamilyColumns(QueryFactory.getReadQuery("t", ""));
			fail();
		} catch (RuntimeException e) {
			// Only the prefix is asserted, so the rest of the message and the concrete
			// RuntimeException subtype are left free.
			assertTrue(e.getMessage().startsWith("[PARAMETERS VALIDATE EXCEPTION]"));
		}
		try {
			client.gets(QueryFactory.getMultiReadQuery("t", new ArrayList<String>()));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("[PARAMETERS VALIDATE EXCEPTION]"));
		}
		try {
			client.scanLimit(QueryFactory.getScanReadQuery("t", "a", null));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("[PARAMETERS VALIDATE EXCEPTION]"));
		}
	}
}
