/*
 * Runs an account-opening screen that takes a name and an ID number and lets the user attach two
 * photos, each from the camera or the gallery. Tapping either image opens a popup. Its choice
 * starts a capture or pick with a request code unique to that image slot. onActivityResult then
 * sends the picture to the system crop activity, and finally decodes the cropped file into the
 * matching ImageView. Both slots share menuWindow and the crop output location imageUri. When the
 * saved display mode is "night", setModel recolours the layout. The Next button forwards the name
 * to ChoiceBankActivity.
 */
package com.obtevel.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.SelectPicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NewAccountActivity extends BaseActivity implements OnClickListener{
	EditText tv_name,tv_num;
	ImageView img1, img2;
	Button btn_next;
	private static final String IMAGE_FILE_NAME = "image.jpg"; // 拍照文件名称
	/**
	 * Every crop, for either slot, is written to this one location and read back from it, so a
	 * later crop replaces the file left by an earlier one.
	 */
	Uri imageUri = Uri.parse("file:///sdcard/temp19.jpg"); // 裁剪后图片的保存位置
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp19.jpg";
	/**
	 * A 1.5:1 crop ratio matches the 450 by 300 output size set below.
	 */
	float maspectx = (float) 1.5; // 剪裁的宽
	float maspecty = (float) 1; // 剪裁的高
	int moutputx = 450; // 输出图像的宽
	int moutputy = 300; // 输出图像的高


	private LinearLayout ll_bg, ll_1, ll_2, ll_3, ll_4, ll_5;
	private TextView text1, text2, text3, text4, text5, text6, text7;
	private View view1, view2, view3, view4, view5;

	/**
	 * Replaced on each image tap, so each popup listener dismisses whichever window was opened
	 * most recently.
	 */
	SelectPicPopupWindow menuWindow; //弹出框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newaccount);
		setTitle("开户");
		// Must run before setModel, because setModel recolours tv_name, tv_num and text4, which
		// only initView looks up; in the other order those fields are still null.
		initView();
		setModel();
	}
	private void initView() {
		tv_name = (EditText)findViewById(R.id.newaccount_tv_name);
		tv_num = (EditText)findViewById(R.id.newaccount_tv_idcard);
		img1 = (ImageView)findViewById(R.id.newaccount_img_1);
		img2 = (ImageView)findViewById(R.id.newaccount_img_2);
		btn_next = (Button)findViewById(R.id.newaccount_btn_next);

		text4 = (TextView)findViewById(R.id.kh_text4);

		text4.setText("姓\t\t名");

		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}
	private void setModel() {
		ll_bg = (LinearLayout)findViewById(R.id.kh_ll_bg);
		ll_1 = (LinearLayout)findViewById(R.id.kh_ll_1);
		ll_2 = (LinearLayout)findViewById(R.id.kh_ll2);
		ll_3 = (LinearLayout)findViewById(R.id.kh_ll3);
		ll_4 = (LinearLayout)findViewById(R.id.kh_ll4);
		ll_5 = (LinearLayout)findViewById(R.id.kh_ll5);

		text1 = (TextView)findViewById(R.id.kh_text1);
		text2 = (TextView)findViewById(R.id.kh_text2);
		text3 = (TextView)findViewById(R.id.kh_text3);

		text5 = (TextView)findViewById(R.id.kh_text5);
		text6 = (TextView)findViewById(R.id.kh_text6);
		text7 = (TextView)findViewById(R.id.kh_text7);
		view1 = (View)findViewById(R.id.kh_view1);
		view2 = (View)findViewById(R.id.kh_view2);
		view3 = (View)findViewById(R.id.kh_view3);
		view4 = (View)findViewById(R.id.kh_view4);
		view5 = (View)findViewById(R.id.kh_view5);

		// Night colours are applied only when the stored mode equals "night"; any other value
		// keeps the colours from the layout.
		if(PreferenceHelper.SavaModel(NewAccountActivity.this).equals("night")){
			ll_bg.setBackgroundColor(getResources().getColor(R.color.view20));
			ll_1.setBackgroundColor(getResources().getColor(R.color.black2b));
			ll_2.setBackgroundColor(getResources().getColor(R.color.black2b));
			ll_3.setBackgroundColor(getResources().getColor(R.color.black2b));
			ll_4.setBackgroundColor(getResources().getColor(R.color.black2b));
			ll_5.setBackgroundColor(getResources().getColor(R.color.black2b));

			text1.setTextColor(getResources().getColor(R.color.black82));
			text2.setTextColor(getResources().getColor(R.color.black82));
			tv_name.setTextColor(getResources().getColor(R.color.black82));
			tv_num.setTextColor(getResources().getColor(R.color.black82));
			view1.setBackgroundColor(getResources().getColor(R.color.black59));
			view2.setBackgroundColor(getResources().getColor(R.color.black18));
			view3.setBackgroundColor(getResources().getColor(R.color.black18));
			view4.setBackgroundColor(getResources().getColor(R.color.black18));
			view5.setBackgroundColor(getResources().getColor(R.color.black18));

			text3.setTextColor(getResources().getColor(R.color.black59));
			text4.setTextColor(getResources().getColor(R.color.blackae));
			text5.setTextColor(getResources().getColor(R.color.blackae));

			text6.setTextColor(getResources().getColor(R.color.black82));
			text7.setTextColor(getResources().getColor(R.color.black82));
		}
	}
	@Override
	public void onClick(View v) {
		// Each image gets its own popup listener, so the chosen slot travels on through the
		// request codes below.
		switch (v.getId()) {
		case R.id.newaccount_img_1:
			menuWindow = new SelectPicPopupWindow(NewAccountActivity.this, itemsOnClickCut1);
			menuWindow.showAtLocation((View) findViewById(R.id.pop_layouts),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.newaccount_img_2:
			menuWindow = new SelectPicPopupWindow(NewAccountActivity.this, itemsOnClickCut2);
			menuWindow.showAtLocation((View) findViewById(R.id.pop_layouts),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.newaccount_btn_next:
			String name = tv_name.getText().toString();
			tv_num.getText().toString();
			// An empty or null name shows a toast and keeps the user on this screen; only a
			// non-empty name reaches the next screen.
			if(StringUtils.isEmptyOrNull(name)){
				ActivityUtil.showToast(mContext, "请输入姓名");
			}else{
			Intent intent = new Intent(this,ChoiceBankActivity.class);
				intent.putExtra("name", tv_name.getText().toString());
			startActivity(intent);
			}
			break;
		}
	}


	/**
	 * Slot 1 uses 100, 101 and 1081, and slot 2 uses 110, 111 and 1181 for pick, capture and crop.
	 * All six must differ so onActivityResult can tell both the slot and the step from the code
	 * alone.
	 */
	private static final int CAMERA_REQUEST_CODE1 = 101;
	private static final int IMAGE_REQUEST_CODE1 = 100;
	private static final int RESULT_REQUEST_CODE1 = 1081;
	private static final int CAMERA_REQUEST_CODE2 = 111;
	private static final int IMAGE_REQUEST_CODE2 = 110;
	private static final int RESULT_REQUEST_CODE2 = 1181;
	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClickCut1 = new OnClickListener() {
		public void onClick(View v) {
			// Closes the popup before the camera or gallery opens, whichever item was tapped.
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.item_details_1:
					OpenCom(CAMERA_REQUEST_CODE1);
					break;
				case R.id.item_details_2:
					OpenAlbum(IMAGE_REQUEST_CODE1);
					break;
				default:
					break;
			}

		}
	};

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClickCut2 = new OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.item_details_1:
					OpenCom(CAMERA_REQUEST_CODE2);
					break;
				case R.id.item_details_2:
					OpenAlbum(IMAGE_REQUEST_CODE2);
					break;
				default:
					break;
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than a cancel moves on to the next step; a cancelled capture, pick or
		// crop leaves the current image as it is.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case IMAGE_REQUEST_CODE1://文件返回
					startPhotoZoom(data.getData(), maspectx, maspecty, moutputx,
							moutputy, RESULT_REQUEST_CODE1);
					break;
				// The camera returns no image data here; DetectionFile crops the file in DCIM that
				// OpenCom asked the camera to write.
				case CAMERA_REQUEST_CODE1://拿照片返回
					// 判断存储卡是否可以用，可用进行存储
					DetectionFile(RESULT_REQUEST_CODE1);
					break;
				case RESULT_REQUEST_CODE1:
					if (data != null) {
						// Passing 1 is what makes getImageToView put the decoded bitmap on the
						// view.
						getImageToView(data, 1, img1);
					}
					break;

				case IMAGE_REQUEST_CODE2://文件返回
					startPhotoZoom(data.getData(), maspectx, maspecty, moutputx,
							moutputy, RESULT_REQUEST_CODE2);
					break;
				case CAMERA_REQUEST_CODE2://拿照片返回
					// 判断存储卡是否可以用，可用进行存储
					DetectionFile(RESULT_REQUEST_CODE2);
					break;
				case RESULT_REQUEST_CODE2:
					if (data != null) {
						getImageToView(data, 1, img2);
					}
					break;
			}
		}
	}

	/**
	 * 启动拍照程序
	 *
	 * @param Indicate
	 */
	private void OpenCom(int Indicate) {
		// When external storage is mounted, the camera is told to save to DCIM/image.jpg, the same
		// path DetectionFile rebuilds after capture; otherwise no output file is given.
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir_img = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(dir_img, IMAGE_FILE_NAME)));
		}

		startActivityForResult(intentFromCapture, Indicate);
	}

	/**
	 * 启动文件读取程序
	 *
	 * @param Indicate
	 */
	private void OpenAlbum(int Indicate) {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, Indicate);
	}

	/**
	 * 判断存储卡是否可以用，可用进行存储
	 *
	 * @param resultCode
	 */
	private void DetectionFile(int resultCode) {
		// Rebuilds the exact DCIM path used in OpenCom. If storage is not mounted, only a toast is
		// shown and no crop starts.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir_img = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File tempFile = new File(dir_img, IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(tempFile), maspectx, maspecty, moutputx,
					moutputy, resultCode);
		} else {
			ActivityUtil.showToast(mContext, "未找到存储卡！");
		}
	}

	public void startPhotoZoom(Uri uri, float aspectx, float aspecty,
							   int outputx, int outputy, int resultCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Both ratio extras are scaled by outputy: 1.5 × 300 = 450 and 1 × 300 = 300. The crop
		// tool therefore gets 450:300, the same 3:2 shape as the output.
		intent.putExtra("aspectX", Math.round(aspectx * outputy));
		intent.putExtra("aspectY", Math.round(aspecty * outputy));
		intent.putExtra("outputX", outputx);
		intent.putExtra("outputY", outputy);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// The crop result is saved to imageUri rather than returned inside the result intent, so
		// getImageToView reads the file instead.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, resultCode);
	}

	/**
	 * The Bitmap is never taken from the intent. A non-null extras bundle only acts as the signal
	 * to decode the file at imageUri.
	 */
	private void getImageToView(Intent data, int Indicate, ImageView img) {
		Bitmap bitmap = null;
		Bundle extras = data.getExtras();
		if (extras != null) {
			bitmap = decodeUriAsBitmap(imageUri);// 解码uri为bitmap
			if (Indicate == 1) {
				img.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 将图片压缩,显示出来
	 *
	 * @param uri
	 * @return Bitmap
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// 先通过getContentResolver方法获得一个ContentResolver实例，
			// 调用openInputStream(Uri)方法获得uri关联的Inputstream对象
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// Decodes at a quarter of each dimension: a 450 by 300 crop becomes about 112 by 75,
			// one sixteenth of the pixels.
			bitmapOptions.inSampleSize = 4;
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				// decodeStream returns null for data it cannot decode. That null reaches
				// setImageBitmap, which clears the image.
				bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
