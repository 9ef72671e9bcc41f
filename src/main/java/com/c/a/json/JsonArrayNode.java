/*
 * Null-tolerant view of a JSONArray: a null array is replaced by a blank one and flagged as empty,
 * and element lookups go through the factory.
 */
package com.c.a.json;

import org.json.JSONArray;

public class JsonArrayNode {
    private JSONArray array;
    private boolean empty;
    private JsonNodeFactory factory;

    private JsonArrayNode() {
    }
    public JsonArrayNode(JSONArray array, JsonNodeFactory factory) {
        if (array == null) {
            this.empty = true;
            array = new JSONArray();
        }
        this.array = array;
        this.factory = factory;
    }

    public JsonNodeFactory getFactory() {
        return this.factory;
    }

    public JsonObjectNode getObject(int index) {
        // optJSONObject gives null for an index out of range or for an element that is not an
        // object, and the factory turns that null into its empty object node.
        return getFactory().wrapObject(this.array.optJSONObject(index));
    }

    public int size() {
        return this.array.length();
    }
}
