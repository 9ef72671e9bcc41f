/*
 * Contract for starting a config load and choosing where its outcome is sent.
 */
package com.config;

public interface ConfigLoader {
    public void load(ConfigBuilder builder);

    void setResultHandler(ConfigResultHandler resultHandler);
}
