/*
 * Declares the SNS operations: creating or refreshing a platform endpoint from a token and custom
 * data, and subscribing an endpoint to a topic or unsubscribing it.
 */
package common.awssnspush.util;

import java.util.Map;

import org.json.JSONException;

public interface AwsSupport {

    String subscribe(String topicArn, String endpointArn);

    String refreshEndpoint(String endpointArn, String token, Map<String, String> customData) throws JSONException;

    String createEndpoint(String token, Map<String, String> customData) throws JSONException;

    void unsubscribe(String subscriptionArn);

}
