package com.valbetix.wowlife.view;

/**
 * Target of InvalidateHandler: something that can be asked to redraw.
 */
interface Invalidatable {
	void invalidate();
}
