// Stand-in for the AWS Mobile SDK's SNS model (its real client talks only to AWS servers; part of the local SNS stand-in).
package com.amazonaws.services.sns.model;

public class GetEndpointAttributesRequest {
	private String endpointArn;

	public void setEndpointArn(String endpointArn) {
		this.endpointArn = endpointArn;
	}

	public String getEndpointArn() {
		return endpointArn;
	}
}
