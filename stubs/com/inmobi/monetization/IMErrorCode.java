// Stand-in for the InMobi SDK (not served by any registry): the error code a failed native ad request carries.
package com.inmobi.monetization;

public enum IMErrorCode {
	NO_FILL
}
