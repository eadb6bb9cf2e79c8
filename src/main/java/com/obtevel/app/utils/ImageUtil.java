/*
 * Loads avatar images into views with Glide, and turns a camera or gallery result into a 200 by
 * 200 pixel square JPEG avatar. The caller starts the intent built by CropHelper with request code
 * 160 for the gallery or 161 for the camera, then passes the activity result to
 * sethandleResultListerner. That method reports back through the CropHandler and leaves the saved
 * file's path in the static IMAGE_PATH. CropHelper is created lazily as a single shared instance.
 */
package com.obtevel.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.belririx.app.ui.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像加载，以及拍照/相册选图后裁成正方形头像
 */
public class ImageUtil {
	/** 裁好的头像保存位置（裁剪后才有） */
	public static String IMAGE_PATH;
	private static final int REQUEST_GALLERY = 160;
	private static final int REQUEST_CAMERA = 161;
	private static final int HEAD_SIZE = 200;
	private static CropHelper cropHelper;

	/**
	 * getContext supplies the activity whose content resolver and cache directory are used; the
	 * other three methods report the outcome.
	 */
	public interface CropHandler {
		void onPhotoCropped(Bitmap photo, int requesCode);

		void onCropCancel();

		void onCropFailed(String message);

		Activity getContext();
	}

	public static void imageLoader(Context context, String url, ImageView img) {
		// The default head image serves as both placeholder and error image, and centerCrop fills
		// the view by trimming the overflow.
		Glide.with(context).load(url).placeholder(R.drawable.person_head).error(R.drawable.person_head).centerCrop()
				.into(img);
	}

	public static CropHelper getCropHelperInstance() {
		if (cropHelper == null) {
			cropHelper = new CropHelper();
		}
		return cropHelper;
	}

	public static class CropHelper {

		/** 拍照，结果以缩略图放在返回数据的 "data" 里 */
		public Intent buildCameraIntent() {
			return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		}

		public Intent buildGalleryIntent() {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			return intent;
		}

		/** 处理拍照(161)或相册(160)的返回：居中裁成正方形，缩放后存到 IMAGE_PATH */
		public void sethandleResultListerner(CropHandler handler, int requestCode, int resultCode, Intent data) {
			// Results for any other request code return without calling the handler, so every
			// onActivityResult can route its results here.
			if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
				return;
			}
			if (resultCode != Activity.RESULT_OK || data == null) {
				handler.onCropCancel();
				return;
			}
			try {
				Bitmap src;
				if (requestCode == REQUEST_CAMERA) {
					// A camera result carries only the small bitmap in the "data" extra; a missing
					// extras bundle leads to the "cannot read" failure below.
					src = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
				} else {
					InputStream in = handler.getContext().getContentResolver().openInputStream(data.getData());
					src = BitmapFactory.decodeStream(in);
					in.close();
				}
				if (src == null) {
					handler.onCropFailed("无法读取图片");
					return;
				}
				// Takes the centred square on the shorter side; for example, a 640x480 source
				// gives side 480 at offset (80, 0), which is then scaled to 200x200.
				int side = Math.min(src.getWidth(), src.getHeight());
				Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side,
						side);
				Bitmap photo = Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
				// Every crop writes this one fixed file name, so the previous avatar is replaced.
				File file = new File(handler.getContext().getCacheDir(), "head_crop.jpg");
				FileOutputStream out = new FileOutputStream(file);
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				IMAGE_PATH = file.getPath();
				handler.onPhotoCropped(photo, requestCode);
			} catch (Exception e) {
				// Read or write errors reach the handler as the exception's text instead of being
				// thrown to the caller.
				handler.onCropFailed(e.toString());
			}
		}
	}
}
