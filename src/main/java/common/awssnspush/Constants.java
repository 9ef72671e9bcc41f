/*
 * Fixes the SNS region used for both the Cognito credentials provider and the SNS client.
 */
package common.awssnspush;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;

public class Constants {
	public static final Regions defaultRegion = Regions.US_EAST_1;
	public static final Region defaultRegionInfo = Region.getRegion(defaultRegion);
}
