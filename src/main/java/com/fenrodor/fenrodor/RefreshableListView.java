/*
 * Turns a downward drag from the top of the list into a pull: onTouchEvent follows the finger,
 * setPull shows the distance as top padding and dispatchDraw writes the prompt into that gap. A
 * release at threshold or more holds the gap and calls the listener once. Until
 * completeRefreshing, touches go straight to ListView.
 */
package com.fenrodor.fenrodor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that reloads when pulled down at its top. Pulled past the threshold and let go, it
 * keeps a "Loading..." strip above the rows and calls OnRefreshListener.onRefresh until
 * completeRefreshing(). The strip is top padding, not a header view, so the positions given to
 * OnItemClickListener stay the adapter's.
 */
public class RefreshableListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh(RefreshableListView listView);
	}

	private OnRefreshListener onRefreshListener;
	private final int threshold;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 while no pull is being tracked; otherwise the y where tracking began.
	 */
	private float downY = -1;
	private int pull;
	private boolean refreshing;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 60 dp in pixels: at density 2 that is a 120 px gap, which needs 240 px of finger travel.
		threshold = (int) (60 * density);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(14 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void completeRefreshing() {
		refreshing = false;
		setPull(0);
	}

	/**
	 * Compares against the top padding, so rows pushed down by a pull still count as at the top.
	 */
	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setPull(int pull) {
		this.pull = pull;
		setPadding(getPaddingLeft(), pull, getPaddingRight(), getPaddingBottom());
	}

	/** The list stops tracking the gesture once it is a pull, so no row is tapped or scrolled. */
	private void cancelList(MotionEvent event) {
		MotionEvent cancel = MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onRefreshListener == null || refreshing) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag that starts mid-list is not tracked yet; the move branch may start tracking
			// once the list reaches the top.
			downY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0 && isAtTop()) {
				downY = event.getY();
			}
			if (downY >= 0 && event.getY() > downY) {
				if (pull == 0) {
					cancelList(event);
				}
				// The gap is half the travel, and at least 1, so the cancel is sent only once and
				// the later up is still consumed; e.g. 130 px down gives 65.
				setPull(Math.max(1, (int) (event.getY() - downY) / 2));
				return true;
			}
			// The finger is back above its start, so the gap closes and the move goes on to
			// ListView.
			if (pull > 0) {
				setPull(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pull > 0) {
				// A cancel never starts a refresh, even past threshold.
				if (pull >= threshold && event.getAction() == MotionEvent.ACTION_UP) {
					refreshing = true;
					setPull(threshold);
					onRefreshListener.onRefresh(this);
				} else {
					setPull(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pull > 0) {
			String text = refreshing ? "Loading..." : pull >= threshold ? "Release to refresh" : "Pull down to refresh";
			canvas.drawText(text, getWidth() / 2f, pull / 2f + paint.getTextSize() / 3, paint);
		}
	}
}
