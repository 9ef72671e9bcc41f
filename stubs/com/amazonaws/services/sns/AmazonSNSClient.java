// Stand-in for the AWS Mobile SDK's SNS client and the SNS push service behind it (a push service, not rebuilt):
// a small in-memory service shared by all clients of the process. createPlatformEndpoint makes (or, for a token
// it already has, finds) an endpoint; get/setEndpointAttributes read and update it, and throw NotFoundException
// for an unknown endpoint, as SNS does; subscribe records a subscription of an endpoint to a topic.
package com.amazonaws.services.sns;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AmazonSNSClient {
	/** endpoint ARN → attributes (Token, Enabled, CustomUserData) */
	private static final Map<String, Map<String, String>> endpoints = new HashMap<String, Map<String, String>>();
	/** subscription ARN → {topic ARN, endpoint ARN} */
	private static final Map<String, String[]> subscriptions = new HashMap<String, String[]>();

	/** The local service needs no credentials and serves every region alike. */
	public AmazonSNSClient(CognitoCachingCredentialsProvider credentials) {
	}

	public void setRegion(Region region) {
	}

	public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
		String application = request.getPlatformApplicationArn() == null ? "" : request.getPlatformApplicationArn();
		String prefix = application.replace(":app/", ":endpoint/") + "/";
		synchronized (endpoints) {
			for (Map.Entry<String, Map<String, String>> e : endpoints.entrySet()) {
				if (e.getKey().startsWith(prefix) && request.getToken() != null
						&& request.getToken().equals(e.getValue().get("Token"))) {
					return new CreatePlatformEndpointResult(e.getKey());
				}
			}
			String arn = prefix + UUID.randomUUID();
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("Token", request.getToken());
			attributes.put("Enabled", "true");
			if (request.getCustomUserData() != null) {
				attributes.put("CustomUserData", request.getCustomUserData());
			}
			endpoints.put(arn, attributes);
			return new CreatePlatformEndpointResult(arn);
		}
	}

	private static Map<String, String> findEndpoint(String endpointArn) {
		Map<String, String> attributes = endpoints.get(endpointArn);
		if (attributes == null) {
			throw new NotFoundException("Endpoint does not exist: " + endpointArn);
		}
		return attributes;
	}

	public GetEndpointAttributesResult getEndpointAttributes(GetEndpointAttributesRequest request) {
		synchronized (endpoints) {
			return new GetEndpointAttributesResult(new HashMap<String, String>(findEndpoint(request.getEndpointArn())));
		}
	}

	public void setEndpointAttributes(SetEndpointAttributesRequest request) {
		synchronized (endpoints) {
			findEndpoint(request.getEndpointArn()).putAll(request.getAttributes());
		}
	}

	public SubscribeResult subscribe(String topicArn, String protocol, String endpoint) {
		synchronized (endpoints) {
			if ("application".equals(protocol)) {
				findEndpoint(endpoint);
			}
			String arn = topicArn + ":" + UUID.randomUUID();
			subscriptions.put(arn, new String[] {topicArn, endpoint});
			return new SubscribeResult(arn);
		}
	}

	public void unsubscribe(String subscriptionArn) {
		synchronized (endpoints) {
			subscriptions.remove(subscriptionArn);
		}
	}
}
