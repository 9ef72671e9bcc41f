/*
 * Callback interface that receives a Context once one is available.
 */
package com.app.download;

import android.content.Context;

public interface ContextCallback {

	void onContextAvailable(Context context);
	
}
