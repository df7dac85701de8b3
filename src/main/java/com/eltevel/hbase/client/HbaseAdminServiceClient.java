/*
 * Sends HBase table administration requests (create, delete and row count) as HTTP posts to a base
 * URL read from the "server" property. Each public operation checks its arguments, fills a
 * parameter map and calls httpPost. httpPost adds the app name, a Java-client flag, the client
 * version and the secret, then takes the endpoint from the calling method's name. The JSON reply
 * is parsed into Result, and its status or count is returned.
 */
package com.eltevel.hbase.client;

import com.eltevel.hbase.model.Result;
import com.eltevel.utils.client.BaseClient;
import com.eltevel.utils.client.HTTPLongClient;
import com.eltevel.utils.json.JsonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class HbaseAdminServiceClient extends BaseClient {
	private static final Logger logger = Logger.getLogger(HbaseAdminServiceClient.class);

	private int DEFAULT_SOTIMEOUT=2000;
	private String serverURL;
	private HTTPLongClient httpLongClient;
	private static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * This default is kept only if the static lookup below throws; otherwise the manifest's
	 * implementation version is sent as "ver", and that value may be null.
	 */
	private static String clientVersion = "19700101-000000";
	
	private static final String SERVICE_NAME = "hbase";
	private String secret = "";
	
	static {
		try {
			clientVersion = HbaseAdminServiceClient.class.getPackage().getImplementationVersion();
		} catch (Exception e) {
			logger.error("clientVersion init fail :", e);
		}
	}

	public HbaseAdminServiceClient(String propertiesUrl, int connectTimeout, int soTimeout, String secret) {
		super(propertiesUrl, SERVICE_NAME);
		this.secret = secret;
		this.serverURL = getPropValue("server");
		// The last two factory arguments are fixed; only the two timeouts come from the caller.
		this.httpLongClient = HTTPLongClient.newInstance(connectTimeout,soTimeout,500,1000);
	}

	public HbaseAdminServiceClient(String propertiesUrl, String secret) {
		super(propertiesUrl, SERVICE_NAME);
		this.secret = secret;
		this.serverURL = getPropValue("server");
		this.httpLongClient = HTTPLongClient.newInstance(DEFAULT_SOTIMEOUT);
	}

	protected String httpPost(Map<String, Object> params) {
		// This check runs before the map is touched, so a blank app name leaves the caller's
		// parameters unchanged.
		if(StringUtils.isBlank(getApp())) 
			throw new IllegalArgumentException("app参数不可为空");
		
		params.put("app", getApp());
		params.put("javaClient", true);
		params.put("ver", clientVersion);
		params.put("secret",secret);
		// 以调用方的方法名作为服务端的action名
		String actionName=new RuntimeException().getStackTrace()[1].getMethodName();
		// The server prefix is joined directly to the action, so it must already end with any
		// separator it needs.
		String url=serverURL + actionName+".action";
		String html = "";
		try {
			html=this.httpLongClient.geturlcontent(url,false, params, DEFAULT_ENCODING);
		} catch (Exception e) {
			Map<String, Object> logParams = new HashMap<String, Object>(params);
			logParams.remove("secret");
			// Only the copy without the secret is logged; params still carries the secret for the
			// retry.
			logger.error("retry connection error; url=" + url + " , params=" + logParams, e);
			// There is a single retry, and an exception from this second call reaches the caller.
			html=this.httpLongClient.geturlcontent(url,false, params, DEFAULT_ENCODING);
		}
		return html;
	}

	public boolean safeCheck() {
		return true;
	}
	
	 public  int createTable(String tableName,List<String> cfs,int version,int liveHour){
		 if(StringUtils.isEmpty(tableName)||CollectionUtils.isEmpty(cfs))throw new IllegalArgumentException("tableName or cfs  is empty.");
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("tableName", tableName);
		 // Families are sent as one comma-joined string, so ["info","meta"] becomes "info,meta".
		 params.put("cfs", StringUtils.join(cfs, ","));
		 params.put("version", version);
		 params.put("liveHour", liveHour);
		 return JsonTool.readValue(httpPost(params),Result.class).getStatusEx();
	 }
	 public  int deleteTable(String tableName){
		 if(StringUtils.isEmpty(tableName))throw new IllegalArgumentException("tableName is empty.");
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("tableName", tableName);
		return JsonTool.readValue(httpPost(params),Result.class).getStatusEx();
	 }
	 /**
	  * 统计表中的记录数
	  * @param tableName 表名
	  */
	 public  long count(String tableName,String family,String startRow,String stopRow){
		 if(StringUtils.isEmpty(tableName)||StringUtils.isEmpty(family))throw new IllegalArgumentException("tableName or family is emtpy.");
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("tableName", tableName);
		 params.put("family", family);
		 // The start and stop rows are not checked and may be null or empty.
		 params.put("startRow", startRow);
		 params.put("stopRow", stopRow);
		// Returns the count that Result reports, not a status code.
		return JsonTool.readValue(httpPost(params),Result.class).getCountEx();
	 }
}
