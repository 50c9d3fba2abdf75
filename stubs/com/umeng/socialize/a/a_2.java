// Stand-in for the Umeng social SDK's exception (the name this app's listeners use), written from this app's calls:
// it only appears as the error parameter of SocializeListeners.UMAuthListener.
package com.umeng.socialize.a;

public class a_2 extends Exception {

	public a_2(String message) {
		super(message);
	}
}
