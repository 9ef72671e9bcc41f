/*
 * Callback pair reporting either a failed registration or the id and endpoint ARN obtained.
 */
package common.awssnspush;

public interface OnRegistrationListener {

	public abstract void onRegistrationFailed(Exception error);

	public abstract void onRegistered(String id, String endpointArn);

}
