/*
 * Runnable that places two views by bottom margin relative to a reference view. second supplies
 * the base bottom margin and the end margin, third's height is added to position fourth using
 * first, and third's plus view's heights position adFormat using params. Heights are read when it
 * runs, and getHeight returns 0 until a view has been laid out, so it must run after layout, for
 * example posted to a view.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Runnable whose kind selects a layout pass (kind 0, the only kind). What each field holds
 * depends on kind.
 */
public final class MapControlsLayoutRunnable implements Runnable {
	public final int kind;
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	public final Object params;
	public final KeyEvent.Callback view;
	public final Object adFormat;

	public MapControlsLayoutRunnable(RelativeLayout.LayoutParams first, RelativeLayout.LayoutParams second, View third, View fourth, RelativeLayout.LayoutParams params, View view, View adFormat) {
		kind = 0;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.params = params;
		this.view = view;
		this.adFormat = adFormat;
	}

	public final void run() {
		switch (kind) {
			case 0:
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)this.second;
				// Worked example: a bottomMargin of 16 and a third view 50 px high give 66.
				int divergenceToBottomOfBannerEdge = layoutParams2.bottomMargin + ((View)this.third).getHeight();
				RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)this.first;
				// The params object is changed in place and then set again on fourth, which
				// requests a layout so the new margins take effect.
				layoutParams3.bottomMargin = divergenceToBottomOfBannerEdge;
				// The end margin is copied from second, so both placed views share its end inset.
				layoutParams3.setMarginEnd(layoutParams2.getMarginEnd());
				((View)this.fourth).setLayoutParams(layoutParams3);
				// Continuing the example, a view 250 px high gives 16 + 50 + 250 = 316.
				int divergenceToBottomOfMrecEdge = layoutParams2.bottomMargin + ((View)this.third).getHeight() + ((View)this.view).getHeight();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.params;
				layoutParams.bottomMargin = divergenceToBottomOfMrecEdge;
				layoutParams.setMarginEnd(layoutParams2.getMarginEnd());
				((View)this.adFormat).setLayoutParams(layoutParams);
				break;
		}
	}
}
