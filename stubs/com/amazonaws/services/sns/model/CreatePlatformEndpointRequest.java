// Stand-in for the AWS Mobile SDK's SNS model (its real client talks only to AWS servers; part of the local SNS stand-in).
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointRequest {
	private String platformApplicationArn;
	private String token;
	private String customUserData;

	public void setPlatformApplicationArn(String platformApplicationArn) {
		this.platformApplicationArn = platformApplicationArn;
	}

	public String getPlatformApplicationArn() {
		return platformApplicationArn;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setCustomUserData(String customUserData) {
		this.customUserData = customUserData;
	}

	public String getCustomUserData() {
		return customUserData;
	}
}
