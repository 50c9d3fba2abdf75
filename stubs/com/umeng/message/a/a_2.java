// Stand-in for the Umeng push SDK's message (the name this app's click handler uses), written from this app's calls.
// B is the message's extra map; the other fields say what a click on it opens.
package com.umeng.message.a;

import java.util.Map;

public class a_2 {

	public Map<String, String> B;
	// "go_app", "go_url", "go_activity" or "go_custom"
	public String after_open;
	public String url;
	public String activity;
}
