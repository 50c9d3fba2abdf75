// Stand-in for the Umeng social SDK's Weibo share content, written from this app's calls.
package com.umeng.socialize.media;

public class SinaShareContent {

	public UMImage image;
	public String text;

	// set the image
	public void a(UMImage image) {
		this.image = image;
	}

	// set the text
	public void e(String text) {
		this.text = text;
	}
}
