// Stand-in for the Umeng social SDK's exception, written from this app's calls: it only appears as the error
// parameter of SocializeListeners.UMAuthListener.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	public SocializeException(String message) {
		super(message);
	}
}
