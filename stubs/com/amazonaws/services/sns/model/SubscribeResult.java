// Stand-in for the AWS Mobile SDK's SNS model (its real client talks only to AWS servers; part of the local SNS stand-in).
package com.amazonaws.services.sns.model;

public class SubscribeResult {
	private final String subscriptionArn;

	public SubscribeResult(String subscriptionArn) {
		this.subscriptionArn = subscriptionArn;
	}

	public String getSubscriptionArn() {
		return subscriptionArn;
	}
}
