// Stand-in for the Umeng social SDK's platform enum, written from this app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, WEIXIN, WEIXIN_CIRCLE
}
