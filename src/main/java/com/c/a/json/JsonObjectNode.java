/*
 * Null-tolerant view of a JSONObject whose nested lookups go through the factory, so a missing key
 * gives an empty node instead of null.
 */
package com.c.a.json;

import org.json.JSONObject;

public class JsonObjectNode {
    private boolean empty;
    private JsonNodeFactory factory;
    private JSONObject object;

    private JsonObjectNode() {
    }
    public JsonObjectNode(JSONObject object, JsonNodeFactory factory) {
        if (object == null) {
            // The empty flag lets toJson return null for a wrapped null, while lookups still run
            // against a blank object.
            this.empty = true;
            object = new JSONObject();
        }
        this.object = object;
        this.factory = factory;
    }

    public JsonArrayNode getArray(String key) {
        // A missing key or a value that is not an array gives the factory null, which it maps to
        // its empty array node.
        return getFactory().wrapArray(this.object.optJSONArray(key));
    }

    public JsonNodeFactory getFactory() {
        return this.factory;
    }

    public JsonObjectNode getObject(String key) {
        return getFactory().wrapObject(this.object.optJSONObject(key));
    }

    public String getString(String key) {
        return this.object.optString(key);
    }

    public boolean isEmpty() {
        return this.empty;
    }

    public JSONObject toJson() {
        return isEmpty() ? null : this.object;
    }
}
