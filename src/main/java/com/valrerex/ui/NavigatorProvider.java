/*
 * Lets the hosting activity hand each master fragment its navigator.
 */
package com.valrerex.ui;

interface NavigatorProvider {
	
    Navigator navigatorFor(SlideShowMasterFragment masterFragment);
}
