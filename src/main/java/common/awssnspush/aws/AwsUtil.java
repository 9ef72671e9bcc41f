/*
 * Wraps an SNS client bound to one platform application ARN to create, refresh and subscribe push
 * endpoints. refreshEndpoint reads the endpoint's attributes and rewrites the token and enabled
 * flag when they are stale. It falls back to createEndpoint when SNS reports the endpoint as not
 * found, and createEndpoint attaches custom user data as a JSON string built by toJson.
 */
package common.awssnspush.aws;

import android.text.TextUtils;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeResult;

import common.awssnspush.util.AwsSupport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AWS Utility Implementation
 */
public class AwsUtil implements AwsSupport {

	private String platformApplicationArn;
	private AmazonSNSClient snsClient;

	public AwsUtil(String platformApplicationArn, AmazonSNSClient amazonSNSClient) {
		this.platformApplicationArn = platformApplicationArn;
		this.snsClient = amazonSNSClient;
	}

	/**
	 * Serialises the map as a flat JSON object of strings, writing a null value as an empty
	 * string, so {a=null} becomes {"a":""}.
	 */
	private String toJson(Map<String, String> data) throws JSONException {
		JSONObject json = new JSONObject();
		for (String key : data.keySet()) {
			String value = data.get(key);
			if (value == null) {
				value = "";
			}
			json.put(key, value);
		}
		return json.toString();
	}

	public AmazonSNSClient getClient() {
		return snsClient;
	}

	@Override
	public String subscribe(String topicArn, String endpointArn) {
		// The "application" protocol delivers topic messages to the mobile endpoint, and the
		// returned subscription ARN is the value unsubscribe takes.
		SubscribeResult result = getClient().subscribe(topicArn, "application", endpointArn);
		return result.getSubscriptionArn();
	}

	@Override
	public String refreshEndpoint(String endpointArn, String registrationId, Map<String, String> customUserData) throws JSONException {
		AmazonSNSClient client = getClient();
		String arn;
		try {
			GetEndpointAttributesRequest request = new GetEndpointAttributesRequest();
			request.setEndpointArn(endpointArn);
			GetEndpointAttributesResult result = client.getEndpointAttributes(request);
			Map<String, String> atts = result.getAttributes();

			boolean updateNeeded = false;
			// An update is needed when the stored token differs from the current registration id,
			// or when Enabled is anything but "true" (compared ignoring case).
			if (updateNeeded || !TextUtils.equals(registrationId, atts.get("Token"))) {
				updateNeeded = true;
			}
			if (updateNeeded || !("true".equalsIgnoreCase(atts.get("Enabled")))) {
				updateNeeded = true;
			}
			if (updateNeeded) {
				// Both attributes are written together, so a token change also re-enables the
				// endpoint and a re-enable also rewrites the token.
				Map<String, String> map = new HashMap<String, String>();
				map.put("Token", registrationId);
				map.put("Enabled", "true");
				setEndpointAttributes(endpointArn, map);
			}
			arn = endpointArn;
		} catch (NotFoundException nfe) {
			// A missing endpoint is recreated, so the caller must keep the returned ARN, which may
			// differ from the one passed in.
			arn = createEndpoint(registrationId, customUserData);
		}
		return arn;
	}

	@Override
	public String createEndpoint(String registrationId, Map<String, String> customUserData) throws JSONException {
		AmazonSNSClient client = getClient();
		CreatePlatformEndpointRequest request = new CreatePlatformEndpointRequest();
		request.setPlatformApplicationArn(getPlatformApplicationArn());
		request.setToken(registrationId);
		// Without custom data, the request carries only the application ARN and the token.
		if (customUserData != null) {
			request.setCustomUserData(toJson(customUserData));
		}
		CreatePlatformEndpointResult result = client.createPlatformEndpoint(request);
		String arn = result.getEndpointArn();
		return arn;
	}

	@Override
	public void unsubscribe(String subscriptionArn) {
		getClient().unsubscribe(subscriptionArn);
	}

	public String getPlatformApplicationArn() {
		return platformApplicationArn;
	}

	public void setEndpointAttributes(String endpointArn, Map<String, String> map) {
		AmazonSNSClient client = getClient();
		SetEndpointAttributesRequest request = new SetEndpointAttributesRequest();
		request.setEndpointArn(endpointArn);
		request.setAttributes(map);
		client.setEndpointAttributes(request);
	}

}
