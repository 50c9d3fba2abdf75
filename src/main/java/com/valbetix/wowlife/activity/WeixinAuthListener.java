/*
 * Runs the same flow as QqAuthListener, but for SHARE_MEDIA.WEIXIN. Each authorization callback
 * shows a toast. onComplete then asks activity.shareService for the WEIXIN profile, which is
 * delivered to a WeixinDataListener that reaches the activity through this listener. The bundle
 * passed to onComplete is not read.
 */
package com.valbetix.wowlife.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class WeixinAuthListener
    implements SocializeListeners.UMAuthListener {

    final LoginActivity activity;

    WeixinAuthListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(SocializeException error, SHARE_MEDIA platform)
    {
        Toast.makeText(activity, "\u6388\u6743\u9519\u8bef", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart(SHARE_MEDIA platform)
    {
        Toast.makeText(activity, "\u6388\u6743\u5f00\u59cb", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform)
    {
        Toast.makeText(activity, "\u6388\u6743\u53d6\u6d88", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform)
    {
        Toast.makeText(activity, "\u6388\u6743\u5b8c\u6210", Toast.LENGTH_SHORT).show();
        activity.shareService.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new WeixinDataListener(this));
    }
}
