/*
 * Stand-in for the HBase HTTP service that the clients post to (the real service can't be had
 * here); it is not HBase. It keeps tables in memory and serves <action>.action for createTable,
 * deleteTable, count, insertRow2, insertRows, getFamilyColumns, gets and scanLimit on 127.0.0.1,
 * answering with the JSON of a Result. createTable takes version and liveHour and does not enforce
 * them; no secret is checked.
 * Run: main(port); 0 takes a free port.
 */
package stub;

import com.eltevel.hbase.model.BaseResultModel;
import com.eltevel.utils.json.JsonTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Each request is answered by handle, which takes the last path segment without ".action" as the
 * action, decodes the URL-encoded form body into parameters and passes both to dispatch. Replies
 * are JSON maps with a status and msg: 1 on success, 2 when createTable finds the table already
 * exists, and -1 with the message of any IllegalArgumentException, such as an unknown table or
 * family. An unrecognised action gets a 404 with no body. Each table keeps its rows in a TreeMap
 * by row key, so count and scanLimit can take startRow-to-stopRow slices through range. Writes go
 * through put, which stamps the written family with the current time. Reads build one
 * BaseResultModel per family of a row through models, under "resultModels".
 */
public class HbaseServiceStub {
	/** One row's cells in one family, qualifier to value, with the time of their last write. */
	private static class Cells extends TreeMap<String, String> {
		private static final long serialVersionUID = 1L;
		long timestamp;
	}

	private static class Table {
		final Set<String> families;
		/** Row key to family to cells, in row-key order. */
		final TreeMap<String, Map<String, Cells>> rows = new TreeMap<String, Map<String, Cells>>();

		Table(Set<String> families) {
			this.families = families;
		}

		void checkFamily(String family) {
			if (!families.contains(family)) {
				throw new IllegalArgumentException("unknown family: " + family);
			}
		}
	}

	/** Only the server's one dispatch thread touches the tables. */
	private final Map<String, Table> tables = new HashMap<String, Table>();
	private final HttpServer server;

