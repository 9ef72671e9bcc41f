/*
 * Stores push registration state in a private preferences file named "push": the token, the SNS
 * endpoint and when it was last refreshed, the subscribed topic ARN with its subscription ARN, and
 * the install referrer. String getters return null when a key was never written; passing null to a
 * setter removes the key, so a cleared value also reads back as null. Setters use apply(), which
 * updates the in-memory values at once and writes to disk in the background, so a read right after
 * a set sees the new value.
 */
package common.awssnspush.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesUtil
 */
public class SharedPreferencesUtil {
    private SharedPreferences prefs;

    public SharedPreferencesUtil(Context context) {
        // Every instance opened with the same file name reads and writes the same data.
        prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    /**
     * GCMデバイストークン
     *
     * @return GCMデバイストークン
     */
    public String getGcmToken() {
        return prefs.getString("gcmToken", null);
    }

    /**
     * sns-endpointの更新日時をセットします。
     *
     * @param timestamp timestamp
     */
    public void setSnsEndpointLastUpdated(long timestamp) {
        prefs.edit()
             .putLong("snsEndpointLastUpdated", timestamp)
             .apply();
    }

    /**
     * GCM Token
     *
     * @param token your-gcm-token
     */
    public void setGcmToken(String token) {
        prefs.edit()
             .putString("gcmToken", token)
             .apply();
    }

    /**
     * Sns endpoint
     *
     * @return the endpoint
     */
    public String getSnsEndpoint() {
        return prefs.getString("snsEndpoint", null);
    }

    /**
     * Sns endpoint
     *
     * @param endpoint sns-endpoint
     */
    public void setSnsEndpoint(String endpoint) {
        prefs.edit()
             .putString("snsEndpoint", endpoint)
             .apply();
    }

    public String getSnsSubscribeTopicArn() {
        return prefs.getString("snsSubscribeTopicArn", null);
    }

    public void setSnsSubscribeTopicArn(String endpoint) {
        prefs.edit()
             .putString("snsSubscribeTopicArn", endpoint)
             .apply();
    }

    public String getSnsTopicSubscriptionArn() {
        return prefs.getString("snsTopicSubscriptionArn", null);
    }

    public void setSnsTopicSubscriptionArn(String endpoint) {
        prefs.edit()
             .putString("snsTopicSubscriptionArn", endpoint)
             .apply();
    }

    /**
     * アプリのインストールの参照元を取得します
     *
     * @return install referrer
     */
    public String getInstallReferrer() {
        return prefs.getString("installReferrer", null);
    }

    /**
     * アプリのインストール参照元をセットします
     *
     * @param referrer install referrer
     */
    public void setInstallReferrer(String referrer) {
        prefs.edit()
             .putString("installReferrer", referrer)
             .apply();
    }

    public long getSnsEndpointLastUpdated() {
        // -1 stands for "never refreshed"; the age check in RegistrationUtil then always treats
        // the endpoint as stale.
        return prefs.getLong("snsEndpointLastUpdated", -1);
    }
}
