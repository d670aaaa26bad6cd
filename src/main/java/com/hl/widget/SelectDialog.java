/*
 * Lets the user take an image with the camera or pick one from the gallery, then hands the image's
 * file path to a callback set with setOnCallback. Each button starts an external activity with its
 * own request code through the host activity. The host must pass its onActivityResult arguments to
 * this dialog's onActivityResult, which turns them into a path. The cachePath field links camera()
 * with that later result.
 */
package com.hl.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.hl.R;

import java.io.File;

public class SelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Request code used for the gallery pick, not the camera; onActivityResult switches on it.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int TAKE_CAMERA = 2;
    /**
     * Folder used for camera output only when the activity has no external cache directory.
     */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "XiaoMi_Cache";

    /**
     * Set by camera() before the capture starts and read back when its result arrives, so the path
     * returned is the one the capture was told to write to.
     */
    private String cachePath;

    private Activity mActivity;
    private OnPhotoSelectedCallBack callback;
    private Button btncamera;
    private Button btngallery;
    private Fragment mfragment;

    public void setOnCallback(OnPhotoSelectedCallBack callback) {
        this.callback = callback;
    }

    public SelectDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public SelectDialog(Activity activity, int theme) {
        super(activity, theme);
        mActivity = activity;
    }

    public interface OnPhotoSelectedCallBack {
        /** imagePath is null when the picked image's path cannot be resolved. */
        void onResult(String imagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_popwindow);
        btncamera = (Button) findViewById(R.id.xjbtn);
        btngallery = (Button) findViewById(R.id.phonebtn);
        btncamera.setOnClickListener(this);
        btngallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btncamera) {
            camera();
        } else if (v == btngallery) {
            gallery();
        }
    }

    public void gallery() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // While mfragment is null the activity starts the request, so the result arrives in the
        // activity's onActivityResult.
        if (mfragment == null) {
            mActivity.startActivityForResult(intent, TAKE_PHOTO);
        } else {
            mfragment.startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds a unique file name from the clock, for example the app's external cache directory
        // followed by /cache_<millis>.jpg.
        cachePath = (mActivity.getExternalCacheDir() == null ? CACHE_PATH :
                mActivity.getExternalCacheDir()) + "/cache_" +
                System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cachePath)));
        if (mfragment == null) {
            mActivity.startActivityForResult(intent, TAKE_CAMERA);
        } else {
            mfragment.startActivityForResult(intent, TAKE_CAMERA);
        }
    }

    /**
     * A Dialog receives no activity results itself, so this must be called by the host with the
     * request code, result code and intent it got.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_CAMERA:
                // Any result other than RESULT_OK, such as a cancelled capture, produces no
                // callback.
                if (Activity.RESULT_OK == resultCode) {
                    callback.onResult(cachePath);
                }
                break;
            case TAKE_PHOTO:
                if (Activity.RESULT_OK == resultCode) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = null;
                    try {
                        // Looks up the file-system path in the media DATA column for the returned
                        // content URI; the callback must already be set before this runs.
                        cursor = mActivity.getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        callback.onResult(picturePath);
                    } catch (Exception e) {
                        Log.d("SelectDialog onActivityResult Exception", e.toString());
                        callback.onResult(null);
                    } finally {
                        // Closes the cursor whether the lookup succeeded or threw.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                break;
        }
    }
}
