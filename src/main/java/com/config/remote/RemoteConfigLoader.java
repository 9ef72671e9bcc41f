/*
 * Fetches a JSON config over HTTP on an AsyncTask and reports one boolean from it to a
 * ConfigResultHandler. loadConfigOn copies the request, fills missing fields from the app context,
 * builds the URI and starts the task. The background step fetches and parses, and the main-thread
 * callbacks turn the outcome into either onResult or onError. The running flag blocks a second
 * load until the current one is delivered, and a handler must be set before loading.
 */
package com.config.remote;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.c.appsupport.AppVersions;
import com.c.appsupport.AsyncTaskExecutor;
import com.c.appsupport.PackageNames;
import com.c.appsupport.StreamUtils;
import com.config.ConfigBuilder;
import com.config.ConfigLoader;
import com.config.ConfigResultHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RemoteConfigLoader implements ConfigLoader {
    private Context context;
    private ConfigResultHandler resultHandler;
    private ConfigFetchTask task;
    /**
     * True from task start until deliverResult runs; it guards against overlapping loads.
     */
    private boolean running;

    public RemoteConfigLoader(Context context) {
        this.context = context;
    }

    private ConfigFetchTask startTask(Executor executor, Uri request, final ConfigRequest configRequest) {
        ConfigFetchTask task = new ConfigFetchTask() {
            @Override
            protected ConfigResult doInBackground(Uri... params) {
                // Runs off the main thread. A failed fetch or parse yields null here, which
                // toResult maps to error 3.
                JSONObject config = fetchJson(params[0], configRequest.timeoutMs);
                return toResult(config);
            }

            @Override
            protected void onPostExecute(ConfigResult result) {
                // toResult never returns null; if a null result still arrives, it is reported as
                // error 1.
                if (result == null) {
                    deliverResult(ConfigResult.error(1));
                } else {
                    deliverResult(result);
                }
            }

            @Override
            protected void onCancelled() {
                // A cancelled task reports error 2 instead of a result.
                deliverResult(ConfigResult.error(2));
            }
        };
        AsyncTaskExecutor.executeTask(executor, task, new Uri[]{request});
        return task;
    }

    private ConfigResult toResult(JSONObject source) {
        if (source == null) return ConfigResult.error(3);
        // optBoolean yields false when data1 is missing or not convertible to a boolean, so such a
        // config still succeeds, with false.
        return ConfigResult.success(source.optBoolean("data1"));
    }

    private void deliverResult(ConfigResult result) {
        // Cleared before the callback, so the handler may start another load from inside onResult
        // or onError.
        running = false;
        if (result.isError()) {
            resultHandler.onError(this, result.errorCode);
        } else {
            resultHandler.onResult(this, result.success);
        }
    }

    private byte[] fetchBytes(Uri uri, int timeoutMs) throws IOException {
        byte[] res;
        URL url = new URL(uri.toString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        conn.connect();
        // Any status other than 200 is logged and returns null, which ends up as error 3.
        if (conn.getResponseCode() != 200) {
            Log.w("AccLog", "unexpected status code: " + conn.getResponseCode());
            res = null;
        } else {
            res = StreamUtils.readBytes(conn.getInputStream(), 256 * 1024);
        }
        return res;
    }

    private JSONObject fetchJson(Uri uri, int timeoutMs) {
        JSONObject retval = null;
        byte[] response = null;

        Log.d("AccLog", "fetch " + uri.toString());
        try {
            response = fetchBytes(uri, timeoutMs);
        } catch (IllegalStateException e) {
            Log.w("AccLog", e);
        } catch (IOException e) {
            Log.w("AccLog", e);
        }

        if (response != null) {
            try {
                // The cast fails for a non-object top level such as an array. That exception is
                // caught and the result stays null.
                retval = (JSONObject) new JSONTokener(new String(response)).nextValue();
            } catch (Exception e) {
                Log.w("AccLog", e);
            }
        }
        return retval;
    }

    public void loadConfigOn(Executor executor, ConfigRequest request) {
        if (running) {
            throw new IllegalStateException("already running");
        }

        if (resultHandler == null) {
            throw new IllegalStateException("delegate is null");
        }

        // Works on a copy, so the defaults filled in below do not alter the caller's request.
        ConfigRequest configRequest = new ConfigRequest(request);

        if (configRequest.bundleId == null) {
            configRequest.setBundleId(this.context.getPackageName());
        }

        if (configRequest.company == null) {
            configRequest.setCompany(PackageNames.getPackageDomain(this.context));
        }

        if (configRequest.version == null) {
            configRequest.setVersion(AppVersions.getVersionName(this.context));
        }

        if (configRequest.timeoutMs == null) {
            // The 10000 ms default is used for both the connect and read timeouts.
            configRequest.setTimeout(10000);
        }

        // A preset uri bypasses host resolution and the bundleId and version query parameters.
        Uri uri = configRequest.uri;
        if (uri == null) {
            String host = configRequest.resolveHost();
            if (TextUtils.isEmpty(host)) {
                throw new IllegalStateException("host/company is empty");
            }
            uri = Uri.parse("http://" + host + "/boot")
                    .buildUpon()
                    .appendQueryParameter("bundleId", configRequest.bundleId)
                    .appendQueryParameter("version", configRequest.version)
                    .scheme(configRequest.isSecure() ? "https" : "http")
                    .build();
        }

        // Set before the task starts, so further calls throw until deliverResult clears it.
        running = true;
        task = startTask(executor, uri, configRequest);
    }

    public void loadConfig(ConfigRequest request) {
        loadConfigOn(null, request);
    }

    @Override
    public void setResultHandler(ConfigResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void load(ConfigBuilder builder) {
        // The builder must be a ConfigRequest, otherwise the cast throws ClassCastException.
        loadConfig((ConfigRequest) builder);
    }
}
