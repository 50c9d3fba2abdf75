/*
 * A single compile-time boolean constant that other code can check.
 */
package com.valbetix.wowlife.activity;

public final class DebugConfig {
	// 调试模式，true表示调试，false表示不调试。
	public static final boolean debug = false;
}
