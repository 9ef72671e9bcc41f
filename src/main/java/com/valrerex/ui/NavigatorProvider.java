package com.valrerex.ui;

interface NavigatorProvider {
	
    FragmentNavigator2 navigatorFor(SlideShowMasterFragment masterFragment);
}
