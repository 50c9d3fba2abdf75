/*
 * Shows the reviews for one item, taken from the "item_id" intent extra, and lets a signed-in user
 * like a review or reply to it. loadComments posts the item id and pageNo, and parseComments later
 * fills the shared comments list that CommentAdapter draws. Tapping a review's reply icon sets
 * replyIndex and scrollBase. When the soft keyboard then resizes the root layout, ResizeListener
 * scrolls the list, or appends a padding row, so the review stays above the input bar.
 * handleReplyResult and onKeyDown later leave reply mode again, and scrollOffset and padHeight
 * carry the keyboard shift between these steps.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.MyComment;

import com.lidroid.xutils.http.client.HttpRequest;
import com.meg7.widget.CircleImageView;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.util.JsonListParser;
import com.valbetix.wowlife.util.ListPositionHelper;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.view.MyListView;
import com.valbetix.wowlife.view.ResizeRelativeLayout;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class CommentActivity extends Activity implements OnClickListener,
		ActivityBase {
	MyListView listView;
	EditText commentInput;
	RelativeLayout replyLayout;
	CommentAdapter adapter;
	/**
	 * The review and check box of the most recent like tap, kept so that handleGoodResult can undo
	 * that tap; a later tap overwrites both.
	 */
	MyComment goodComment;
	CheckBox goodCheckBox;
	/**
	 * Backing list for CommentAdapter; while the keyboard is up it may also hold one padding row
	 * at its end.
	 */
	List<MyComment> comments = new ArrayList<MyComment>();
	/**
	 * Rebuilt as a fresh snapshot of comments after every successful parse.
	 */
	private List<MyComment> commentsCopy = new ArrayList<MyComment>();
	private String itemId;
	/**
	 * pageNo is the page sent with the next request; pageCount is the total reported by the
	 * server.
	 */
	int pageNo = 1;
	int pageCount = 1;
	/**
	 * Position in comments of the review being replied to, or -1 when not in reply mode;
	 * onKeyDown, onResize and handleReplyResult all test it.
	 */
	int replyIndex = -1;
	/**
	 * Pixels the list was scrolled when the keyboard opened, kept so the same amount can be
	 * scrolled back when it closes.
	 */
	int scrollOffset;
	/**
	 * The list's vertical scroll offset, captured when the reply icon is tapped.
	 */
	int scrollBase;
	/**
	 * Height of the padding row appended for the keyboard; 0 means no padding row is in comments.
	 */
	int padHeight = 0;

	private TextView sendButton;
	private ResizeRelativeLayout rootLayout;
	private MyComment currentComment;
	/**
	 * Reference to the padding row, so that remove() can find that exact object again.
	 */
	private MyComment paddingComment;
	
	/**
	 * The adapter reports these as view types, so every type must stay below VIEW_TYPE_COUNT.
	 */
	private static final int VIEW_TYPE_COMMENT=0;
	private static final int VIEW_TYPE_PADDING=1;
	private static final int VIEW_TYPE_COUNT=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Push analytics start is recorded before the activity itself is created.
		PushAgent.getInstance(CommentActivity.this).onAppStart();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initActionBar();
		readItemId();
		// Order matters: bindListeners attaches to the views found here and creates the adapter,
		// and parseComments calls that adapter after loadComments answers.
		findViews();
		bindListeners();
		loadComments();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets readItemId read the extra from the new intent instead
		// of the first one.
		setIntent(intent);
		readItemId(); // 新的 intent 可能带着另一个 item_id
		pageNo = 1; // 发表后从第一页重新加载
		loadComments();
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		// Setting the display options to only DISPLAY_SHOW_CUSTOM turns off the default title and
		// home display, leaving the inflated custom view.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// 设置标题栏布局
		View view = getLayoutInflater().inflate(
				R.layout.actionbar_comment_list, null);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		ImageButton backButton = (ImageButton) view.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
		titleTextView.setText(MyApplication.getContext().getResources()
				.getString(R.string.title_comment));

		TextView myCommentTextView = (TextView) view
				.findViewById(R.id.tv_i_want_comment);
		myCommentTextView.setText(MyApplication.getContext().getResources()
				.getString(R.string.i_need_comment));
		myCommentTextView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void readItemId() {
		Intent intent = getIntent();
		// itemId is null when the extra is absent, and it is sent to the server as is.
		itemId = intent.getStringExtra("item_id");
	}

	private void bindListeners() {
		rootLayout.setOnResizeListener(new ResizeListener());
		sendButton.setOnClickListener(this);
		AppUtils.setupActivity(this);

		adapter = new CommentAdapter();
		listView.setAdapter(adapter);
		
		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send is enabled only while the input holds at least one character; onClick still
				// checks for empty text.
				if (commentInput.getText().length() >= 1) {
					sendButton.setEnabled(true);
				} else {
					sendButton.setEnabled(false);
				}
			}
		});
		
		// Returning false leaves the touch unconsumed, so the list still scrolls and handles
		// clicks normally.
		listView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		listView.setOnRefreshListener(new CommentRefreshListener(this));
		listView.setOnLoadMoreListener(new CommentLoadMoreListener(this));
	}

	private void findViews() {
		listView = (MyListView) findViewById(R.id.listview_comment);
		commentInput = (EditText) findViewById(R.id.et_comment);
		sendButton = (TextView) findViewById(R.id.tv_sent_comment);
		replyLayout = (RelativeLayout) findViewById(R.id.rl_comment_comment);
		rootLayout = (ResizeRelativeLayout) findViewById(R.id.rl_activity_view);
		replyLayout.setVisibility(View.GONE); // 回复栏在点了某条评论的回复后才出现
	}

	/* 查询评论 */
	final void loadComments() {
		// Common parameters go out as request headers, while item_id and page_no go in the POST
		// body. The response is handled by ReviewListCallback, and this method only starts the
		// loading indicator.
		AppUtils.log("------>httpRequest_item_review_list()");
		AppUtils.showLoading(this);
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> appPostParams = AppUtils.getCommonParams();
		for (BasicNameValuePair param : appPostParams) {
			params.addHeader(param.getName(), param.getValue());
		}
		params.addBodyParameter("item_id", itemId);
		params.addBodyParameter("page_no", pageNo + "");

		AppUtils.log("----item_id=" + itemId);
		HttpUtils httpClient = new HttpUtils();
		httpClient.send(HttpRequest.HttpMethod.POST,
				"https://api.service.example/api/item/review-list", params,
				new ReviewListCallback(this));
	}

	/**
	 * Treats an "error" value of 0 as success. Page 1 or below replaces the whole list with the
	 * parsed rows, and any later page appends to it: pageNo 1 gives only the new rows, pageNo 3
	 * adds them after pages 1 and 2. A nonzero error or malformed JSON shows the raw result as an
	 * error.
	 */
	final void parseComments(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("error") == 0) {
				pageCount = jsonObject.getInt("page_count");
				List<MyComment> rows = JsonListParser.parse(jsonObject
						.getJSONArray("rows").toString(),
						new CommentListType(this));
				if (pageNo <= 1) {
					comments = rows;
				} else {
					comments.addAll(rows);
				}
				// On page 1 comments is whatever the parser returned, so the snapshot and redraw
				// happen only when that is not null.
				if (comments != null) {
					commentsCopy = new ArrayList<MyComment>();
					commentsCopy.addAll(comments);
					adapter.notifyDataSetChanged();
				}
			} else {
				AppUtils.showError(this, result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showError(this, result);
		}
	}

	/**
	 * Replies to the review at replyIndex, which the reply icon tap sets, so that tap must come
	 * first; the typed text is passed on to the callback for local display.
	 */
	private void sendReply(final String content) {
		AppUtils.log("------>httpRequest_item_review_reply_add()");
		AppUtils.showLoading(this);
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> appPostParams = AppUtils.getCommonParams();
		for (BasicNameValuePair param : appPostParams) {
			params.addHeader(param.getName(), param.getValue());
		}
		params.addBodyParameter("review_id", comments.get(replyIndex).getReview_id());
		params.addBodyParameter("content", content);

		AppUtils.log("----item_id=" + itemId);
		HttpUtils httpClient = new HttpUtils();
		httpClient.send(HttpRequest.HttpMethod.POST,
				"https://api.service.example/api/item/review-reply-add", params,
				new ReplyAddCallback(this, content));
	}

	/**
	 * Static entry point that gives the reply callback access to the private handler.
	 */
	static void onReplyResult(CommentActivity activity, String result, String content) {
		activity.handleReplyResult(result, content);
	}

	/**
	 * The local list is changed only when the server reports success and reply mode is still
	 * active.
	 */
	private void handleReplyResult(String result, String content) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("error") == 0 && replyIndex >= 0) {
				// If a padding row was added for the keyboard, dropping it undoes the shift;
				// otherwise the list is scrolled back by the stored offset.
				if(padHeight>0){
					comments.remove(paddingComment);
					padHeight=0;
					scrollOffset = 0;
				}else{
					AppUtils.invokeMethod(listView, "trackMotionScroll", new Object[] { scrollOffset, scrollOffset }, new Class[] {
							int.class, int.class });	
					scrollOffset = 0;
				}

				// The new reply is built from the session's member id and name and put at index 0,
				// so it shows first under its review.
				List<HashMap<String, String>> replies = comments.get(replyIndex)
						.getReply_rows();
				HashMap<String, String> replyMap = new HashMap<String, String>();
				replyMap.put("review_id", comments.get(replyIndex)
						.getReview_id());
				replyMap.put("content", content);
				UserSession userSession = UserSession.getInstance();
				replyMap.put("member_id", userSession.getMemberId());
				replyMap.put("name", userSession.getName());
				replies.add(0, replyMap);
				adapter.notifyDataSetChanged();
				commentInput.setText("");
				AppUtils.hideKeyboard(commentInput);
				replyLayout.setVisibility(View.GONE);
				replyIndex = -1;
			}
			// Called whether or not the reply succeeded, after any local update.
			AppUtils.handleResponse(this, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void sendGood(final String reviewId) {
		AppUtils.log("------>httpRequest_item_review_good_add()");
		AppUtils.showLoading(this);
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> appPostParams = AppUtils.getCommonParams();
		for (BasicNameValuePair param : appPostParams) {
			params.addHeader(param.getName(), param.getValue());
		}
		params.addBodyParameter("review_id", reviewId);
		new HttpUtils()
				.send(HttpRequest.HttpMethod.POST,
						"https://api.service.example/api/item/review-good-add",
						params, new GoodAddCallback(this));
	}

	/**
	 * On failure the like shown at tap time is flipped back, using the stored check box and
	 * review.
	 */
	final void handleGoodResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("error") != 0) {
				AppUtils.showError(this, result);
				toggleGood(goodCheckBox, goodComment);
			}
			AppUtils.handleResponse(this, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry point that lets code holding only the activity flip a like.
	 */
	static void onGoodToggle(CommentActivity activity, CheckBox goodCheck, MyComment comment) {
		activity.toggleGood(goodCheck, comment);
	}

	private void toggleGood(CheckBox goodCheck, MyComment comment) {
		// Flips is_good between 0 and 1 ((0+1)%2 = 1, (1+1)%2 = 0), then syncs the box and the
		// count.
		comment.setIs_good((comment.getIs_good() + 1) % 2);
		boolean isChecked = comment.getIs_good() == 1;
		goodCheck.setChecked(isChecked);

		if (isChecked) {
			// Example: liking at 5 shows "6"; unliking at 1 stores 0 and shows an empty label.
			int goodNum = comment.getGood_num() + 1;
			comment.setGood_num(goodNum);
			goodCheck.setText(goodNum + "");
		} else {
			int goodNum = comment.getGood_num() - 1;
			comment.setGood_num(goodNum);
			goodCheck.setText(goodNum == 0 ? "" : goodNum + "");
		}
	}

	/**
	 * Draws two row kinds: a full review, or an empty spacer whose height comes from the padding
	 * row.
	 */
	class CommentAdapter extends BaseAdapter {

		private CommentAdapter() {
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}
		
		@Override
		public int getItemViewType(int position) {
			MyComment comment= comments.get(position);
			// The type comes from the item itself; only the padding row built in onResize is
			// marked VIEW_TYPE_PADDING here.
			return comment.getViewType();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
				final int viewType=getItemViewType(position);
				// Shared field, also set by onResize when it builds the padding row.
				currentComment= comments.get(position);
				switch (viewType) {
				case VIEW_TYPE_COMMENT:
					ViewHolder viewHolder;
					// Recycled rows reuse their cached child views, so only new rows are inflated
					// and looked up.
					if (convertView==null) {
						convertView = getLayoutInflater().inflate(
								R.layout.layout_item_my_comment, null);
						viewHolder = new ViewHolder();
						viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name_my_comment);
						viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_item_desc_my_comment);
						viewHolder.goodCheckBox = (CheckBox) convertView.findViewById(R.id.cb_item_my_comment);
						viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.imgv_item_my_comment);
						viewHolder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_image_item_my_comment);
						viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date_item_my_comment);
						viewHolder.replyImageView = (ImageView) convertView.findViewById(R.id.imgv_reply_item_my_comment);
						viewHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_reply_item_my_comment);
						convertView.setTag(viewHolder);
					}else {
						viewHolder=(ViewHolder) convertView.getTag();
					}
					viewHolder.dateView.setText(currentComment.getDate());
					viewHolder.nameView.setText(currentComment.getName());
					viewHolder.descView.setText(currentComment.getContent());
					int goodNum=currentComment.getGood_num();
					viewHolder.goodCheckBox.setText(goodNum == 0 ? "": goodNum + "");
					viewHolder.goodCheckBox.setChecked(currentComment.getIs_good() == 1);
					// The tag ties the box to the review it shows now, so a click on a recycled
					// row acts on the correct review.
					viewHolder.goodCheckBox.setTag(currentComment);
					ImageLoader.getInstance().display(viewHolder.avatarView, currentComment.getAvatar());
					renderReplies(viewHolder.replyLayout, currentComment.getReply_rows());
					renderImages(viewHolder.imagesLayout,  currentComment.getImages(),  currentComment.getThumb_images());
					// Listeners are set again on every bind so that they use this row's current
					// position.
					viewHolder.avatarView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (UserSession.getInstance().getMemberToken() != null) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString(
										"member_id",
										comments.get(position)
												.getMember_id());
								intent.putExtras(bundle);
								intent.setClass(CommentActivity.this,
										MemberProfileActivity.class);
								startActivity(intent);
							}
						}
					});
					viewHolder.goodCheckBox.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The request is sent and the like is flipped at once, without
								// waiting; handleGoodResult flips it back if the server refuses.
								if (UserSession.getInstance().getMemberToken() != null) {
									CheckBox goodCheck = (CheckBox) v;
									goodComment = (MyComment) goodCheck.getTag();
									sendGood(goodComment.getReview_id());
									CommentActivity.this.goodCheckBox = goodCheck;
									toggleGood(goodCheckBox, goodComment);
								} else {
									((CheckBox) v).setChecked(!((CheckBox) v).isChecked()); // 未登录：撤回这次勾选
									Intent intent = new Intent();
									intent.setClass(CommentActivity.this,
											SinaLoginActivity.class);
									startActivity(intent);
									overridePendingTransition(
											R.anim.anim_in_from_bottom,
											android.R.anim.fade_out);
								}
							}
						});
					viewHolder.replyImageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reply mode and the scroll base must be set before the keyboard
								// opens, because onResize reads both.
								replyIndex = position;
								scrollBase=listView.computeVerticalScrollOffset();
								replyLayout.setVisibility(View.VISIBLE);
								AppUtils.showKeyboard(commentInput);
							}
						});
					break;
				case VIEW_TYPE_PADDING:
					PaddingHolder paddingHolder;
					if(convertView==null){
						convertView=getLayoutInflater().inflate(
								R.layout.layout_item_my_comment_view, null);
						paddingHolder=new PaddingHolder();
						paddingHolder.paddingView=convertView.findViewById(R.id.view_padding_item_my_comment);
						convertView.setTag(paddingHolder);
					}else{
						paddingHolder=(PaddingHolder) convertView.getTag();
					}
					// The spacer is the padding height plus the header height; for example a 320
					// px pad with a 150 px header gives 470 px.
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, currentComment.getHeight() + LifeService.headerHeight);
					paddingHolder.paddingView.setLayoutParams(params);
					break;
				default:
					break;
				}

		
		return convertView;
		}
		
		class ViewHolder{
			TextView nameView;
			TextView descView;
			CheckBox goodCheckBox;
			CircleImageView avatarView;
			LinearLayout imagesLayout;
			TextView dateView;
			ImageView replyImageView;
			LinearLayout replyLayout;
		}
		
		class PaddingHolder{
			View paddingView;
		}

		/**
		 * Shows one square thumbnail per entry in images and hides the layout when there are none;
		 * thumb_images must be at least as long as images.
		 */
		private void renderImages(LinearLayout imagesLayout,
				final List<String> images, final List<String> thumb_images) {
			imagesLayout.removeAllViews();
			if (images != null && images.size() > 0) {
				imagesLayout.setVisibility(View.VISIBLE);
			} else {
				imagesLayout.setVisibility(View.GONE);
				return;
			}
			int widthOfGridViewItem = AppUtils.getGridItemWidth();

			for (int i = 0; i < images.size(); i++) {
				View itemView = View
						.inflate(CommentActivity.this,
								R.layout.layout_no_scroll_gridview_image_item,
								null);
				ImageView imageView = (ImageView) itemView
						.findViewById(R.id.imgv_layout_gridview_item);
				// Square side taken from the grid item width, with a 20 px gap on the right.
				LayoutParams params = new LayoutParams(widthOfGridViewItem,
						widthOfGridViewItem);
				params.setMargins(0, 0, 20, 0);
				imageView.setLayoutParams(params);

				ImageLoader.getInstance().display(imageView, thumb_images.get(i));

				final int index = i;
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Both lists are copied into ArrayLists, since the bundle stores only
						// ArrayList string lists.
						bundle.putStringArrayList("images", new ArrayList<String>(images));
						bundle.putStringArrayList("thumb_images", new ArrayList<String>(thumb_images));
						bundle.putInt("position", index);
						intent.putExtras(bundle);
						intent.setClass(CommentActivity.this,
								ScanImageActivity.class);
						CommentActivity.this.startActivity(intent);
						overridePendingTransition(R.anim.zoom_enter,
								R.anim.zoom_exit);
					}
				});
				imagesLayout.addView(itemView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_i_want_comment:
			// A user who is not signed in goes to login; a signed-in user opens the publish screen
			// for this item.
			if (UserSession.getInstance().getMemberToken() == null) {
				Intent intent = new Intent();
				intent.setClass(CommentActivity.this, SinaLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_in_from_bottom,
						android.R.anim.fade_out);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, PublishedActivity.class);
				intent.putExtra("item_id", itemId);
				startActivity(intent);
			}
			break;
		case R.id.tv_sent_comment:
			String content = commentInput.getText().toString();
			// Empty text shows a toast instead of sending.
			if (!content.isEmpty()) {
				sendReply(content);
			} else {
				AppUtils.showToast(this, R.string.not_empty);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first leaves reply mode, clearing the input and hiding the bar, and finishes the
		// activity only when not replying; the key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 监听到返回按钮点击事件
			if (replyIndex == -1) {
				finish();
			} else {
				replyIndex = -1;
				commentInput.setText("");
				replyLayout.setVisibility(View.GONE);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Reacts to root-layout size changes, with a smaller height taken to mean the keyboard opened.
	 */
	public class ResizeListener implements ResizeRelativeLayout.OnResizeListener {

		@Override
		public void onResize(int w, int h, int oldw, int oldh) {
			// Size changes are ignored unless a reply is in progress.
			if(replyIndex >=0){
				if (oldh > h) {// 软键盘弹出
					int inputBarHeight= replyLayout.getMeasuredHeight();//输入框高度
					int headerHeight=LifeService.headerHeight;//头部高度
					
					AppUtils.log("----输入框高度，inputBarHeight="+inputBarHeight);
					
					// Example: oldh 1800, h 1000 and a 120 px bar give a shift of 920; with
					// scrollBase 300 and header 150, scrollOffset is 920 + 300 − 150 = 1070.
					int shiftHeight = oldh -h + inputBarHeight;
					int itemEndPoint=ListPositionHelper.getItemEnd(listView, replyIndex);//获取回复对应项的结束位置
					//计算偏移量
					scrollOffset= shiftHeight+scrollBase-headerHeight;
					// If the review still ends below the shifted area, scrolling alone is enough.
					// Otherwise, for example an item end of 600 against a shift of 920, a 320 px
					// padding row is appended first so there is room to scroll.
					if(itemEndPoint - shiftHeight >0){
						AppUtils.invokeMethod(listView, "trackMotionScroll", new Object[] { -scrollOffset, -scrollOffset }, new Class[] {
								int.class, int.class });					
					}else{
						// 列表下方空间不足时，追加一个占位项，使输入框不遮住该项
						padHeight=Math.abs(itemEndPoint - shiftHeight)   ;
						currentComment=new MyComment();
						paddingComment=currentComment;
						currentComment.setHeight(padHeight);
						currentComment.setViewType(VIEW_TYPE_PADDING);
						comments.add(currentComment);
						adapter.notifyDataSetChanged();
						AppUtils.invokeMethod(listView, "trackMotionScroll", new Object[] { -scrollOffset, -scrollOffset }, new Class[] {
								int.class, int.class });
					}
						
				  } else {// 软键盘收起
					  // The keyboard has closed, so the list scrolls back by the stored offset,
					  // and any padding row is also removed.
					  if(padHeight>0){
						AppUtils.invokeMethod(listView, "trackMotionScroll", new Object[] { scrollOffset, scrollOffset }, new Class[] {
								int.class, int.class });
		        		//移除占位项（之后加载的页可能排在它后面）
						comments.remove(paddingComment);
						adapter.notifyDataSetChanged();
						padHeight=0;
						scrollOffset=0;
					}else {
						AppUtils.invokeMethod(listView, "trackMotionScroll", new Object[] { scrollOffset, scrollOffset }, new Class[] {
								int.class, int.class });
						scrollOffset=0;
					}
				  
				 }
			}
			
		}
	}

	/**
	 * Draws each reply as one line, "name：content": the name is black and clickable, the content
	 * gray.
	 */
	private void renderReplies(LinearLayout repliesLayout,
			List<HashMap<String, String>> replies) {
		repliesLayout.removeAllViews();
		if (replies != null && replies.size() > 0) {
			repliesLayout.setVisibility(View.VISIBLE);
		} else {
			repliesLayout.setVisibility(View.GONE);
			return;
		}
		for (int i = 0; i < replies.size(); i++) {
			HashMap<String, String> reply = replies.get(i);
			View replyView = LinearLayout.inflate(CommentActivity.this,
					R.layout.layout_reply_comment_item, null);
			TextView replyTextView = (TextView) replyView
					.findViewById(R.id.tv_reply_comment_item);
			SpannableString nameSpan = new SpannableString(
					reply.get("name") + "：");
			SpannableString contentSpan = new SpannableString(
					reply.get("content"));
			nameSpan.setSpan(new NameSpan(reply), 0, nameSpan.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			nameSpan.setSpan(new ForegroundColorSpan(Color.BLACK),
					0, nameSpan.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentSpan.setSpan(new ForegroundColorSpan(AppUtils.getColor(this,
							R.color.gray_text)), 0, contentSpan.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyTextView.append(nameSpan);
			replyTextView.append(contentSpan);
			// LinkMovementMethod is needed for the ClickableSpan on the name to get taps.
			replyTextView.setMovementMethod(LinkMovementMethod.getInstance());
			repliesLayout.addView(replyView);
		}
	}

	/**
	 * Clickable reply-author name that opens that member's profile, or login when not signed in.
	 */
	public class NameSpan extends ClickableSpan {
		private HashMap<String, String> userInfo;

		public NameSpan(HashMap<String, String> userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void onClick(View v) {
			if (UserSession.getInstance().getMemberToken() != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("member_id", userInfo.get("member_id"));
				intent.putExtras(bundle);
				intent.setClass(CommentActivity.this, MemberProfileActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(CommentActivity.this, SinaLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_in_from_bottom,
						android.R.anim.fade_out);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Sets the text to the link color without calling super, so the default underline is
			// not drawn.
			ds.setColor(ds.linkColor);
		}
	}
}
