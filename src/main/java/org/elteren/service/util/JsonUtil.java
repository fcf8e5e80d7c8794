package org.elteren.service.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads string values from JSON text.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The value of a key of a JSON object, such as one display name of a
     * {"en":"...","ja":"..."} object; null when the key is absent or null.
     */
    public static String getStringValueByKey(String json, String key) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.getAsString();
    }

    /**
     * All values of a JSON object, or all elements of a JSON array, as strings, in their order
     * in the text.
     */
    public static List<String> getStringValueList(String json) {
        List<String> result = new ArrayList<String>();
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                result.add(entry.getValue().getAsString());
            }
        } else {
            for (JsonElement value : element.getAsJsonArray()) {
                result.add(value.getAsString());
            }
        }
        return result;
    }
}
