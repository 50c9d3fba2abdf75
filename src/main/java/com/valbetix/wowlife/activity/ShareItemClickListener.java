package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * A tap on a cell of the share sheet. The platform is told by the cell's icon, since the WeChat
 * cells are removed when WeChat is missing. Weibo goes to the Weibo editor, which reports the
 * share itself; WeChat, WeChat moments and QQ go through the share service; mail and SMS through
 * the apps that send them. Each share is then reported to the server.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {

	final ShareActivity activity;

	ShareItemClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The icon rather than the position picks the platform, because the position shifts when
		// cells are removed.
		int icon = (Integer) activity.shareItems.get(position).get("share_icon");
		// An icon matching no case does nothing and leaves the sheet open.
		switch (icon) {
		case R.drawable.shareoutpage_weibobuttonn_up: {
			Intent intent = new Intent(activity, SinaShareEditActivity.class);
			// The editor gets all the sheet's extras, so it shares the same item.
			intent.putExtras(activity.getIntent());
			activity.startActivity(intent);
			// The sheet is closed so that going back from the editor skips it.
			activity.finish();
			break;
		}
		case R.drawable.shareoutpage_wechatbuttonn_up:
			postShare(SHARE_MEDIA.WEIXIN, "weixin");
			break;
		case R.drawable.shareoutpage_friendscirclebutton_up:
			postShare(SHARE_MEDIA.WEIXIN_CIRCLE, "weixin_circle");
			break;
		case R.drawable.shareoutpage_qqbutton_up:
			postShare(SHARE_MEDIA.QQ, "qq");
			break;
		case R.drawable.shareoutpage_mailbuttonn_up: {
			// The mailto: URI with ACTION_SENDTO limits the choice to mail apps.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, activity.title);
			intent.putExtra(Intent.EXTRA_TEXT, shareText());
			activity.startActivity(intent);
			// Mail and SMS count as shared as soon as the app opens, whether or not anything is
			// sent.
			activity.notifyItemShared("email");
			activity.finish();
			break;
		}
		case R.drawable.shareoutpage_commentbuttonn_up: {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", shareText());
			activity.startActivity(intent);
			activity.notifyItemShared("sms");
			activity.finish();
			break;
		}
		}
	}

	private void postShare(SHARE_MEDIA platform, final String platformName) {
		activity.shareService.setShareContent(shareText());
		activity.shareService.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int code) {
				// Only code 200 counts; any other code leaves the sheet open and reports nothing.
				if (code == 200) {
					activity.notifyItemShared(platformName);
					activity.finish();
				}
			}
		});
	}

	/**
	 * The invitation for share_type 1, otherwise the title, the content if any, and the link.
	 */
	private String shareText() {
		if (activity.shareType == 1) {
			return activity.getResources().getString(R.string.share_invite_weibo) + "http://www.service.example/app";
		}
		// For example, title "A", content "B" and link "u" give "A\nB\nu"; with a null content it
		// is "A\nu".
		return activity.title + (activity.content == null ? "" : "\n" + activity.content) + "\n" + activity.shareUrl;
	}
}
