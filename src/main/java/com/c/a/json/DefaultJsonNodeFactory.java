/*
 * Wraps org.json values in node objects. A null array or object becomes one shared empty node per
 * factory, so callers can chain lookups without checking for null.
 */
package com.c.a.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultJsonNodeFactory implements JsonNodeFactory {
    private JsonArrayNode emptyArray = new JsonArrayNode(null, this);
    private JsonObjectNode emptyObject = new JsonObjectNode(null, this);

    @Override
    public JsonArrayNode wrapArray(JSONArray array) {
        return array == null ? this.emptyArray : new JsonArrayNode(array, this);
    }

    @Override
    public JsonObjectNode wrapObject(JSONObject object) {
        return object == null ? this.emptyObject : new JsonObjectNode(object, this);
    }
}
