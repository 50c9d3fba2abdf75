/*
 * Shows the reviews of one item as a paged list, lets the user post a review, and toggles a "good"
 * mark on each review. Setup reads the item id and the "isShow" flag from the launching intent,
 * then wires the views, adapter and list listeners; every resume reloads from page 1. Each request
 * is a POST through HttpUtils with a callback object bound to this activity, and the raw replies
 * are read by parseReviewList, handleGoodResult and handleReviewAdded. The comments list is shared
 * with CommentAdapter, which renders it, and pageNo, pageCount and currentPageNo hold the paging
 * state between requests.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.MyComment;

import com.lidroid.xutils.http.client.HttpRequest;
import com.google.gson.Gson;
import com.meg7.widget.CircleImageView;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.view.MyListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class Comment extends Activity implements OnClickListener, ActivityBase {

	MyListView listView;
	private TextView sendButton;
	private EditText commentInput;
	private String itemId;
	
	/**
	 * Rows rendered by the adapter; parseReviewList replaces this list for the first page and
	 * appends to it for later pages.
	 */
	List<MyComment> comments = new ArrayList<MyComment>();
	/**
	 * Page number sent with the next review-list request; onResume and a successful post reset it
	 * to 1.
	 */
	int pageNo = 1;
	/**
	 * pageCount and currentPageNo keep the values from the last successful review-list reply.
	 */
	int pageCount = 1;
	/**
	 * Checkbox and comment of the pending good toggle; handleGoodResult flips this same pair back
	 * when the server refuses it.
	 */
	CheckBox goodCheckBox;
	MyComment goodComment;
	private int currentPageNo = 1;
	/**
	 * True when the launcher asked, through the "isShow" extra, for the input to take focus with
	 * the keyboard shown.
	 */
	private boolean showInput;
	
	private CommentAdapter adapter;
	/**
	 * Comment most recently bound by getView; it is reassigned for every row drawn.
	 */
	private MyComment currentComment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PushAgent.getInstance(this).onAppStart();
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		this.initActionBar();
		// readIntent and findViews must run before setupViews, which reads showInput and uses the
		// views they assign.
		readIntent();
		findViews();
		
		setupViews();
	}

	/**
	 * Replaces the action bar with a custom layout holding the comment title and a back button
	 * routed to onClick.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mTitleView = getLayoutInflater().inflate(R.layout.actionbar_pop_merchant_list, null);
		actionBar.setCustomView(mTitleView,
				new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageButton backButton = (ImageButton)mTitleView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView)mTitleView.findViewById(R.id.tv_title);
		titleText.setText(MyApplication.getContext().getResources().getString(R.string.title_comment));
	}

	/**
	 * Loading here rather than in onCreate refreshes the list on first show and on every return,
	 * for example after the login screen, always starting again from page 1.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		pageNo = 1;
		loadReviews();
	}
	
	private void readIntent(){
		Intent intent = getIntent();
		showInput = intent.getBooleanExtra("isShow", false);
		itemId = intent.getStringExtra("item_id");
	}
	
	private void setupViews() {
		AppUtils.setupActivity(this);
		if (showInput) {
			commentInput.requestFocus();
			AppUtils.showKeyboard(commentInput);
		}
		sendButton.setOnClickListener(this);
		adapter = new CommentAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new CommentListRefreshListener(this));
		listView.setOnLoadMoreListener(new CommentLoadMoreListener(this));
		
	}
	
	private void findViews() {
		listView = (MyListView) findViewById(R.id.listview_comment);
		sendButton = (TextView) findViewById(R.id.tv_send);
		commentInput = (EditText) findViewById(R.id.et_comment);
	}
	
	/**
	 * Posts item_id and page_no to the review-list endpoint; the shared common parameters go out
	 * as HTTP headers, not body fields.
	 */
	final void loadReviews() {
		AppUtils.log("------>httpRequest_item_review_list()");
		AppUtils.showLoading(this);
		RequestParams params = new RequestParams();
		
		List<BasicNameValuePair> commonParams = AppUtils.getCommonParams();
		for (BasicNameValuePair p : commonParams) {
			params.addHeader(p.getName(), p.getValue());
		}
		params.addBodyParameter("item_id", itemId);
		params.addBodyParameter("page_no", pageNo + "");
		HttpUtils request = new HttpUtils();
		request.send(HttpRequest.HttpMethod.POST, "https://mobapi.example/api/item/review-list", params, new CommentListCallback(this));
	}

	/**
	 * Only a reply whose "error" is 0 changes any state; other codes are ignored here and
	 * malformed JSON is only logged. The server's current_page_no, not pageNo, picks the merge:
	 * for example, a reply for page 2 is added after the rows already held, while a reply for page
	 * 1 replaces the whole list.
	 */
	final void parseReviewList(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				pageCount = json.getInt("page_count");
				currentPageNo = json.getInt("current_page_no");
				JSONArray rowsArray = json.getJSONArray("rows");
				Gson gson = new Gson();
				List<MyComment> rows = gson.fromJson(rowsArray.toString(), new MyCommentListType(this).getType());
				if (currentPageNo > 1) {
					comments.addAll(rows); // 加载更多：接在已有的页后面
				} else {
					// Replacing the reference is enough for the adapter, which reads the outer
					// comments field on every call.
					comments = rows;
				}
				if (comments != null) {
					adapter.notifyDataSetChanged();
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends only the review id; the on-screen toggle is left as it is, and handleGoodResult undoes
	 * it only on failure.
	 */
	final void postGoodAdd(String reviewId) {
		AppUtils.log("------>httpRequest_item_review_good_add()");
		AppUtils.showLoading(this);
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> commonParams = AppUtils.getCommonParams();
		for (BasicNameValuePair p : commonParams) {
			params.addHeader(p.getName(), p.getValue());
		}
		params.addBodyParameter("review_id", reviewId);
		
		HttpUtils request = new HttpUtils();
		request.send(HttpRequest.HttpMethod.POST, "https://mobapi.example/api/item/review-good-add", params, new GoodAddCallback(this));
	}
	
	final void handleGoodResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				AppUtils.handleResponse(this, json);
			} else {
				AppUtils.showError(this, result);
				// toggleGood is its own inverse: called twice on one pair, is_good returns to its
				// old value and good_num goes up then down by one.
				toggleGood(goodCheckBox, goodComment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the item id and the text as typed to the review-add endpoint.
	 */
	private void postReview(String content) {
		AppUtils.log("------>httpRequest_item_review_add()");
		AppUtils.showLoading(this);
		RequestParams params = new RequestParams();
		
		List<BasicNameValuePair> commonParams = AppUtils.getCommonParams();
		for (BasicNameValuePair p : commonParams) {
			params.addHeader(p.getName(), p.getValue());
		}
		params.addBodyParameter("item_id", itemId);
		params.addBodyParameter("content", content);
		HttpUtils request = new HttpUtils();
		request.send(HttpRequest.HttpMethod.POST, "https://mobapi.example/api/item/review-add", params, new ReviewAddCallback(this));
	}
	
	final void handleReviewAdded(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				AppUtils.handleResponse(this, json);
				AppUtils.hideKeyboard(commentInput);
				commentInput.setText("");
				// After a successful post the input is cleared and the list reloads from page 1,
				// so the new review appears in a freshly fetched first page.
				pageNo = 1;
				loadReviews();
			} else {
				AppUtils.showError(this, response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flips is_good between 0 and 1 with (x + 1) % 2, sets the box to match, then moves good_num
	 * one step the same way and shows it as the box text. Example: is_good 0 with good_num 5
	 * becomes is_good 1, box checked, text "6"; a second call gives back 0 and "5".
	 */
	final void toggleGood(CheckBox v, MyComment comment) {
		comment.setIs_good((comment.getIs_good() + 1) % 2);
		v.setChecked(comment.getIs_good() == 1);
		if (v.isChecked()) {
			comment.setGood_num(comment.getGood_num() + 1);
			v.setText(comment.getGood_num() + "");
		} else {
			comment.setGood_num(comment.getGood_num() - 1);
			v.setText(comment.getGood_num() + "");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_send:
			// Without a member token the user is sent to the login screen and nothing is posted.
			if (UserSession.getInstance().getMemberToken() == null) {
				Intent intent = new Intent();
				intent.setClass(this, SinaLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
				break;
			}
			String content = commentInput.getText().toString();
			// Only an empty string is refused; text made of spaces is posted as typed.
			if (content.isEmpty()) {
				AppUtils.showToast(this, R.string.not_empty);
				break;
			}
			postReview(content);
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the outer activity's comments field directly, so a replaced list is seen on the next
	 * notifyDataSetChanged; the private constructor keeps creation inside the activity.
	 */
	class CommentAdapter extends BaseAdapter {

		/**
		 * Lets code that holds only this adapter reach the enclosing activity.
		 */
		final Comment comment = Comment.this;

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
			// Row ids are positions, so they change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			currentComment = comments.get(position);
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder kept in its tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.layout_item_my_comment, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_name_my_comment);
				holder.descText = (TextView) convertView.findViewById(R.id.tv_item_desc_my_comment);
				holder.goodBox = (CheckBox) convertView.findViewById(R.id.cb_item_my_comment);
				holder.avatarView = (CircleImageView) convertView.findViewById(R.id.imgv_item_my_comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(currentComment.getName());
			holder.descText.setText(currentComment.getContent());
			holder.goodBox.setText(currentComment.getGood_num() + "");
			holder.goodBox.setChecked(currentComment.getIs_good() == 1);
			// Each box carries its own row's comment in the tag. GoodCheckClickListener receives only
			// the adapter and rows are recycled, so the tag is how a click finds the right
			// comment.
			holder.goodBox.setTag(currentComment);

			ImageLoader.getInstance().display(holder.avatarView, currentComment.getAvatar());
			// Listeners are set again on every bind because a recycled row now shows a different
			// position.
			convertView.setOnClickListener(new MemberProfileClickListener(this, position));
			holder.goodBox.setOnClickListener(new GoodCheckClickListener(this));
			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			TextView descText;
			CheckBox goodBox;
			CircleImageView avatarView;
		}

	}
}
