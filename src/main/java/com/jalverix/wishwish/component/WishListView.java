package com.jalverix.wishwish.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.jalverix.wishwish.R;

/**
 * List that lets a row be swept sideways to its end, and dragged up or down by its drag mark. Taps
 * and long presses reach the list as usual.
 */
public class WishListView extends ListView {

	public interface SweepListener {
		void sweepArriveEnd(int position);
	}

	public interface DragListener {
		void drag(int from, int to);
	}

	public interface DropListener {
		void drop(int from, int to);
	}

	private SweepListener mSweepListener;
	private DragListener mDragListener;
	private DropListener mDropListener;

	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mDownPosition;
	/**
	 * Position of the row under the finger while dragging.
	 */
	private int mDragPosition;
	private boolean mDragging;

	/**
	 * The row being swept. It stays off its place while sweeping is paused.
	 */
	private View mSweepView;
	private boolean mSweepPaused;

	public WishListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSweepListener(SweepListener listener) {
		mSweepListener = listener;
	}

	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void pauseSweep() {
		mSweepPaused = true;
	}

	/**
	 * Puts the swept row back in place and lets sweeping start again.
	 */
	public void resumeSweep() {
		mSweepPaused = false;
		if (mSweepView != null) {
			mSweepView.setTranslationX(0);
			mSweepView = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition(x, y);
			mDragPosition = mDownPosition;
			mDragging = isOnDragMark(mDownPosition, x, y);
			if (mDragging) {
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				int to = pointToPosition(x, y);
				if (to != INVALID_POSITION && to != mDragPosition) {
					mDragPosition = to;
					if (mDragListener != null) {
						mDragListener.drag(mDownPosition, to);
					}
				}
				return true;
			}

			float dx = ev.getX() - mDownX;
			if (mSweepView == null && !mSweepPaused && mDownPosition != INVALID_POSITION
					&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				// From here on the move is a sweep: the list drops its pending tap and long press.
				mSweepView = getRow(mDownPosition);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSweepView != null) {
				if (!mSweepPaused) {
					mSweepView.setTranslationX(dx);
					if (Math.abs(dx) >= mSweepView.getWidth() && mSweepListener != null) {
						mSweepListener.sweepArriveEnd(mDownPosition);
					}
				}
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				if (mDropListener != null) {
					int to = pointToPosition(x, y);
					mDropListener.drop(mDownPosition, to == INVALID_POSITION ? mDragPosition : to);
				}
				return true;
			}
			if (mSweepView != null) {
				// Let go short of the end, the row goes back.
				if (!mSweepPaused) {
					resumeSweep();
				}
				return true;
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	private View getRow(int position) {
		return getChildAt(position - getFirstVisiblePosition());
	}

	private boolean isOnDragMark(int position, int x, int y) {
		if (position == INVALID_POSITION) {
			return false;
		}
		View row = getRow(position);
		View dragMark = row.findViewById(R.id.drag_mark);
		if (dragMark == null || dragMark.getVisibility() != VISIBLE) {
			return false;
		}
		Rect rect = new Rect();
		dragMark.getHitRect(rect);
		rect.offset(row.getLeft(), row.getTop());

		return rect.contains(x, y);
	}
}
