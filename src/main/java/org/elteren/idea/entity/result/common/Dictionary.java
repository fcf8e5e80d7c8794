/*
 * Collects key-value pairs in one static JSONObject shared by all callers and returns them as JSON
 * text. genKey turns dots into underscores, so a.b becomes a_b.
 */
package org.elteren.idea.entity.result.common;

import net.sf.json.JSONObject;

public final class Dictionary {
	
	private static JSONObject dictionary = new JSONObject();
	
	public static void add(String key, String value) {
		dictionary.put(key, value);
	}
	
	public static String genKey(String key) {
		return key.replaceAll("\\.", "_");
	}

	
	public static String getDictionary() {
		return dictionary.toString();
	}
}
