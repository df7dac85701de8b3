/*
 * Reads and writes HBase rows through an HTTP service whose base URL is the "server" property. The
 * read methods post a ReadQuery map, and the write methods post a WriteQuery serialized to JSON.
 * Each request goes through httpPost, which stamps the app name, client flag and version and picks
 * the endpoint from the calling method's name. Results come back as Result JSON, and the typed
 * overloads turn the BaseResultModel lists into caller classes through BaseResultModel.toList.
 */
package com.eltevel.hbase.client;

import com.eltevel.hbase.model.BaseResultModel;
import com.eltevel.hbase.model.Result;
import com.eltevel.hbase.query.ReadQuery;
import com.eltevel.hbase.query.WriteQuery;
import com.eltevel.utils.client.BaseClient;
import com.eltevel.utils.client.HTTPLongClient;
import com.eltevel.utils.json.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class HbaseServiceClient extends BaseClient {
	private static final Logger logger = Logger.getLogger(HbaseServiceClient.class);
	private int DEFAULT_SOTIMEOUT=2000;
	/**
	 * Field initializers run after super(...) returns, so this lookup sees whatever BaseClient set
	 * up in its constructor. Both constructors get the same value.
	 */
	private String serverURL = getPropValue("server");
	private HTTPLongClient httpLongClient;
	private static final String DEFAULT_ENCODING = "UTF-8";
	private static String clientVersion = "19700101-000000";
	private static final String SERVICE_NAME="hbase";

	static {
		try {
			clientVersion = HbaseServiceClient.class.getPackage().getImplementationVersion();
		} catch (Exception e) {
			logger.error("clientVersion init fail :", e);
		}
	}

	public HbaseServiceClient(String propertiesUrl,int connectTimeout, int soTimeout) {
		super(propertiesUrl, SERVICE_NAME);
		this.httpLongClient = HTTPLongClient.newInstance(connectTimeout,soTimeout,500,1000);
	}

	public HbaseServiceClient(String propertiesUrl) {
		super(propertiesUrl, SERVICE_NAME);
		this.httpLongClient = HTTPLongClient.newInstance(DEFAULT_SOTIMEOUT);
	}
	
	
	protected String httpPost(Map<String, Object> params) {
		if(StringUtils.isBlank(getApp())) 
			throw new IllegalArgumentException("app参数不可为空");
		
		params.put("app", getApp());
		params.put("javaClient", true);
		params.put("ver", clientVersion);
		// 以调用方的方法名作为服务端的action名
		String actionName=new RuntimeException().getStackTrace()[1].getMethodName();
		String url=serverURL + actionName+".action";
		String html = "";
		try {
			html=this.httpLongClient.geturlcontent(url,false, params, DEFAULT_ENCODING);
		} catch (Exception e) {
			// This client sends no secret, so the full map is logged.
			logger.error("retry connection error; url=" + url + " , params=" + params, e);
			// This is the only retry, and a second failure propagates.
			html=this.httpLongClient.geturlcontent(url,false, params, DEFAULT_ENCODING);
		}
		return html;
	}

	public boolean safeCheck() {
		return true;
	}
	
	/**
	 * 插入一个列簇的多个列值
	 */
	public  int insertRow(WriteQuery query){
		// Going through insertRow2 fixes the endpoint: httpPost names it after its direct caller,
		// so insertRow and updateRow both post to "insertRow2.action".
		return insertRow2(query);
	}
	private  int insertRow2(WriteQuery query){
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole write query travels as one JSON string under "row".
		params.put("row", JsonTool.writeValueAsString(query.toQuery()));
		return JsonTool.readValue(httpPost(params),Result.class).getStatusEx();
	}
	
	/**
	 * 更新一个多列，多列簇的数据
	 */
	public  int updateRow(WriteQuery query){
		return insertRow(query);
	}
	
	/**
	 * 获取一行中某一个列簇的逻辑类
	 * 
	 * @param query
	 * @param clazz
	 */
	public  <T> List<T> getFamilyColumns(ReadQuery query,Class<T> clazz){
		// The request is made by the one-argument overload; here it is only converted to clazz.
		return BaseResultModel.toList(getFamilyColumns(query),clazz);
	}
	/**
	 * 获取一行中某一个列簇的逻辑类
	 * 
	 * @param query
	 */
	public  List<BaseResultModel> getFamilyColumns(ReadQuery query){
		// The map from toQuery is posted directly, so httpPost puts app, javaClient and ver into
		// that same map.
		return JsonTool.readValue(httpPost( query.toQuery()), Result.class).getResultModelsEx();
	}
	
	
	/**
	 * 获取多行数据
	 * 
	 * @param query
	 */
	public  <T> List<T> gets(ReadQuery query,Class<T> clazz){
			return BaseResultModel.toList(gets(query),clazz);		
	}
	/**
	 * 获取多行数据
	 * 
	 * @param query
	 */
	public  List<BaseResultModel> gets(ReadQuery query){
		// gets differs from getFamilyColumns only in using toQuery2, and it posts to
		// "gets.action".
		return JsonTool.readValue(httpPost( query.toQuery2()), Result.class).getResultModelsEx();
	}
	
	/**
	 * 扫描一段数据
	 * 
	 * @param query
	 */
	public  <T> List<T> scanLimit(ReadQuery query,Class<T> clazz){
		return BaseResultModel.toList(scanLimit(query),clazz);		
	}
	/**
	 * 扫描一段数据
	 * 
	 * @param query
	 */
	public  List<BaseResultModel> scanLimit(ReadQuery query){
		// This uses toQuery3 and posts to "scanLimit.action".
		return JsonTool.readValue(httpPost( query.toQuery3()), Result.class).getResultModelsEx();
	}
	
	/**
	 * This is the largest number of rows sent in one insertRows post.
	 */
	private static final int BATCH_NUM = 100;

	/**
	 * Posts to "insertRows.action" in batches, skipping null queries and discarding the server
	 * replies; a null or empty list sends nothing.
	 */
	public void insertRows(String tableName, String family, List<WriteQuery> querys) {
		if (CollectionUtils.isEmpty(querys)) return;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < querys.size(); i++) {
			if (querys.get(i) != null) {
				list.add(querys.get(i).toQuery());
			}
			// A batch is sent when it is full or at the last index. For example, 250 queries are
			// sent as 100, 100, then 50. The non-empty check means an all-null list sends nothing,
			// even at the last index.
			if (!list.isEmpty() && (list.size() >= BATCH_NUM || (i == querys.size() - 1))) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("rows", JsonTool.writeValueAsString(list));
				params.put("tableName", tableName);
				params.put("family", family);
				// A new list is started before the post; the previous batch is already captured in
				// the JSON string.
				list = new ArrayList<Map<String, Object>>();
				httpPost(params);
			}
		}
	}
}
