/*
 * Converts between JSON strings and objects with one static Jackson 1 mapper, wrapping Jackson's
 * checked IOException in IllegalArgumentException.
 */
package com.eltevel.utils.json;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON over one shared Jackson ObjectMapper; unknown properties are ignored when reading.
 */
public class JsonTool {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static <T> T readValue(String json, Class<T> clazz) {
		try {
			return MAPPER.readValue(json, clazz);
		} catch (IOException e) {
			// The whole input is put in the message, so malformed JSON can be read straight from
			// the exception.
			throw new IllegalArgumentException("cannot read JSON: " + json, e);
		}
	}

	public static String writeValueAsString(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot write JSON", e);
		}
	}
}
