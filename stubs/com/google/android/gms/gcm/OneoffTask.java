// Stand-in for Google Play services GcmNetworkManager (not served by any registry): a one-off task to run once
// in an execution window (seconds from now) through a GcmTaskService.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask {
	final Class<? extends GcmTaskService> service;
	final long windowStartSeconds;
	final Bundle extras;

	private OneoffTask(Builder builder) {
		this.service = builder.service;
		this.windowStartSeconds = builder.windowStart;
		this.extras = builder.extras;
	}

	public static class Builder {
		private Class<? extends GcmTaskService> service;
		private long windowStart;
		private Bundle extras;

		public Builder setService(Class<? extends GcmTaskService> service) {
			this.service = service;
			return this;
		}

		/** Tasks of the stand-in are not looked up by tag. */
		public Builder setTag(String tag) {
			return this;
		}

		public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
			this.windowStart = windowStartSeconds;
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
			return new OneoffTask(this);
		}
	}
}
