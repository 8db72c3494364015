package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served by any registry): a FrameLayout that keeps the
 * menu (behind) under the content (above) in the activity's own view tree. Opening shows the menu
 * and slides the content aside, leaving the behind offset of it in view with the shadow at its
 * edge; closing slides it back and hides the menu. It has no swipe gesture: the header button
 * toggles it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final View shadow;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		shadow = new View(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		behind.setVisibility(View.GONE);
		shadow.setVisibility(View.GONE);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		shadow.requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		behind.requestLayout();
	}

	/** How far the menu fades in as it opens, 0 (not at all) to 1. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** Takes the touch mode and does nothing with it: this stand-in has no swipe gesture. */
	public void setTouchModeAbove(int touchModeAbove) {
	}

	/**
	 * Private here, unlike the library's public showMenu, so callers can open the menu only
	 * through toggle.
	 */
	private void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		behind.setAlpha(1 - fadeDegree / 2);
		behind.animate().alpha(1);
		float open = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) - behindOffset;
		// The content jumps to its open place at once, whereas the library's toggle animates the
		// slide.
		above.setTranslationX(open);
		shadow.setTranslationX(open - shadow.getLayoutParams().width);
		shadow.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		shadow.setVisibility(View.GONE);
		behind.setVisibility(View.GONE);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}
}
