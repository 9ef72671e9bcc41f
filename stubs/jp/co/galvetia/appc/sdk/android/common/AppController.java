// Stand-in for the AppC SDK's controller (an ad/sign-in service, not rebuilt): records nothing with a server;
// a CPI move to the market opens the redirect URL it is given.
package jp.co.galvetia.appc.sdk.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AppController {
	private AppController() {
	}

	public static AppController createIncetance(Context context) {
		return new AppController();
	}

	public void registCPIMoveMarket(Activity activity, HashMap<String, String> data, String prType) {
		String url = data.get("redirect_url");
		if (!TextUtils.isEmpty(url)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	public void transGID(Context context, String gid) {
		AppPreference.put(context, "gid", gid);
	}

	public void sendData(Context context) {
	}

	/** Score history is kept by the AppC server; the stand-in has none. */
	public ArrayList<Integer> getScoreHistorys(Context context, int max) {
		return new ArrayList<Integer>();
	}
}
