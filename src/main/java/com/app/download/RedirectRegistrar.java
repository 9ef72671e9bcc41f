package com.app.download;

import com.c.shared.compat.RedirectRegistry;

public interface RedirectRegistrar {
	
	void register(RedirectRegistry registry);
	
}
