/*
 * Registers this device's push token as an AWS SNS endpoint, keeps that endpoint current, and
 * keeps one topic subscription in line with the configured topic ARN. register() runs
 * performRegistration and reports the outcome to the default listener and then to every listener
 * in ExtraListenerHolder, always by posting to the given Handler. The token and AWS calls run on
 * the calling thread; only the notifications go through the handler. Token, endpoint, refresh time
 * and subscription ARNs are saved through SharedPreferencesUtil, so each run is compared against
 * what the previous run saved.
 */
package common.awssnspush.util;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import common.awssnspush.OnRegistrationListener;
import common.awssnspush.aws.AwsUtilFactory;
import common.awssnspush.gcm.GcmUtilFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * AWS SNSでの登録に関するutil
 */
public class RegistrationUtil {
    private SharedPreferencesUtil prefs;
    private OnRegistrationListener listener;
    private AwsSupport awsUtil;
    private GcmSupport gcmUtil;
    /**
     * All listener callbacks are posted here, so they run on this handler's thread, not the one
     * that called register().
     */
    private Handler handler;
    /**
     * 購読Arn
     */
    private String topicArn;
    /**
     * MilliSeconds
     */
    private long maxAgeMillis = AlarmManager.INTERVAL_DAY;

    /**
     * Constructor
     *
     * @param context  Context
     * @param handler  Handler
     * @param topicArn ToipcArn
     */
    public RegistrationUtil(Context context, Handler handler, String topicArn) {
        this.prefs = new SharedPreferencesUtil(context);
        this.listener = new DefaultOnRegistrationListener(context);
        this.awsUtil = AwsUtilFactory.createAwsUtil(context);
        this.gcmUtil = GcmUtilFactory.create(context);
        this.handler = handler;

        this.topicArn = topicArn;
    }

    /**
     * AWS登録エラー
     *
     * @param error throwable
     */
    private void notifyFailure(Exception error) {
        listener.onRegistrationFailed(error);
        // Extra listeners are notified after the default listener, in the holder's iteration
        // order.
        for (OnRegistrationListener l : ExtraListenerHolder.getInstance().registrationListeners) {
            l.onRegistrationFailed(error);
        }
    }

    /**
     * AWS登録完了
     *
     * @param gcmToken your gcm token
     * @param endpoint your sns endpoint
     */
    final void notifyRegistered(String gcmToken, String endpoint) {
        listener.onRegistered(gcmToken, endpoint);
        for (OnRegistrationListener l : ExtraListenerHolder.getInstance().registrationListeners) {
            l.onRegistered(gcmToken, endpoint);
        }
    }

    /**
     * 再登録
     * <p/>
     * gcm-tokenとsns-endpointを再取得する.
     */
    public void resetRegistration() {
        // With the endpoint empty, performRegistration takes the createEndpoint branch; the token
        // is written back at the end of that run.
        prefs.setGcmToken(null);
        prefs.setSnsEndpoint(null);
        register();
    }

    /**
     * topic購読状態の更新
     * <p/>
     * 購読状態に変更に状況に応じて(解除や、登録)処理を行う
     *
     * @param endpoint SNS endpoint
     */
    public void updateTopicSubscription(String endpoint) {
        String registeredTopicArn = prefs.getSnsSubscribeTopicArn();

        //新規、変更
        if (registeredTopicArn == null || !registeredTopicArn.equals(topicArn)) {

            if (!TextUtils.isEmpty(registeredTopicArn)) {
                String topicSubscriptionArn = prefs.getSnsTopicSubscriptionArn();
                awsUtil.unsubscribe(topicSubscriptionArn);
                // Both keys are cleared before subscribing, so if subscribe throws, the saved
                // topic is null and the next run tries to subscribe again.
                prefs.setSnsSubscribeTopicArn(null);
                prefs.setSnsTopicSubscriptionArn(null);
            }

            // An empty or null configured topic only removes the old subscription and leaves both
            // keys cleared.
            if (!TextUtils.isEmpty(topicArn)) {
                String topicSubscriptionArn = awsUtil.subscribe(topicArn, endpoint);
                prefs.setSnsSubscribeTopicArn(topicArn);
                prefs.setSnsTopicSubscriptionArn(topicSubscriptionArn);
            }
        }
    }

    /**
     * AWS登録中
     */
    public void register() {

        // Any exception, checked or runtime, is caught here and becomes a failure callback. Token
        // and endpoint are saved only after the subscription step succeeds, so a failed run leaves
        // the previous values stored.
        try {
            performRegistration();
        } catch (final Exception e) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFailure(e);
                }
            });
        }
    }

    public void performRegistration() throws IOException, JSONException {
        Map<String, String> extra = new HashMap<>();
        // The referrer is null if it was never stored.
        extra.put("referrer", prefs.getInstallReferrer());

        // The current token is fetched on every run so it can be compared with the saved one.
        final String gcmToken = gcmUtil.getToken();
        String endpoint = prefs.getSnsEndpoint();

        if (TextUtils.isEmpty(endpoint)) {
            endpoint = awsUtil.createEndpoint(gcmToken, extra);
            prefs.setSnsEndpointLastUpdated(System.currentTimeMillis());

        } else {
            String registeredToken = prefs.getGcmToken();
            long lastUpdated = prefs.getSnsEndpointLastUpdated();
            long now = System.currentTimeMillis();
            // Refresh if the token changed or the last refresh is older than a day (86,400,000
            // ms). Example: a refresh 25 hours ago forces one even with the same token; a missing
            // time reads as -1, which always counts as stale. TextUtils.equals treats two nulls as
            // equal.
            boolean needsUpdate =
                    !TextUtils.equals(gcmToken, registeredToken) ||
                    now - lastUpdated > maxAgeMillis;

            if (needsUpdate) {
                endpoint = awsUtil.refreshEndpoint(endpoint, gcmToken, extra);
                prefs.setSnsEndpointLastUpdated(System.currentTimeMillis());
            }
        }

        // Uses the endpoint from this run, which may have just been created or refreshed.
        updateTopicSubscription(endpoint);

        prefs.setGcmToken(gcmToken);
        prefs.setSnsEndpoint(endpoint);

        // endpoint is reassigned above, so a final copy is needed for the anonymous Runnable to
        // capture.
        final String registeredEndpoint = endpoint;
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyRegistered(gcmToken, registeredEndpoint);
            }
        });
    }
}
