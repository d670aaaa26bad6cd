/*
 * Shows and edits the signed-in user's profile. On create it fetches the profile from the server
 * and fills in the nickname, sex, phone number, avatar, a QR code of the account and a credit
 * marker. The nickname (edited in a dialog) and the sex (picked on a wheel popup) are each posted
 * as a single key/value form field. The avatar goes from the gallery or camera to the system
 * cropper, then to a multipart upload on a background task. The fields origUri, cropUri,
 * protraitPath and protraitFile carry the image between these activity-result steps and are kept
 * across recreation through the instance state. Logout clears cookies, stops the socket service
 * and wipes stored user info.
 */
package com.hl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hl.R;
import com.hl.bean.MyInFoBean;
import com.hl.bean.MyInFoDataBean;
import com.hl.service.SocketService;
import com.hl.util.DensityUtils;
import com.hl.util.FileUtils;
import com.hl.util.GsonRequest;
import com.hl.util.ImageUtils;
import com.hl.util.KLCookies;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.StringUtils;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.Utils;
import com.hl.util.WebApi;
import com.hl.widget.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every control and popup button; onClick tells them apart
 * by comparing view identity.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set in initView, so initView must run before initData, which reads it for the network check
	 * and the toasts.
	 */
	private Context mContext;
	
	private String tag = "UserInfoActivity";
	
	// 裁剪大小
	private static final int CROP = 200;
	/**
	 * URI the camera writes to; it is handed to the cropper when the camera returns, because the
	 * camera's result intent is not read here.
	 */
	private Uri origUri;
	/**
	 * Crop output URI, reassigned by getUploadTempFile each time a crop starts.
	 */
	private Uri cropUri;
	/**
	 * File the upload reads; after a crop is started it points at the crop output, not the
	 * original photo.
	 */
	private File protraitFile;
	/**
	 * Absolute path of protraitFile; an empty value makes uploadNewPhoto report failure instead of
	 * uploading.
	 */
	private String protraitPath;
	
	// 请求代码，表示裁剪完成
	private static final int REQUEST_CODE_CROP = 0;
	// 请求代码，表示拍照
	private static final int REQUEST_CODE_CAMERA = 1;
	// 请求代码，表示选取照片
	private static final int REQUEST_CODE_IMAGE = 2;
	
	// 保存头像的目录名
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/XM2/Portrait/";
	
	// 上传服务器的头像
	private Bitmap protraitBitmap;
	
	private RelativeLayout mRootLayout;
	
	private RelativeLayout myqrcode, changepwd, sex_choose;
	
	/**
	 * Index into sexargs, updated by the wheel listener; it stays 0 until the wheel is moved.
	 */
	private int sexvalue_pos;
	/**
	 * Index 0 and index 1 are the wheel items; the loaded profile maps a "false" sex value to
	 * index 1 and every other value to index 0.
	 */
	private String sexargs[] = { "男", "女" };
	
	private TextView title_name, back_button, nickname, phonenum, qrcode_username,sex_value,
			head_pic, head_camera, head_cancel, personal_seekbar_text;
	private ImageView personal_qrcode_image;
	private CircularImageView mCircularHeadView, mCircularQrcodeView;
	private PopupWindow mPopupWindow_head, mPopupWindow_sex, mPopupWindow_qrcode;
	
	
	/**
	 * Full display width in pixels, used to place the credit marker and its label horizontally.
	 */
	private int screenWidth;
	private Button wheel_sexitem_ok,user_logout;
	private AbstractWheel mAbstractWheelSex;
	private ArrayWheelAdapter<String> mSexAdapter;
	
	
	private AlertDialog mAlertDialog;
	private EditText mEditText_Nickname;
	private Button button_cancel,button_ok;
	
	/**
	 * prefix, charsetName and isEncrypt shape the multipart body built in GetFormData: "--" before
	 * each boundary, UTF-8 text parts, and "0" sent as the KLIsEn field.
	 */
	private String prefix="--";
	private String charsetName = "utf-8";
	private String isEncrypt = "0";
	private ImageView personal_seekbar_image;
	
	
	/**
	 * Kept so that a second upload is refused while this one is still running.
	 */
	private UploadNewPhotoTask mUploadNewPhotoTask;

	private DisplayImageOptions options;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera or cropper may push this activity out of memory, so the in-progress image
		// state is restored before the result arrives.
		if (savedInstanceState != null) { // 拍照或裁剪期间页面被回收后重建
			origUri = savedInstanceState.getParcelable("origUri");
			protraitPath = savedInstanceState.getString("protraitPath");
			protraitFile = (File) savedInstanceState.getSerializable("protraitFile");
		}
		setContentView(R.layout.personal_center);
		// Image options for the avatar: a default icon while loading, for an empty URI and on
		// failure, plus memory and disk caching.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.person_icon_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.person_icon_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.person_icon_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 考虑图片的EXIF信息
				.build();// 构建完成
		initView();
		// The popups must be built before initListener, which attaches listeners to head_pic,
		// head_camera, head_cancel and the other views they create.
		initHeadPop();
		initSexPop();
		initQrcodePop();
		initListener();
		initData();
	}
	
	
	private void initData() {
		// Without a network the profile is not requested, and the fields keep their layout
		// defaults.
		if(!NetUtils.isNetworkAvailable(mContext)){
			ToastUtil.show(mContext, R.string.net_off);
			return;
		}
		webMyInfoMethod();
	}


	private void initView() {
		mContext = this;
		
		// Read once here; the credit marker positions in webMyInfoMethod are computed from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mRootLayout = (RelativeLayout) findViewById(R.id.linerview_layout);
		title_name = (TextView) findViewById(R.id.user_title_name);
		title_name.setText(R.string.user_info);
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setText(R.string.back);
		nickname = (TextView) findViewById(R.id.personal_nickname_text);
		phonenum = (TextView) findViewById(R.id.personal_phone);
		changepwd = (RelativeLayout) findViewById(R.id.personal_pwd_reset);
		sex_choose = (RelativeLayout) findViewById(R.id.personal_sex_choose);
		myqrcode = (RelativeLayout) findViewById(R.id.personal_qrcode);
		
		
		
		// Nickname editor, inflated without a parent because it becomes the content of the dialog
		// built below.
		View view=LayoutInflater.from(this).inflate(R.layout.nickname_edit, null);
		mEditText_Nickname=(EditText) view.findViewById(R.id.edittext_nickname);
		button_cancel=(Button) view.findViewById(R.id.button_nickname_cancel);
		button_ok=(Button) view.findViewById(R.id.button_nickname_ok);
		
		mCircularHeadView = (CircularImageView) findViewById(R.id.personal_head);
		
		mAlertDialog=new AlertDialog.Builder(this).setView(view).create();
		// Touching outside does not close the dialog, so it closes only through its cancel or OK
		// button.
		mAlertDialog.setCanceledOnTouchOutside(false);
		sex_value = (TextView) findViewById(R.id.personal_sex_value);
		
		personal_seekbar_image=(ImageView) findViewById(R.id.personal_seekbar_image);
		personal_seekbar_text=(TextView) findViewById(R.id.personal_seekbar_text);
		user_logout=(Button) findViewById(R.id.user_logout);
		
	}	
	
	private void initListener() {
		head_pic.setOnClickListener(this);
		head_camera.setOnClickListener(this);
		head_cancel.setOnClickListener(this);
		changepwd.setOnClickListener(this);
		mCircularHeadView.setOnClickListener(this);
		sex_choose.setOnClickListener(this);
		back_button.setOnClickListener(this);
		nickname.setOnClickListener(this);
		button_cancel.setOnClickListener(this);
		button_ok.setOnClickListener(this);
		myqrcode.setOnClickListener(this);
		user_logout.setOnClickListener(this);
		
	}
	
	
	private void initHeadPop() {
		
		View view = LayoutInflater.from(this).inflate(R.layout.pop_layout_head, null);
		head_pic = (TextView) view.findViewById(R.id.personal_head_pic);
		head_camera = (TextView) view.findViewById(R.id.personal_head_camera);
		head_cancel = (TextView) view.findViewById(R.id.personal_head_cancel);
		
		// A touch that no child view takes dismisses the popup; returning false leaves the event
		// unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionevent) {
				mPopupWindow_head.dismiss();
				return false;
			}
		});
		
		// Focusable, full width, content height, shown later at the bottom of the root layout; the
		// background is semi-transparent black.
		mPopupWindow_head = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		mPopupWindow_head.setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow_head.setBackgroundDrawable(dw);
	}
	
	
	private void initSexPop() {
		
		View view=LayoutInflater.from(this).inflate(R.layout.pop_layout_sex, null);
		mAbstractWheelSex=(AbstractWheel) view.findViewById(R.id.person_sex_wheel);
		wheel_sexitem_ok=(Button) view.findViewById(R.id.person_sex_wheelitem_ok);
		wheel_sexitem_ok.setOnClickListener(this);
		
		// The wheel shows the two sexargs strings, each item using the centered text layout and
		// its text view id.
		mSexAdapter = new ArrayWheelAdapter<String>(this, sexargs);
		mSexAdapter.setItemResource(R.layout.wheel_text_centered);
		mSexAdapter.setItemTextResource(R.id.person_sex_wheeltext);
		mAbstractWheelSex.setViewAdapter(mSexAdapter);
		// Only the index is recorded while the wheel turns; the choice is applied when the OK
		// button is clicked.
		mAbstractWheelSex.addChangingListener(sexwheelListener);
		// Starts on index 0, matching the default of sexvalue_pos.
		mAbstractWheelSex.setCurrentItem(0, true);
		
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow_sex.dismiss();
				return false;
			}
		});
		mPopupWindow_sex=new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		mPopupWindow_sex.setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow_sex.setBackgroundDrawable(dw);
	}
	
	
	private void initQrcodePop() {
		
		View view = LayoutInflater.from(this).inflate(R.layout.personal_qrcode, null);
		qrcode_username = (TextView) view.findViewById(R.id.personal_qrcode_username);
		mCircularQrcodeView = (CircularImageView) view.findViewById(R.id.personal_qrcode_head);
		personal_qrcode_image = (ImageView) view.findViewById(R.id.personal_qrcode_image);
		
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow_qrcode.dismiss();
				return false;
			}
		});
		
		// Unlike the other two popups, this one fills the whole screen in both directions.
		mPopupWindow_qrcode = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		mPopupWindow_qrcode.setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow_qrcode.setBackgroundDrawable(dw);
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore at the top of onCreate; the same three keys must be used on both
		// sides.
		outState.putParcelable("origUri", origUri);
		outState.putString("protraitPath", protraitPath);
		outState.putSerializable("protraitFile", protraitFile);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, photo or crop does nothing, so the upload never starts without a
		// finished crop.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// The cropper has written to protraitFile, which is now uploaded.
			case REQUEST_CODE_CROP:
				uploadNewPhoto();
				break;
	
			// Camera output was written to origUri via EXTRA_OUTPUT, so that URI, not the result
			// intent, is cropped.
			case REQUEST_CODE_CAMERA:
				startActionCrop(origUri);
				break;
	
			// The gallery returns the chosen image's URI in the result intent.
			case REQUEST_CODE_IMAGE:
				startActionCrop(data.getData());
				break;
			default:
				break;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Hides the keyboard first so it does not stay over a popup or the next screen.
		Utils.hideInputMethod(this, v);
		if (v == back_button) {
			// Sets the nickname result for the caller before finishing.
			nickNameSetOk();
			finish();
		} else if (v == nickname) {
			mAlertDialog.show();
		} else if (v == changepwd) {
			startActivity(new Intent(mContext, ChangePwdActivity.class));
		} else if (v == sex_choose) {
			mPopupWindow_sex.showAtLocation(mRootLayout, Gravity.BOTTOM, 0, 0);
		} else if(v==button_cancel){
			mAlertDialog.dismiss();
		}else if(v==button_ok){
			mAlertDialog.dismiss();
			// An empty entry shows the placeholder string resource instead, and that shown text is
			// what is sent.
			if(StringUtil.isEmpty(mEditText_Nickname.getText().toString())){
				nickname.setText(R.string.edittext_nickname);
			}else{
				nickname.setText(mEditText_Nickname.getText().toString().trim());
			}
			// The value is read back from the label, so the trimmed text on screen and the server
			// value match.
			webChangeUserMethod("NickName", nickname.getText().toString().trim());

		} else if (v == mCircularHeadView) {
			mPopupWindow_head.showAtLocation(mRootLayout, Gravity.BOTTOM, 0, 0);
		} else if (v == head_pic) {
			mPopupWindow_head.dismiss();
			startImagePick();
		} else if (v == head_camera) {
			mPopupWindow_head.dismiss();
			startActionCamera();
		} else if (v == head_cancel) {
			mPopupWindow_head.dismiss();
		} else if (v == wheel_sexitem_ok) {
			mPopupWindow_sex.dismiss();
			// The label and the server get the sexargs string at the last wheel position, not an
			// index.
			sex_value.setText(sexargs[sexvalue_pos]);
			
			webChangeUserMethod("Sex", sexargs[sexvalue_pos]);
			
		} else if (v == myqrcode) {
			qrcode_username.setText(nickname.getText().toString().trim());
			// A fresh drawable from the constant state gives the QR popup its own instance of the
			// current avatar instead of sharing the head view's drawable object.
			mCircularQrcodeView.setImageDrawable(mCircularHeadView.getDrawable().getConstantState().newDrawable());
			mPopupWindow_qrcode.showAtLocation(mRootLayout, Gravity.BOTTOM, 0, 0);
		}else if (v == user_logout) {
			// Logout clears cookies, finishes, stops SocketService and then erases stored user
			// info.
			KLCookies.Clear(mContext);
			finish();
			stopService(new Intent(this, SocketService.class));
			UserUtil.clearUserInfo(mContext);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the nickname result and finishes here, before the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			nickNameSetOk();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Records only the new index; oldValue is not used.
	 */
	OnWheelChangedListener sexwheelListener=new OnWheelChangedListener() {
		
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			sexvalue_pos=newValue;
		}
	};
	
	
	/**
	 * 从相册中选取
	 */
	private void startImagePick() {
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Result arrives in onActivityResult with REQUEST_CODE_IMAGE.
		startActivityForResult(Intent.createChooser(intent, "选择图片"),REQUEST_CODE_IMAGE);
	}
	
	/**
	 * 从相机中选取
	 */
	private void startActionCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera saves the full photo to a file under FILE_SAVEPATH rather than returning a
		// thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}
	
	/**
	 * 拍照后图片的路径
	 */
	private Uri getCameraTempFile() {
		// Creates the save directory if needed and names the file "xm2_camera_" plus a 14-digit
		// timestamp and ".jpg". It points origUri and cropUri at that file and returns null with a
		// toast when external storage is not mounted.
		Uri cropUri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA).format(new Date());
			String cropFileName = "xm2_camera_" + timeStamp + ".jpg";
	
			protraitPath = FILE_SAVEPATH + cropFileName;
			protraitFile=new File(protraitPath);
			cropUri = Uri.fromFile(protraitFile);
			this.origUri = this.cropUri = cropUri;
		} else {
			ToastUtil.show(mContext, "无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		return cropUri;
	}
	
	/**
	 * 裁剪操作
	 */
	private void startActionCrop(Uri data) {
		// Asks the system cropper for a square (1:1) image scaled to CROP by CROP pixels, 200x200.
		// The output goes to a new file from getUploadTempFile, which also redirects protraitPath
		// and protraitFile to that file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出图片大小
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}
	
	/**
	 * 上传到服务器的头像路径
	 */
	private Uri getUploadTempFile(Uri uri) {
		// Builds the crop output file, named "xm2_crop_" plus a 14-digit timestamp, with the
		// source image's extension.
		Uri cropUri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA).format(new Date());
			
			// Tries the non-standard URI form first; if that yields no path, the image path is
			// looked up through the activity.
			String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
	
			// 如果是标准Uri
			if (StringUtils.isEmpty(thePath)) {
				thePath = ImageUtils.getAbsoluteImagePath((Activity) mContext,uri);
			}
			String ext = FileUtils.getFileFormat(thePath);
			// With no extension found, for example a path without a dot, "jpg" is used.
			if (StringUtils.isEmpty(ext)) ext = "jpg";
	
			String cropFileName = "xm2_crop_" + timeStamp + "." + ext;
	
			protraitPath = FILE_SAVEPATH + cropFileName;
			protraitFile=new File(protraitPath);
			cropUri = Uri.fromFile(protraitFile);
			this.cropUri = cropUri;
		} else {
			ToastUtil.show(mContext, "无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		return cropUri;
	}
	
	/**
	 * 上传
	 */
	private void uploadNewPhoto() {
		// Uploads only if a crop path is recorded and the file exists; otherwise it shows the
		// upload-failed message.
		if (!StringUtils.isEmpty(protraitPath)&& protraitFile.exists()) {
			
			// The thumbnail is kept in protraitBitmap to show in the head view once the server
			// accepts the upload.
			protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, CROP, CROP);
			
			if(protraitBitmap!=null){
				// A running task blocks a new upload; a finished task is replaced, because an
				// AsyncTask instance can run only once.
				if(mUploadNewPhotoTask!=null){
					if(mUploadNewPhotoTask.getStatus()==AsyncTask.Status.RUNNING){
						ToastUtil.show(mContext, R.string.taskrunning);
						return;
					}else{
						mUploadNewPhotoTask=new UploadNewPhotoTask();
						mUploadNewPhotoTask.execute();
					}
				}else{
					mUploadNewPhotoTask=new UploadNewPhotoTask();
					mUploadNewPhotoTask.execute();
				}
			}else{
				ToastUtil.show(mContext, R.string.personal_head_uploaderror);
			}
		}else{
			ToastUtil.show(mContext, R.string.personal_head_uploadfailed);
		}
	}
	
	
	/**
	 * Shows a progress dialog, runs the upload off the main thread, and on the main thread parses
	 * the JSON reply and updates the avatar.
	 */
	class UploadNewPhotoTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressUtil.ProgressUploadLoading(mContext, R.string.personal_head_uploading);
		}

		@Override
		protected String doInBackground(String... params) {
			String response=null;
			try {
				// An IOException leaves the response null, which onPostExecute reports as an
				// upload error.
				response = updatePortrait(protraitFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressUtil.ProgressDismiss(mContext);
			try {
				if(!StringUtil.isEmpty(result)){
					JSONObject mJsonObject=new JSONObject(result);
					// Status 1 shows the local cropped bitmap and stores the returned ImgUrl. For
					// every parsed reply the server Message is shown, and a JSON error only logs.
					int status=mJsonObject.getInt("Status");
					String message=mJsonObject.getString("Message");
					switch (status) {
					case 1:
						String imgUrl=mJsonObject.getJSONObject("Data").getString("ImgUrl");
						mCircularHeadView.setImageBitmap(protraitBitmap);
						UserUtil.saveUserPortrait(mContext, UserUtil.getUserName(mContext), imgUrl);
						break;
					}
					ToastUtil.show(mContext, message);
				}else{
					ToastUtil.show(mContext, R.string.personal_head_uploaderror);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	

	/**
	 * 上传头像
	 */
	public String updatePortrait(File protraitFile) throws IOException {
		// 设置边界
		String boundary = UserUtil.GetBoundary();
		// Runs on the background thread. It sends a multipart POST carrying the session cookie and
		// the cropped image under the field "Head", with 30-second connect and read timeouts.
		URL url = new URL("http://web.app.example:9999//NormalApi/Users/ChangeUserInfo");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setConnectTimeout(30000); // 连接超时为30秒
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		
		// Sends the stored session cookies so the server knows which user's profile to change.
		conn.setRequestProperty("Cookie", KLCookies.ToString(mContext));
		conn.setRequestProperty("Accept","application/x-javascript,application/json,text/json,text/html");
		conn.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
		conn.setRequestProperty("Accept-Language","zh-CN,zh;q=0.8,en;q=0.6");
		conn.setRequestProperty("Cache-Control", "no-cache");
		conn.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1700.107 Safari/537.36");
		conn.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		
		byte[] formData = GetFormData("Head", protraitFile, boundary);
		// A null body from GetFormData becomes an IOException, so the caller handles it like a
		// network failure.
		if (formData == null) throw new IOException("GetFormData failed");
		out.write(formData);
		out.flush();
		out.close();
		conn.connect();
		// The reply body is returned as a string for onPostExecute to parse as JSON.
		return UserUtil.getBufferString(conn.getInputStream());
	}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reports the nickname to the caller as the result of this screen.
		nickNameSetOk();
	}
	
	public void nickNameSetOk(){
		// The nickname is returned only when it is not the placeholder "昵称"; the comparison trims
		// and ignores case.
		if(!"昵称".equalsIgnoreCase(nickname.getText().toString().trim())){
			setResult(RESULT_OK, new Intent().putExtra("NickName", nickname.getText().toString().trim()));
		}
	}
	
	
	/**
	 * 获取图片的formatdata数据 boundary边界
	 */
	public byte[] GetFormData(String paramname,File protraitFile,String boundary) {
		// Builds the whole multipart body in memory as three parts: KLIsEn, an empty Data field,
		// then the file. With boundary "B" the first part is "--B\r\nContent-Disposition:
		// form-data; name=\"KLIsEn\"\r\n\r\n0\r\n". The body ends with "--B--".
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		String data = "";
		try {
			byteArray.write((prefix + boundary+ "\r\nContent-Disposition: form-data; name=\"KLIsEn\"\r\n\r\n"+isEncrypt+"\r\n").getBytes(charsetName));
			byteArray.write((prefix + boundary+ "\r\nContent-Disposition: form-data; name=\"Data\"\r\n\r\n"+data+"\r\n").getBytes(charsetName));
			// Content type is guessed by opening the file's own URL connection, and it goes into
			// the file part's header.
			String contentType = protraitFile.toURI().toURL().openConnection().getContentType();
			Log.i(tag, "contentType:"+contentType);
			byteArray.write((prefix + boundary+ "\r\nContent-Disposition: form-data; name=\""+paramname+"\"; filename=\""+ protraitFile.getName()+ "\"\r\nContent-Type: "+ contentType+ "\r\n\r\n").getBytes(charsetName));
			
			Log.i(tag, "file:"+protraitFile.getName());
			
			// Copies the file in 1024-byte chunks; finally closes the stream even when a read
			// fails.
			FileInputStream fips = new FileInputStream(protraitFile);
			try {
				byte[] bytes = new byte[1024];
				int len;
				while ((len = fips.read(bytes)) != -1) {
					byteArray.write(bytes, 0, len);
				}
			} finally {
				fips.close();
			}
	
			// CRLF ends the file data before the closing boundary, which carries the "--" suffix.
			byteArray.write("\r\n".getBytes(charsetName));
			byteArray.write((prefix + boundary + prefix).getBytes(charsetName));
			return byteArray.toByteArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an encoding or I/O error, so callers must check for null.
		return null;
	}
	
	
	/**
	 * 生成内容为 content 的二维码图片
	 */
	private Bitmap createQRCode(String content, int size) {
		try {
			// Encodes the content into a size-by-size module matrix. The loop writes it row-major,
			// so pixel (x=2, y=1) in a 3-pixel image lands at index 1*3+2 = 5, black where a
			// module is set.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			e.printStackTrace();
			// On encoding failure the QR image view gets a null bitmap.
			return null;
		}
	}
	
	public void webMyInfoMethod() {
		// The progress dialog opened here is dismissed by both the success and the error listener.
		ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
		// GET with KLIsEn=0 and an empty Data parameter; GsonRequest maps the reply onto
		// MyInFoBean.
		WebApi.webSend(new GsonRequest<MyInFoBean>(Request.Method.GET,"http://web.app.example:9999//Api/Users/MyInfo?KLIsEn=0&Data=",
				MyInFoBean.class, null, new Response.Listener<MyInFoBean>() {

					@Override
					public void onResponse(MyInFoBean response) {
						ProgressUtil.ProgressDismiss(mContext);
						// A null response leaves the screen unchanged after the dialog is
						// dismissed.
						if(response==null)return;
						MyInFoDataBean mMyInFoDataBean=response.getData();
						int status=response.getStatus();
						String message=response.getMessage();
						switch (status) {
						case 1:
							// The dialog's edit box is filled too, so editing starts from the
							// current nickname.
							mEditText_Nickname.setText(mMyInFoDataBean.getNickName());
							nickname.setText(mMyInFoDataBean.getNickName());
							
							if(!StringUtil.isEmpty(mMyInFoDataBean.getSex())){
								// A "false" value in any case shows sexargs[1], any other
								// non-empty value shows sexargs[0], and an empty value also shows
								// sexargs[0].
								sex_value.setText("false".equalsIgnoreCase(mMyInFoDataBean.getSex()) ? sexargs[1]: sexargs[0]);
							}else{
								sex_value.setText(sexargs[0]);
							}
							
							
							// ImgUrl is a path relative to the server root, so it is appended to
							// the base address.
							imageLoader.displayImage("http://web.app.example:9999/"+mMyInFoDataBean.getImgUrl(), mCircularHeadView, options);
							
							phonenum.setText(mMyInFoDataBean.getAccount());
							// The QR code encodes the account, drawn 220 dp square after
							// conversion to pixels.
							personal_qrcode_image.setImageBitmap(createQRCode(mMyInFoDataBean.getAccount(), DensityUtils.dip2px(mContext, 220)));
							// Credit is read as a 0–100 value. On a 1080-pixel screen, credit 50
							// places the marker at (1080-80)*0.5 = 500 and the label at
							// (1080-100)*0.5 = 490.
							personal_seekbar_image.setX((float)((screenWidth-80)*(mMyInFoDataBean.getCreditValue()/100.0)));
							personal_seekbar_text.setX((float)((screenWidth-100)*(mMyInFoDataBean.getCreditValue()/100.0)));
							// The int cast truncates, so 87.9 is shown as "87".
							personal_seekbar_text.setText((int) mMyInFoDataBean.getCreditValue()+"");
							
							UserUtil.saveUserPortrait(mContext, UserUtil.getUserName(mContext), mMyInFoDataBean.getImgUrl());
							break; 
						// Status 0 and -1 show the server message; any other status is ignored
						// silently.
						case 0:
						case -1:
							ToastUtil.show(mContext, message);
							break;
						default:
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ProgressUtil.ProgressDismiss(mContext);
						Log.i(tag, "error:"+error.getMessage());
					}
				}));
	}
	
	
	
	/**
	 * Sends one changed field (the callers use "NickName" or "Sex"). PhoneUtil encodes the
	 * key/value map into the Data form field, and it is posted to the same endpoint as the avatar.
	 */
	public void webChangeUserMethod(final String key,String paramString) {
		Log.i(tag, "paramString:"+paramString);
		ProgressUtil.ProgressLoading(mContext,R.string.data_uploading);
		LinkedHashMap<String, Object> mLinkedHashMap=new LinkedHashMap<String, Object>();
		mLinkedHashMap.put(key, paramString);
		final String data=PhoneUtil.getWebParamString(mLinkedHashMap);
		WebApi.webSend(new StringRequest(Request.Method.POST,"http://web.app.example:9999//NormalApi/Users/ChangeUserInfo", 
        		new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(tag, "response:"+response);
						ProgressUtil.ProgressDismiss(mContext);
						JSONObject mJsonObject;
						try {
							if(!StringUtil.isEmpty(response)){
								mJsonObject = new JSONObject(response);
								int status=mJsonObject.getInt("Status");
								String message=mJsonObject.getString("Message");
								switch (status) {
								case 1:
									// On success the current nickname label is stored locally,
									// whichever key was sent.
									UserUtil.saveNickName(mContext, nickname.getText().toString().trim());
									break;
								}
								ToastUtil.show(mContext, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
        		}, new Response.ErrorListener() {
        			@Override
        			public void onErrorResponse(VolleyError error) {
						ProgressUtil.ProgressDismiss(mContext);
						Log.i(tag, "error:"+error.getMessage());
					}
        		}) { 
		            @Override
		            protected Map<String, String> getParams() throws AuthFailureError { 
		            	Map<String, String> params = new LinkedHashMap<String, String>();
						params.put("KLIsEn", "0");
						params.put("Data",data);
		                return params; 
		            } 
		        });
	}

}
