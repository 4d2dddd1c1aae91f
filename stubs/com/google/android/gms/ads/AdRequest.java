// Stand-in for the ads SDK's AdRequest: the blank ads of this folder ignore what a request asks
// for, so the builder only chains.
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder setLocation(Location location) {
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
