package common.awssnspush;

import android.os.Bundle;

/**
 * Callback interface to receive SNS message
 */
public interface OnMessageReceivedListener {

	/**
	 * Received a SNS message.
	 * @param message the message
	 * @param extras Message for extras
	 */
	public abstract boolean onMessageReceived(String message, Bundle extras);

}
