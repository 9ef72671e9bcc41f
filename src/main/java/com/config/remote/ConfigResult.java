/*
 * Outcome of one fetch: the config flag plus an error code, where zero means no error.
 */
package com.config.remote;

class ConfigResult {
    final boolean success;
    final int errorCode;

    ConfigResult(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }

    static ConfigResult error(int errorCode) {
        return new ConfigResult(false, errorCode);
    }

    static ConfigResult success(boolean data) {
        return new ConfigResult(data, 0);
    }

    /**
     * Only the code decides here, so success(false) is still not an error.
     */
    boolean isError() {
        return errorCode != 0;
    }
}
