package com.valbetix.wowlife.common;

import android.os.Environment;

/**
 * Constants shared by the screens that implement it.
 */
public interface ActivityBase {

	// 本地存储目录（头像裁剪等临时文件）
	String STORAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/WOWLife/";

	// 欢迎页、合作方图片的本地副本
	String imageDir = STORAGE_DIR + "image/";
	/**
	 * These paths are built once, when the interface is first loaded, from the external storage
	 * path at that moment.
	 */
	String welcomeTempDir = STORAGE_DIR + "welcome_temp/";
	String partnerTempDir = STORAGE_DIR + "partner_temp/";

	// 已下载图片的地址前缀，后接 AppUtils.getFileName(url)
	String IMAGE_BASE_URL = imageDir;

	// 与 AppUtils.getTodayWeek() 同一写法，按 Calendar.DAY_OF_WEEK - 1 排列
	String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
}
