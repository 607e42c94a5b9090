package com.google.android.gms.ads.admanager;

/**
 * Stand-in for the ad SDK's request, which no open registry serves. It carries nothing.
 */
public class AdManagerAdRequest {

	public static class Builder {
		/**
		 * Unlike the real builder, this one has no setters to configure the request.
		 */
		public AdManagerAdRequest build() {
			return new AdManagerAdRequest();
		}
	}
}
