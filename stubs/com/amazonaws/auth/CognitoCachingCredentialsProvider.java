// Stand-in for the AWS Mobile SDK's Cognito credentials (a sign-in service, not rebuilt): the local SNS
// stand-in asks for no credentials, so the identity pool and region it is given are not used.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
	public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
	}
}
