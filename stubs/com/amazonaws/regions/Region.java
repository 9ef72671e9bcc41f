// Stand-in for the AWS Mobile SDK (its real client talks only to AWS servers; part of the local SNS stand-in): a region the SNS client is set to.
package com.amazonaws.regions;

public final class Region {
	private Region() {
	}

	public static Region getRegion(Regions regions) {
		return new Region();
	}
}
