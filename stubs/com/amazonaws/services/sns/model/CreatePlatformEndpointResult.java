// Stand-in for the AWS Mobile SDK's SNS model (its real client talks only to AWS servers; part of the local SNS stand-in).
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointResult {
	private final String endpointArn;

	public CreatePlatformEndpointResult(String endpointArn) {
		this.endpointArn = endpointArn;
	}

	public String getEndpointArn() {
		return endpointArn;
	}
}
