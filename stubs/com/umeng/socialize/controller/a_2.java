// Stand-in for the Umeng social SDK's service factory (the name this app calls), written from this app's calls.
package com.umeng.socialize.controller;

public class a_2 {

	public static UMSocialService a(String descriptor) {
		return new UMSocialService();
	}
}
