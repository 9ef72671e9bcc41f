package com.app.download;

import com.c.shared.compat.RedirectRegistry;

public interface ResultCallback2 {
	
	void onResult(RedirectRegistry controller);
	
}
