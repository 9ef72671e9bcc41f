/*
 * Chainable string map: put overwrites an existing name, and getParams returns a copy that callers
 * can change without touching the stored map.
 */
package com.app.download;

import java.util.HashMap;
import java.util.Map;

class QueryParams {
  private Map<String, String> params = new HashMap<String, String>();

  QueryParams put(String name, String value) {
    params.put(name, value);
    return this;
  }

  Map<String, String> getParams() {
    return new HashMap<String, String>(params);
  }
}
