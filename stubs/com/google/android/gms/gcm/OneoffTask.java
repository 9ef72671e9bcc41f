// Stand-in for Google Play services GcmNetworkManager (not served by any registry): a one-off task to run once
// in an execution window (seconds from now) through a GcmTaskService.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask {
	final Class<? extends GcmTaskService> service;
	final String tag;
	final long windowStartSeconds;
	final long windowEndSeconds;
	final Bundle extras;

	private OneoffTask(Builder builder) {
		this.service = builder.service;
		this.tag = builder.tag;
		this.windowStartSeconds = builder.windowStart;
		this.windowEndSeconds = builder.windowEnd;
		this.extras = builder.extras;
	}

	public static class Builder {
		private Class<? extends GcmTaskService> service;
		private String tag;
		private long windowStart;
		private long windowEnd;
		private Bundle extras;

		public Builder setService(Class<? extends GcmTaskService> service) {
			this.service = service;
			return this;
		}

		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
			this.windowStart = windowStartSeconds;
			this.windowEnd = windowEndSeconds;
			return this;
		}

		/** Network needs are not checked by the stand-in. */
		public Builder setRequiredNetwork(int requiredNetworkState) {
			return this;
		}

		/** Charging needs are not checked by the stand-in. */
		public Builder setRequiresCharging(boolean requiresCharging) {
			return this;
		}

		/** Tasks of the stand-in last only as long as the process. */
		public Builder setPersisted(boolean persisted) {
			return this;
		}

		public Builder setExtras(Bundle extras) {
			this.extras = extras;
			return this;
		}

		public OneoffTask build() {
			if (service == null || tag == null || windowEnd < windowStart) {
				throw new IllegalArgumentException("OneoffTask needs a service, a tag and a valid window");
			}
			return new OneoffTask(this);
		}
	}
}
