/*
 * Wraps one pooled Apache HttpClient, built once with fixed connection and socket time-outs. Each
 * call sends a parameter map either as a GET query string or as a URL-encoded POST body, and
 * returns the response body decoded with the given charset. Instances come only from the
 * newInstance factories, because the constructor is private.
 */
package com.eltevel.utils.client;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * A pooled keep-alive HTTP client. Failures (refused connection, time-out, non-2xx status) are
 * thrown as unchecked exceptions.
 */
public class HTTPLongClient {
	private final CloseableHttpClient httpClient;

	private HTTPLongClient(int connectTimeout, int soTimeout, int maxPerRoute, int maxTotal) {
		// The pool caps open connections per host route and across all routes; requests beyond the
		// cap wait for a pooled connection to be freed.
		PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager();
		manager.setDefaultMaxPerRoute(maxPerRoute);
		manager.setMaxTotal(maxTotal);
		// Both values are milliseconds: connect limits opening the connection, socket limits the
		// wait between incoming data.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(connectTimeout)
				.setSocketTimeout(soTimeout).build();
		this.httpClient = HttpClients.custom().setConnectionManager(manager).setDefaultRequestConfig(config).build();
	}

	/**
	 * One value serves as both the connect and the socket time-out, with 500 connections per route
	 * and 1000 in all.
	 */
	public static HTTPLongClient newInstance(int soTimeout) {
		return newInstance(soTimeout, soTimeout, 500, 1000);
	}

	public static HTTPLongClient newInstance(int connectTimeout, int soTimeout, int maxPerRoute, int maxTotal) {
		return new HTTPLongClient(connectTimeout, soTimeout, maxPerRoute, maxTotal);
	}

	/**
	 * Sends params as a query string (isGet) or as a form POST, and returns the response body.
	 */
	public String geturlcontent(String url, boolean isGet, Map<String, Object> params, String encoding) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Null values are dropped rather than sent as the text "null"; {a=1, b=null} sends
			// only a=1.
			if (entry.getValue() != null) {
				pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
		}
		HttpRequestBase request;
		if (isGet) {
			// The "?" is appended even when no pairs remain, so an empty map requests url + "?".
			request = new HttpGet(url + "?" + URLEncodedUtils.format(pairs, encoding));
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, Charset.forName(encoding)));
			request = post;
		}
		try {
			HttpResponse response = httpClient.execute(request);
			// The body is read before the status check, so the entity is consumed in both cases;
			// for a non-2xx status the body is then discarded.
			String body = EntityUtils.toString(response.getEntity(), encoding);
			int status = response.getStatusLine().getStatusCode();
			if (status < 200 || status >= 300) {
				throw new IllegalStateException("HTTP " + status + " from " + url);
			}
			return body;
		} catch (IOException e) {
			throw new IllegalStateException("request to " + url + " failed", e);
		} finally {
			// Runs on success, on the status exception and on I/O failure alike, so every call
			// hands its connection back to the pool.
			request.releaseConnection();
		}
	}
}
