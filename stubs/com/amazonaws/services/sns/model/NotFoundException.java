// Stand-in for the AWS Mobile SDK's SNS model (its real client talks only to AWS servers; part of the local SNS stand-in): thrown for an unknown endpoint.
package com.amazonaws.services.sns.model;

public class NotFoundException extends RuntimeException {
	public NotFoundException(String message) {
		super(message);
	}
}
