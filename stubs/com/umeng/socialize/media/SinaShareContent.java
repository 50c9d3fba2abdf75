// Stand-in for the Umeng social SDK's Weibo share content, written from this app's calls.
package com.umeng.socialize.media;

public class SinaShareContent {

	public UMImage image;
	public String text;

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setShareContent(String text) {
		this.text = text;
	}
}
