/*
 * Builds an AwsUtil from string resources. The application ARN is used as is, and the Cognito pool
 * id is recomputed before it feeds a caching credentials provider and a region-bound SNS client.
 */
package common.awssnspush.aws;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.sns.AmazonSNSClient;

import common.awssnspush.Constants;

import info.slice82cut.soediv.R;

/**
 * Factory for AwsUtil
 */
public class AwsUtilFactory {

	static String logTag = "AwsUtilFactory";
	public static AwsUtil createAwsUtil(Context context) {
		String applicationArn = context.getString(R.string.push__sns_application_arn);

		//Cognito Identity Pool ID
		String cognitoIdentityPoolId = context.getString(R.string.push__cognito_identity_pool_id);
		//KEY
		String cognitoIDPoolKey = context.getString(R.string.push__cognito_identity_pool_key);

		String cognitoPoolId = deriveCognitoPoolId(cognitoIdentityPoolId, cognitoIDPoolKey);

		CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(),
				cognitoPoolId, Constants.defaultRegion );
		AmazonSNSClient amazonSNSClient = new AmazonSNSClient(credentialsProvider);
		amazonSNSClient.setRegion(Constants.defaultRegionInfo);

		return new AwsUtil(applicationArn, amazonSNSClient);
	}


	/**
	 * Keeps the text before the first colon. Each non-empty dash-separated hex group after it has
	 * the product of the key's char codes subtracted and is rejoined as hex, so a product of 0x10
	 * turns "ff" into "ef". The product wraps on long overflow, a negative result prints as 16 hex
	 * digits, and an id without a colon throws.
	 */
	static String deriveCognitoPoolId(String cognitoID, String cognitoIDPoolKey){
		String key0 = cognitoID.split(":")[0] + ":";

		String[] nums = cognitoID.split(":")[1].split("-");

		//KEY
		char[] keys = cognitoIDPoolKey.toCharArray();
		Long key = 1L;
		for(int i=0; i < keys.length; i++){
			key *= keys[i];
		}

		for(int i=0; i < nums.length; i++){
			if(!nums[i].equals("")){
				Long num = Long.parseLong(nums[i], 16) - key;
				key0 += (Long.toHexString(num) + "-");
			}
		}

		return key0.substring(0,key0.length()-1);
	}

}
