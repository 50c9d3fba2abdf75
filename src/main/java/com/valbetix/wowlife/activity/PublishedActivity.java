/*
 * Lets the user write review text with up to three pictures for the item whose id arrives in the
 * intent, then posts both. Picked images live in the static SelectedImages lists.
 * GridAdapter.reload starts a background thread that turns each newly added path into a reduced
 * bitmap and a JPEG copy under ImageFileUtil.saveDir, then redraws the grid through a Handler.
 * Send rebuilds the JPEG file names from SelectedImages.paths and submits them with the text. A
 * successful response clears the shared selection and returns to CommentActivity.
 */
package com.valbetix.wowlife.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.example.choosepic.util.ImageFileUtil;
import com.example.choosepic.util.PicPopupHelper;
import com.example.choosepic.util.PicResultHandler;
import com.example.choosepic.util.SelectedImages;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class PublishedActivity extends Activity implements View.OnClickListener, ActivityBase {
	GridView picGrid;
	TextView contentView;
	TextView numberView;
	GridAdapter picAdapter;
	
	private TextView sendButton;
	
	private TextView cancelButton;
	
	private String itemId;
	
	private String content;
	
	private static final int NONE = 0;
	Context context = this;
	String cameraPath = "";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectimg);
		getItemIdFromIntent();
		bindViews();
		setClickListeners();
		initGrid();
	}

	private void getItemIdFromIntent() {
		// getStringExtra gives null when the extra is absent; that value is then posted unchanged
		// as item_id.
		itemId = getIntent().getStringExtra("item_id");
	}
	
    private void bindViews() {
    	picGrid = (GridView) findViewById(R.id.noScrollgridview);
    	sendButton = (TextView) findViewById(R.id.activity_selectimg_send);
  	    cancelButton = (TextView) findViewById(R.id.activity_selectimg_cancel);
  	    contentView = (TextView) findViewById(R.id.activity_selectimg_et);
  	    numberView =(TextView) findViewById(R.id.activity_selectimg_tv_num);
	}
	
	private void setClickListeners() {
		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
    public void initGrid() {
    	contentView.addTextChangedListener(textWatcher);
    	// Send starts disabled and is enabled only once the text field is non-empty.
    	updateSendButton(false);
    	
        picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        picAdapter = new GridAdapter(this);
        picAdapter.reload();
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
                // The extra last cell is the add button. With 2 pictures, tapping position 2 opens
                // the photo menu; with 3 it shows the limit toast. Tapping a picture cell does
                // nothing.
                if (SelectedImages.bitmaps.size() == position) {//添加
                	
                	if(SelectedImages.bitmaps.size()<3)
                	  showPhotoMenu(v);
                	else
                		Toast.makeText(context, "最多选择3张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    private void showPhotoMenu(View view){
    	
    	String[] titles = getResources().getStringArray(R.array.array_photp);
    	PicPopupHelper.showMenu(context, titles, view, new PhotoMenuListener(this));
    }
	
    /**
     * Returns "" for null and otherwise returns the text unchanged.
     */
    public String nullToEmpty(String text)
    {
    	if(text==null)
    	{
    		 
    		return "";
    	}else{
    		for(int i=text.length()-1;i>0;i--)
        	{
        		text.charAt(i);
        	}
        	return text;
    		
    	}
    	
    }
	
	@Override
	protected void onRestart() {
		// Reloading here picks up images chosen while another screen was in front; only paths past
		// SelectedImages.count are processed, so repeated reloads do not duplicate bitmaps.
		picAdapter.reload();
		super.onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PicResultHandler.handleResult(requestCode, resultCode, data, NONE, cameraPath, context);
		picAdapter.reload(); // 结果在 onRestart 之后才到
	}
	
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean editable;
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean getEditable() {
			return editable;
		}
		
		public void setEditable(boolean editable) {
			if(this.editable != editable) {
				this.editable = editable;
			} 
		}

		public void reload() {
			startLoadingThread();
		}

		@Override
		public int getCount() {
			return (SelectedImages.bitmaps.size() + 1);
		}

		
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == SelectedImages.bitmaps.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				// With three pictures the add cell sits at position 3 and is hidden, which
				// enforces the limit visually.
				if (position == 3) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.imageView.setImageBitmap(SelectedImages.bitmaps.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView imageView;
		}

		/**
		 * Created while the adapter is built on the main thread in initGrid, so handleMessage runs
		 * there; message 1 redraws the grid after the loading thread finishes.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					picAdapter.notifyDataSetChanged();
				break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Both onRestart and onActivityResult call this, so two threads can run at once. Locking
		 * on paths and advancing the shared count inside the lock makes each path decoded and
		 * saved only once.
		 */
		public void startLoadingThread() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 新选的图片（count 之后的）转成缩略图，并存为 saveDir 下的 JPEG，发送时上传
					synchronized (SelectedImages.paths) {
					for (; SelectedImages.count < SelectedImages.paths.size(); SelectedImages.count++) {
						String path = SelectedImages.paths.get(SelectedImages.count);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						// The sample size shrinks the longer side to about 1000 px: a 4000x3000
						// photo gives 4000/1000 = 4, while anything under 2000 px gives 1 and is
						// decoded at full size.
						options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
						options.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeFile(path, options);
						SelectedImages.bitmaps.add(bitmap);
						new File(ImageFileUtil.saveDir).mkdirs();
						try {
							// The copy is named after the source file's base name with ".JPEG", so
							// /dir/a.png becomes saveDir + "a.JPEG". onClick rebuilds names the
							// same way, so both must change together.
							FileOutputStream out = new FileOutputStream(ImageFileUtil.saveDir
									+ path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")) + ".JPEG");
							bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					}
					// Sent even when no new path was processed, so the grid is always redrawn.
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.activity_selectimg_cancel) {
			finish();
		} else if (id == R.id.activity_selectimg_send) {
				List<String> filePathList = new ArrayList<String>();
				String filename;
				for (int j = 0; j < SelectedImages.paths.size(); j++) {
				  filename = SelectedImages.paths.get(j).substring(
							SelectedImages.paths.get(j).lastIndexOf("/") + 1,
							 SelectedImages.paths.get(j).lastIndexOf("."));
				 filePathList.add(ImageFileUtil.saveDir + filename + ".JPEG");
				}
				List<File> files = new ArrayList<File>();
				for (int j = 0; j < filePathList.size(); j++) {
					files.add(new File(filePathList.get(j)));
				}
				content = contentView.getText().toString();
				submitReview(itemId, content, files);
				
		}
	}
	
	/**
     * 文字编辑监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {        
        
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
        	// Enables send exactly when the text is non-empty, and shows the current character
        	// count.
        	updateSendButton(s.length() > 0);
            
            int number = contentView.length();
            numberView.setText(number + "");                
        }

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}  
	};
	
	private void updateSendButton(boolean enable) {
		if(enable) {
			sendButton.setTextColor(AppUtils.getColor(context, R.color.white));
		} else {
			sendButton.setTextColor(AppUtils.getColor(context, R.color.gray));
		}
		sendButton.setEnabled(enable);
	}

	/**
	 * Shows the loading dialog and sends the common parameters as headers. Pictures are attached
	 * as image0, image1 and so on, in selection order, and the response goes to
	 * PublishedReviewAddCallback.
	 */
	private void submitReview(String itemId, String content, List<File>files) {
		AppUtils.log("------>httpRequest_item_review_add()");
		
		AppUtils.showLoading(this);
		RequestParams params = new RequestParams();
			
		List<BasicNameValuePair> paramList = AppUtils.getCommonParams();
		for(BasicNameValuePair pair : paramList) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		
		params.addBodyParameter("item_id", itemId);
		params.addBodyParameter("content", content + "");
		
		for(int i=0; i< files.size(); i++) {
			params.addBodyParameter("image" + i, files.get(i));
		}
		
		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://mobapi.app.example/api/item/review-add", params, 
				new PublishedReviewAddCallback(this));
	}
	
	/**
	 * On success, resets the static selection, including count, so the next screen starts empty.
	 * It then deletes the saved JPEGs and returns to CommentActivity with the item_id.
	 * handleResponse runs for every readable response, whether it succeeded or not.
	 */
	final void handleSubmitResult(String json) {
		try {			
			JSONObject rootObj = new JSONObject(json);
			int errorCode = rootObj.getInt("error");
			if(errorCode==0)
			{
				SelectedImages.count=0;
				SelectedImages.bitmaps.clear();
				SelectedImages.paths.clear();
				ImageFileUtil.deleteDir();
		        Intent intent = new Intent();
		        intent.putExtra("item_id",itemId);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // 回到原来的点评页（onNewIntent）
				intent.setClass(PublishedActivity.this, CommentActivity.class);
				startActivity(intent);
				finish();
			}
			AppUtils.handleResponse(context, rootObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
