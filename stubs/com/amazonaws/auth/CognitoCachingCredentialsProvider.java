// Stand-in for the AWS Mobile SDK's Cognito credentials (a sign-in service, not rebuilt): keeps the identity
// pool and region it was given; the local SNS stand-in asks for no credentials.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
	private final String identityPoolId;
	private final Regions region;

	public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
		this.identityPoolId = identityPoolId;
		this.region = region;
	}

	public String getIdentityPoolId() {
		return identityPoolId;
	}
}
