// Stand-in for the AWS Mobile SDK's SNS model (its real client talks only to AWS servers; part of the local SNS stand-in).
package com.amazonaws.services.sns.model;

import java.util.Map;

public class SetEndpointAttributesRequest {
	private String endpointArn;
	private Map<String, String> attributes;

	public void setEndpointArn(String endpointArn) {
		this.endpointArn = endpointArn;
	}

	public String getEndpointArn() {
		return endpointArn;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
