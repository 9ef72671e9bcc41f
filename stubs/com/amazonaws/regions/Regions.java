// Stand-in for the AWS Mobile SDK (its real client talks only to AWS servers; part of the local SNS stand-in): the region names the app uses.
package com.amazonaws.regions;

public enum Regions {
	US_EAST_1
}
