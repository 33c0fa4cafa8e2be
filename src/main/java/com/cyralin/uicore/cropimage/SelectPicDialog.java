/*
 * Shows a bottom-anchored dialog offering camera, album or cancel, and drives the chain of
 * activities that produce a picture. A camera shot is written to picturePath (request 1) and an
 * album pick is copied there (request 2). Album picks always go to CropImageActivity (request 4),
 * and camera shots go there only when cropEnabled is set. After a crop the file is renamed to
 * tempPath and photoUri points to it. Every outcome ends in finishWithResult, which dismisses the
 * dialog and hands the listener a Bundle with the request type, a success flag and photoUri.
 */
package com.cyralin.uicore.cropimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyralin.uicore.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.gaoxin.easttv.framework.utils.ContextUtils;
import net.gaoxin.easttv.framework.utils.ViewUtils;

/**
 * 弹窗：调用相机、相册、剪裁图片
 *
 */
@SuppressLint("ValidFragment")
public class SelectPicDialog extends DialogFragment {

    //操作结束，返回结果
    public interface ResultListener {
        void onResult(Bundle result);
    }

    private Uri photoUri;
    private String tempPath;//剪裁后图片的保存路径

    //rootLayout根布局，bottomLayout底部按钮布局
    private View rootLayout, bottomLayout;
    private View cameraButton, albumButton, //拍照按钮，相册按钮
            cancelButton;//取消按钮

    private CropImageView.CropMode cropMode;
    private int ratioX;
    private int ratioY;

    /**
     * Sent back unchanged as name_type so the caller can tell results apart.
     */
    private int requestType;

    private ResultListener resultListener;
    /**
     * Working file: the camera output, the album copy and the crop target all use this path.
     */
    private String picturePath;

    private boolean cropEnabled;

    private Context context;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        ContextUtils.init(context);

        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        // 去掉dialog的标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.uicw_fragment_pic_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        window.setAttributes(attr);

        //找到相关的view
        cameraButton = window.findViewById(R.id.fragment_pic_camera_bt);
        albumButton = window.findViewById(R.id.fragment_pic_album_bt);
        cancelButton = window.findViewById(R.id.bt_cancle);

        bottomLayout = window.findViewById(R.id.rl_bottom);
        rootLayout = window.findViewById(R.id.rl);

        //点击周围部分可以关闭弹出窗口的监听事件
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches outside bottomLayout, as judged by ViewUtils.isTouchInView, close the
                // dialog; returning false lets the touch still reach the buttons.
                boolean eventInside = ViewUtils.isTouchInView(bottomLayout, motionEvent);
                if (!eventInside) {
                    dismiss();
                }
                return false;
            }
        });

        //以下为Dialog按钮监听事件
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 2 sends the picked image to the copy-then-crop branch of
                // onActivityResult.
                startActivityForResult(intent, 2);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes the full image to picturePath through EXTRA_OUTPUT, so case 1
                // never reads the returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
                startActivityForResult(intent, 1);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishWithResult(false);
            }
        });

        return dialog;
    }

    /**
     * 捕获Intent
     * 针对Intent，可根据RequestCode有不同的处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or failure from the camera, album or crop step closes the dialog with a false
        // result.
        if (resultCode != Activity.RESULT_OK) {
            finishWithResult(false);
            return;
        }

        switch (requestCode) {
            case 1: {
                //处理拍照的情况，相机取出的内容存入picturePath
                if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                    //如果剪裁开启就剪裁图片
                    if (cropEnabled) {
                        startCrop(picturePath);
                        // 不需要剪裁可以直接结束事件
                    } else {
                        finishWithResult(true);
                    }
                }
            }
            break;
            case 2: {
                //处理从相册选取的情况
                if (data != null) {
                    //把选中的图片复制到picturePath
                    try {
                        // Any exception while opening or copying the picked image ends with a
                        // false result.
                        InputStream is = getActivity().getContentResolver().openInputStream(data.getData());
                        FileOutputStream ops = new FileOutputStream(new File(picturePath));
                        copyStream(is, ops);
                        ops.close();
                        is.close();

                        startCrop(picturePath);
                    } catch (Exception e) {
                        finishWithResult(false);
                    }
                } else {
                    finishWithResult(false);
                }
            }
            break;
            case 3: {
                if (data != null) {
                    finishWithResult(true);
                } else {
                    finishWithResult(false);
                }
            }
            break;
            case 4: {
                //剪裁的结果
                try {
                    // CropImageActivity puts IMAGE_PATH in the result only after it has saved the
                    // crop, so the extra's presence marks success.
                    if (data != null && data.getStringExtra("IMAGE_PATH") != null) {
                        // The crop overwrote picturePath; the rename moves that file to tempPath,
                        // which photoUri then points to.
                        moveFile(new File(picturePath), new File(tempPath));
                        // Called for its side effect on photoUri, which finishWithResult reads.
                        // createTempFile runs twice, and since the file already exists after the
                        // move, createNewFile leaves it untouched.
                        getPhotoUri();
                        finishWithResult(true);
                    } else {
                        finishWithResult(false);
                    }
                } catch (Exception e) {
                    finishWithResult(false);
                }
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean moveFile(File srcFile, File destFile) {
        // Moves rather than copies, so srcFile no longer exists after a successful rename.
        return srcFile.renameTo(destFile);
    }

    private void copyStream(InputStream is, OutputStream ops) throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing only count bytes. Example: a
        // 2500-byte source is written as 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int count = -1;
        while ((count = is.read(buffer)) != -1) {
            ops.write(buffer, 0, count);
        }
    }

    private void startCrop(String path) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", path);
        intent.putExtra("CROP_MODE", cropMode);
        intent.putExtra("CROP_MODE_RATIO_X", ratioX);
        intent.putExtra("CROP_MODE_RATIO_Y", ratioY);
        // Request 4 sends the crop outcome to case 4; the extra keys match those read in
        // CropImageActivity.readIntent.
        startActivityForResult(intent, 4);
    }

    private Uri getPhotoUri() {
        // Returns null and leaves photoUri unchanged when external storage is not mounted or
        // tempPath is empty.
        if (createTempFile() != null) {
            photoUri = Uri.fromFile(createTempFile());
            return photoUri;
        }
        return null;
    }

    /**
     * 创建临时文件
     */
    private File createTempFile() {
        File file = null;
        if (!isSdCardMounted() || TextUtils.isEmpty(tempPath)) {
            return null;
        }
        file = new File(tempPath);
        try {
            // An IOException is ignored and the File is still returned, whether or not it exists
            // on disk.
            file.createNewFile();
        } catch (IOException e) {
        }
        return file;
    }

    /**
     * 关闭弹窗并回调处理结果
     */
    private void finishWithResult(boolean result) {
        Bundle bundle = new Bundle();
        bundle.putInt("name_type", requestType);
        bundle.putBoolean("name_result", result);
        // photoUri is set only by getPhotoUri after a crop, so it is null here until a crop has
        // completed.
        bundle.putParcelable("name_uri", photoUri);

        // The dialog is dismissed before the callback, so the listener runs while the dialog is
        // already closing.
        dismiss();

        if (resultListener != null) {
            resultListener.onResult(bundle);
        }
    }

    /**
     * 判断是否有SD卡
     */
    private boolean isSdCardMounted() {
        // Only the mounted state counts; read-only or missing storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
