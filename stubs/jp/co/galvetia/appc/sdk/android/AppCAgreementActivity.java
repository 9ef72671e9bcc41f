// Stand-in for the AppC SDK's terms-agreement screen (a sign-in service, not rebuilt): agrees to nothing and
// closes at once, so the player's permission stays as it was.
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.os.Bundle;

public class AppCAgreementActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
