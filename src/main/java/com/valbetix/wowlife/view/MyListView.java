/*
 * A ListView with a pull-down refresh header and a scroll-to-bottom load-more trigger. The header
 * is measured once and hidden by a negative top padding equal to its height. Touch moves at the
 * top of the list reveal it by a third of the finger's distance and move the state field through
 * pull, release and refreshing, while updateHeaderState redraws the arrow, spinner and text. The
 * owner must call onRefreshComplete and onLoadMoreComplete when its work ends; otherwise the
 * header stays open, or no further load-more fires.
 */
package com.valbetix.wowlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.application.MyApplication;

public class MyListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "listview";

	/**
	 * RELEASE means the header is pulled far enough that lifting the finger refreshes; PULL means
	 * it is pulled but not yet that far.
	 */
	private static final int STATE_RELEASE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_EXTRA = 4;

	/**
	 * Idle and done share one value, so the STATE_DONE case in updateHeaderState also draws the
	 * idle header.
	 */
	private static final int STATE_IDLE = STATE_DONE;

	private LayoutInflater inflater;
	private LinearLayout headerLayout;
	// header items
	private TextView tipsTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	/**
	 * Set once the start Y of a pull is taken at the top of the list; cleared on ACTION_UP.
	 */
	private boolean touchRecorded;

	private int headerWidth;
	private int headerHeight;

	private int startY;
	private int firstVisibleItem;

	private int state;

	/**
	 * Set on entering STATE_RELEASE, so that a drop back to STATE_PULL rotates the arrow down
	 * again.
	 */
	private boolean needsFlipBack;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	/**
	 * Refresh touch handling stays off until setOnRefreshListener turns it on.
	 */
	private boolean refreshEnabled;

	/**
	 * Blocks repeated load-more calls from idle scrolls at the bottom until onLoadMoreComplete
	 * runs.
	 */
	private boolean isLoadingMore;

	// 为 false 时（已无更多）不再触发加载更多
	private volatile boolean pullLoadEnabled = true;
	
	public MyListView(Context context) {
		super(context);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public View getHeaderView() {
		// Returns the refresh header only while it is the list's single header view; otherwise
		// returns null.
		if (headerLayout != null && getHeaderViewsCount() == 1) {
			return headerLayout;
		}
		return null;
	}

	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		headerLayout = (LinearLayout) inflater.inflate(R.layout.header, null);
		tipsTextView = (TextView) headerLayout
		.findViewById(R.id.head_tipsTextView);
		progressBar = (ProgressBar) headerLayout
		.findViewById(R.id.head_progressBar);
		arrowImageView = (ImageView) headerLayout
		.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		
		// Measured before any layout pass, because headerHeight is needed right away to hide the
		// header.
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
		headerWidth = headerLayout.getMeasuredWidth();

		// A padding of minus the height, for example -60 for a 60 px header, pushes the header
		// fully above the list.
		headerLayout.setPadding(0, -1 * headerHeight, 0, 0);

		headerLayout.invalidate();

		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

		// The header is not selectable and takes adapter position 0, so item positions start at 1.
		addHeaderView(headerLayout, null, false);

		setOnScrollListener(this);

		// setFillAfter keeps the arrow at its end angle. Flip up turns it from 0 to -180 degrees
		// over 250 ms, and flip down turns it back over 200 ms, both about its centre.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		state = STATE_IDLE;

		refreshEnabled = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// getCount includes the header, so the last position is getCount() - 1; the check runs
			// only when scrolling stops there.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& !isLoadingMore && pullLoadEnabled) {
				// Set before the listener is called, so the flag stays up until the owner calls
				// onLoadMoreComplete.
				isLoadingMore = true;
				notifyLoadMore();
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start point is taken only at the top of the list, and only once per gesture.
				if (firstVisibleItem == 0 && !touchRecorded) {
					touchRecorded = true;
					startY = (int) event.getY();
					Log.v(TAG, "在down时候记录当前位置");
				}

				break;
			case MotionEvent.ACTION_UP:
				// While refreshing, lifting the finger changes nothing.
				if (state != STATE_REFRESHING && state != STATE_EXTRA) {
					if (state == STATE_PULL) {
						state = STATE_IDLE;
						updateHeaderState();
						Log.v(TAG, "由下拉刷新状态，到done状态");
					}
					// This runs after the STATE_PULL branch, which only goes to idle, so one
					// ACTION_UP never moves two steps.
					if (state == STATE_RELEASE) {
						state = STATE_REFRESHING;
						updateHeaderState();
						notifyRefresh();
						Log.v(TAG, "由松开刷新状态，到done状态");
					}
				}

				touchRecorded = false;
				needsFlipBack = false;

				break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) event.getY();

				// A gesture that starts lower down takes its start point from the first move that
				// finds the list at the top.
				if (!touchRecorded) {
					if (firstVisibleItem == 0) {
						Log.v(TAG, "在move时候记录下位置");
						startY = moveY;
						touchRecorded = true;
					}
				}

				if (state != STATE_REFRESHING && state != STATE_EXTRA) {
					if (touchRecorded) {
						// These checks are separate ifs, so one move can pass through several
						// states and then set the padding for the new state.
						if (state == STATE_RELEASE) {
							setSelection(0);
							// Drag distance counts at one third: with headerHeight 60, a 150 px
							// drag gives 50, which is below 60, so the state goes back to
							// STATE_PULL.
							if ((moveY - startY) / 3 < headerHeight
									&& moveY - startY > 0) {
								state = STATE_PULL;
								updateHeaderState();
								Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
							} else if (moveY - startY <= 0) {
								state = STATE_IDLE;
								updateHeaderState();
								Log.v(TAG, "由松开刷新状态转变到done状态");
							}
						}

						if (state == STATE_PULL) {
							setSelection(0);
							// For example, a 180 px drag with headerHeight 60 gives 60 >= 60,
							// which switches to STATE_RELEASE.
							if ((moveY - startY) / 3 >= headerHeight) {
								state = STATE_RELEASE;
								needsFlipBack = true;
								updateHeaderState();
								Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
							} else if (moveY - startY <= 0) {
								state = STATE_IDLE;
								updateHeaderState();
								Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
							}
						}

						// Any downward move from idle starts a pull. This runs after the
						// STATE_PULL checks, so the release threshold is first tested on the next
						// move.
						if (state == STATE_IDLE) {
							if (moveY - startY > 0) {
								state = STATE_PULL;
								updateHeaderState();
							}
						}
						if (state == STATE_PULL) {
							// Reveals the header by a third of the drag: 90 px with headerHeight
							// 60 gives -60 + 30 = -30, so half the header shows.
							headerLayout.setPadding(0, (-1 * headerHeight)
									+ (moveY - startY) / 3, 0, 0);
						}

						if (state == STATE_RELEASE) {
							// Past the threshold the padding turns positive; for example 240 / 3 -
							// 60 = 20 pushes the header below its natural place.
							headerLayout.setPadding(0,
									(moveY - startY) / 3 - headerHeight, 0, 0);
						}
					}
				}

				break;
			}
		}

		// The base ListView still gets every event, so normal scrolling keeps working.
		return super.onTouchEvent(event);
	}

	private void updateHeaderState() {
		switch (state) {
		case STATE_RELEASE:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipUpAnimation);
			tipsTextView
					.setText(MyApplication.getContext().getResources().getString(R.string.release_to_refresh));
			Log.v(TAG, "当前状态，松开刷新");
			break;
		case STATE_PULL:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// Only the change from release back to pull animates the arrow; a fresh pull from idle
			// shows it unrotated.
			if (needsFlipBack) {
				needsFlipBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(flipDownAnimation);
				tipsTextView.setText(MyApplication.getContext().getResources().getString(R.string.pull_to_refresh));
			} else {
				tipsTextView.setText(MyApplication.getContext().getResources().getString(R.string.pull_to_refresh));
			}
			Log.v(TAG, "当前状态，下拉刷新");
			break;
		case STATE_REFRESHING:
			// Zero padding keeps the whole header in view while refreshing.
			headerLayout.setPadding(0, 0, 0, 0);

			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView
					.setText(MyApplication.getContext().getResources().getString(R.string.refreshing));
			Log.v(TAG, "当前状态,正在刷新...");
			break;
		case STATE_DONE:
			// Hides the header again and resets the arrow image and text for the next pull.
			headerLayout.setPadding(0, -1 * headerHeight, 0, 0);

			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.arrow_down);
			tipsTextView
					.setText(MyApplication.getContext().getResources().getString(R.string.pull_to_refresh));
			Log.v(TAG, "当前状态，done");
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	
	private void notifyLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Shows the refreshing header from code without calling the refresh listener.
	 */
	public void setRefreshing() {
		state = STATE_REFRESHING;
		updateHeaderState();
	}
	
	/**
	 * Hides the header; touch handling resumes because the state is no longer STATE_REFRESHING.
	 */
	public void onRefreshComplete() {
		state = STATE_DONE;
		updateHeaderState();
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Lets the next idle scroll at the bottom request more; the owner must call it on both success
	 * and failure.
	 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
	}

	/**
	 * No more pages: load-more stops until setPullLoadEnable(true). Only a field is written, so
	 * any thread may call it.
	 */
	public void removeFooter() {
		pullLoadEnabled = false;
	}

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED, so the width is measured without a limit from the
		// list.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height = p.height;
		int heightSpec;

		// Only a fixed positive height is measured exactly; MATCH_PARENT (-1) and WRAP_CONTENT
		// (-2) are measured without a limit, so the content sets the height.
		if (height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		view.measure(widthSpec, heightSpec);
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
}
