package com.eltevel.utils.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Base of the service clients: loads their properties file from a URL (file: or http:) and reads
 * the service's keys as "<serviceName>.<key>".
 */
public abstract class BaseClient {
	private final Properties properties = new Properties();
	private final String serviceName;

	public BaseClient(String propertiesUrl, String serviceName) {
		this.serviceName = serviceName;
		try {
			InputStream in = new URL(propertiesUrl).openStream();
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read properties from " + propertiesUrl, e);
		}
	}

	public String getPropValue(String key) {
		return properties.getProperty(serviceName + "." + key);
	}

	/**
	 * The name of the calling application.
	 */
	public String getApp() {
		return properties.getProperty("app");
	}
}