	public HbaseServiceStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		HbaseServiceStub stub = new HbaseServiceStub(Integer.parseInt(args[0]));
		System.out.println("HBase service stand-in on http://127.0.0.1:" + stub.getPort() + "/");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
		Map<String, Object> reply;
		try {
			reply = dispatch(action, parseForm(read(exchange.getRequestBody())));
		} catch (IllegalArgumentException e) {
			reply = reply(-1, e.getMessage());
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = JsonTool.writeValueAsString(reply).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The reply to one action, or null for an unknown action. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> dispatch(String action, Map<String, String> params) {
		String tableName = params.get("tableName");
		if ("createTable".equals(action)) {
			if (tables.containsKey(tableName)) {
				return reply(2, "table already exists: " + tableName);
			}
			tables.put(tableName, new Table(new LinkedHashSet<String>(Arrays.asList(params.get("cfs").split(",")))));
			return reply(1, "success");
		}
		if ("deleteTable".equals(action)) {
			table(tableName);
			tables.remove(tableName);
			return reply(1, "success");
		}
		if ("count".equals(action)) {
			Table table = table(tableName);
			String family = params.get("family");
			table.checkFamily(family);
			long count = 0;
			for (Map<String, Cells> row : range(table, params).values()) {
				if (row.containsKey(family)) {
					count++;
				}
			}
			Map<String, Object> reply = reply(1, "success");
			reply.put("count", count);
			return reply;
		}
		if ("insertRow2".equals(action)) {
			Map<String, Object> row = JsonTool.readValue(params.get("row"), Map.class);
			put(table((String) row.get("tableName")), (String) row.get("family"), row);
			return reply(1, "success");
		}
		if ("insertRows".equals(action)) {
			Table table = table(tableName);
			for (Map<String, Object> row : (List<Map<String, Object>>) JsonTool.readValue(params.get("rows"), List.class)) {
				put(table, params.get("family"), row);
			}
			return reply(1, "success");
		}
		List<BaseResultModel> models = new ArrayList<BaseResultModel>();
		if ("getFamilyColumns".equals(action)) {
			String qualifiers = params.get("qualifiers");
			models = models(table(tableName), params.get("rowKey"), params.get("family"),
					qualifiers == null ? null : JsonTool.readValue(qualifiers, List.class));
		} else if ("gets".equals(action)) {
			Table table = table(tableName);
			for (String rowKey : (List<String>) JsonTool.readValue(params.get("rowKeys"), List.class)) {
				models.addAll(models(table, rowKey, params.get("family"), null));
			}
		} else if ("scanLimit".equals(action)) {
			Table table = table(tableName);
			for (String rowKey : range(table, params).keySet()) {
				models.addAll(models(table, rowKey, params.get("family"), null));
			}
		} else {
			return null;
		}
		Map<String, Object> reply = reply(1, "success");
		reply.put("resultModels", models);
		return reply;
	}

	private Table table(String tableName) {
		Table table = tables.get(tableName);
		if (table == null) {
			throw new IllegalArgumentException("unknown table: " + tableName);
		}
		return table;
	}

	/** The rows from startRow (inclusive) to stopRow (exclusive); either may be left out. */
	private static NavigableMap<String, Map<String, Cells>> range(Table table, Map<String, String> params) {
		NavigableMap<String, Map<String, Cells>> rows = table.rows;
		String startRow = params.get("startRow");
		String stopRow = params.get("stopRow");
		if (startRow != null && !startRow.isEmpty()) {
			rows = rows.tailMap(startRow, true);
		}
		if (stopRow != null && !stopRow.isEmpty()) {
			rows = rows.headMap(stopRow, false);
		}
		return rows;
	}

	/** Stores a WriteQuery's qualifiers[i] = values[i] in the row's family. */
	@SuppressWarnings("unchecked")
	private static void put(Table table, String family, Map<String, Object> row) {
		table.checkFamily(family);
		String rowKey = (String) row.get("rowKey");
		Map<String, Cells> families = table.rows.get(rowKey);
		if (families == null) {
			families = new HashMap<String, Cells>();
			table.rows.put(rowKey, families);
		}
		Cells cells = families.get(family);
		if (cells == null) {
			cells = new Cells();
			families.put(family, cells);
		}
		List<String> qualifiers = (List<String>) row.get("qualifiers");
		List<String> values = (List<String>) row.get("values");
		for (int i = 0; qualifiers != null && i < qualifiers.size(); i++) {
			cells.put(qualifiers.get(i), values.get(i));
		}
		cells.timestamp = System.currentTimeMillis();
	}

	/** A row's cells, one model a family; family and qualifiers narrow them when given. */
	private static List<BaseResultModel> models(Table table, String rowKey, String family, List<String> qualifiers) {
		if (family != null) {
			table.checkFamily(family);
		}
		List<BaseResultModel> models = new ArrayList<BaseResultModel>();
		Map<String, Cells> row = table.rows.get(rowKey);
		if (row == null) {
			return models;
		}
		for (Map.Entry<String, Cells> entry : row.entrySet()) {
			if (family != null && !family.equals(entry.getKey())) {
				continue;
			}
			BaseResultModel model = new BaseResultModel();
			model.setRowkey(rowKey);
			model.setFamily(entry.getKey());
			model.setTimestamp(entry.getValue().timestamp);
			for (Map.Entry<String, String> cell : entry.getValue().entrySet()) {
				if (qualifiers == null || qualifiers.contains(cell.getKey())) {
					model.addJson(cell.getKey(), cell.getValue());
				}
			}
			models.add(model);
		}
		return models;
	}

	private static Map<String, Object> reply(int status, String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", status);
		reply.put("msg", msg);
		return reply;
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
