/*
 * Notified when the show-all header button is clicked.
 */
package com.elbedex;

interface ShowAllListener {
	public void onShowAll();
}
