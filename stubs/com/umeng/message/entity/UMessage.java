// Stand-in for the Umeng push SDK's message, written from this app's calls.
// extra is the message's extra map; the other fields say what a click on it opens.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

	public Map<String, String> extra;
	// "go_app", "go_url", "go_activity" or "go_custom"
	public String after_open;
	public String url;
	public String activity;
}
