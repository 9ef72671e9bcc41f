/*
 * Creates the node wrappers, and the nodes call back into it for every nested lookup.
 */
package com.c.a.json;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonNodeFactory {
    JsonArrayNode wrapArray(JSONArray array);

    JsonObjectNode wrapObject(JSONObject object);
}
