/*
 * Turns the SINA profile from Umeng into a login. With status 200 and a map, it logs each pair
 * with access_token masked. It reads access_token, uid, gender, screen_name and profile_image_url,
 * and signs the token, the uid and a fixed salt through AppUtils.encrypt. All of this goes to
 * loginWithWeibo on the parent's LoginActivity. Other statuses are only logged.
 */
package com.valbetix.wowlife.activity;

import com.umeng.socialize.controller.listener.SocializeListeners;

import com.valbetix.wowlife.util.AppUtils;

import java.util.Locale;
import java.util.Map;

class SinaDataListener
    implements SocializeListeners.UMDataListener {

    final SinaLoginAuthListener parent;

    SinaDataListener(SinaLoginAuthListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onComplete(int status, Map<String, Object> map)
    {
        if(status == 200 && map != null)
        {
            StringBuilder sb = new StringBuilder();
            for(String s : map.keySet())
            {
                // the access token is masked in the dump
                sb.append(s + "=" + ("access_token".equals(s) ? "***" : map.get(s).toString()) + "\r\n");
            }

            AppUtils.log("getPlatformInfo------>sb.toString():" + sb.toString());
            // All five keys must be present with non-null values, or toString throws
            // NullPointerException.
            String access_token = map.get("access_token").toString();
            String uid = map.get("uid").toString();
            String gender = map.get("gender").toString();
            String screen_name = map.get("screen_name").toString();
            String profile_image_url = map.get("profile_image_url").toString();
            // request signature: token + uid + salt, hashed
            StringBuffer sb1 = new StringBuffer();
            // Unlike the QQ and WEIXIN listeners, there is no platform prefix here; the token
            // comes first, then the uid.
            sb1.append(access_token).append(uid).append("YOUR_SIGN_SALT");
            String sign = AppUtils.encrypt(sb1.toString()).toLowerCase(Locale.getDefault());
            parent.activity.loginWithWeibo(access_token, uid, screen_name, gender, profile_image_url, sign);
        } else
        {
            AppUtils.log("\u53d1\u751f\u9519\u8bef\uff1a" + status);
        }
    }

    @Override
    public void onStart()
    {
    }
}
