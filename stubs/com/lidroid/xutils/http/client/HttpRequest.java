// Stand-in for xUtils' HttpRequest, written from this app's calls: only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * Only POST here. xUtils also has GET and the other methods.
	 */
	public enum HttpMethod {
		POST
	}
}
