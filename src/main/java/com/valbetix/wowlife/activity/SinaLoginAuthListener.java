/*
 * First step of the SINA login on LoginActivity. Only onComplete acts, and only when the returned
 * bundle holds a non-empty "uid". It then shows a toast and requests the platform profile through
 * activity.shareService, passing a SinaDataListener that keeps this listener as its parent.
 * Otherwise it shows a different toast. Error, start and cancel are ignored without a toast.
 */
package com.valbetix.wowlife.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class SinaLoginAuthListener implements SocializeListeners.UMAuthListener {

    final LoginActivity activity;

    SinaLoginAuthListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(SocializeException error, SHARE_MEDIA platform)
    {
    }

    @Override
    public void onStart(SHARE_MEDIA platform)
    {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform)
    {
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform)
    {
        if(bundle != null && !TextUtils.isEmpty(bundle.getString("uid")))
        {
            Toast.makeText(activity, "\u6388\u6743\u6210\u529f.", Toast.LENGTH_SHORT).show();
            activity.shareService.getPlatformInfo(activity, SHARE_MEDIA.SINA, new SinaDataListener(this));
        } else
        {
            Toast.makeText(activity, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }
}
