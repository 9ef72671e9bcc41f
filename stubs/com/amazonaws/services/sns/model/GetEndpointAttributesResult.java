// Stand-in for the AWS Mobile SDK's SNS model (its real client talks only to AWS servers; part of the local SNS stand-in).
package com.amazonaws.services.sns.model;

import java.util.Map;

public class GetEndpointAttributesResult {
	private final Map<String, String> attributes;

	public GetEndpointAttributesResult(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
