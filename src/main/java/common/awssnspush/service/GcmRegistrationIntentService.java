/*
 * IntentService that runs SNS push registration through RegistrationUtil on its worker thread. A
 * plain intent registers, and the "action.refresh" intent resets the registration. onCreate picks
 * the topic ARN for the device language before it builds RegistrationUtil with a main-thread
 * Handler.
 */
package common.awssnspush.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import common.awssnspush.util.RegistrationUtil;

import info.slice82cut.soediv.R;

public class GcmRegistrationIntentService extends IntentService {

    private static final String TAG = GcmRegistrationIntentService.class.getSimpleName();

    private RegistrationUtil registrationUtil;

    public GcmRegistrationIntentService() {
        super(TAG);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GcmRegistrationIntentService.class);
    }

    /**
     * GcmInstanceIdListenerService sends this when the token changes; onHandleIntent routes it to
     * resetRegistration.
     */
    public static Intent createRefreshIntent(Context context) {
        Intent intent = new Intent(context, GcmRegistrationIntentService.class);
        intent.setAction("action.refresh");
        return intent;
    }

    /*
    リソースに登録されているトピック名と言語を比較して
    言語が一致したものをreturnする
     */
    public String selectTopicArn() {
        Resources res = getResources();
        String[] topicArnList = res.getStringArray(R.array.push__topic_arns);
        // The arrays are parallel, so entry i names the language of topic i. The loop runs over
        // the ARN list's length, so the language list must be at least as long.
        String[] topicLangList = res.getStringArray(R.array.push__topic_langs);
        // Compares only the bare language code, such as "ja", with no region.
        String languageCode = res.getConfiguration().locale.getLanguage();

        for (int i = 0 ; i < topicArnList.length ; i++) {
            if (TextUtils.equals(topicLangList[i], languageCode)) {
                // 言語が一致した場合はここで終わり
                return topicArnList[i];
            }
        }
        // 言語が一致しない場合は一番上に記載されたものが選ばれる
        return topicArnList.length > 0 ? topicArnList[0] : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registrationUtil = new RegistrationUtil(GcmRegistrationIntentService.this,
                new Handler(Looper.getMainLooper()),
                selectTopicArn());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // Locks on the static TAG object, so calls through this method never overlap, even across
        // service instances.
        synchronized (TAG) {
            // インテントのアクションの種類に応じて登録処理を変える
            if ("action.refresh".equals(action)) {
                registrationUtil.resetRegistration();
            } else {
                registrationUtil.register();
            }
        }
    }

}
