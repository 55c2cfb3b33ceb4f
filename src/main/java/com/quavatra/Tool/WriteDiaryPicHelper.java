/*
 * Runs the picture flow for a text. openPic offers the camera or the gallery, startPhotoZoom sends
 * a picture to the crop screen, and each result returns to the activity under its request code.
 * The camera and crop outputs go to fixed files under ALBUM_PATH, shared through a FileProvider.
 * Their uris are kept in the static fields for the result handler to read. saveBitmap writes a
 * smaller JPEG, and getFitScreenSpanFromFile turns a saved file into a span that fits the screen.
 */
package com.quavatra.Tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.style.ImageSpan;

import com.quavatra.base.util.CommonData;
import com.quavatra.base.util.DisplayUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures for a text: taken (request 1) or picked (request 0), then cropped (request 2), saved
 * small and shown in the text.
 */
public class WriteDiaryPicHelper {
    /** Where the camera writes its picture. */
    public static Uri imageUri;
    /** Where the crop writes its picture. */
    public static Uri outputUri;

    /**
     * Creates the folder if needed and returns a content uri from the provider whose authority is
     * the package name plus .fileprovider, which the manifest must declare. The same name always
     * maps to the same file, so each camera or crop picture overwrites the one before.
     */
    private static Uri uri(Context context, String name) {
        File file = new File(CommonData.ALBUM_PATH, name);
        file.getParentFile().mkdirs();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void openPic(Activity activity) {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
            if (which == 0) {
                imageUri = uri(activity, "camera.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Lets the camera app write through the provider uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, 1);
            } else {
                // The picked picture's uri comes back in the result data, not in a field here.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
            }
        }).show();
    }

    public static void startPhotoZoom(Activity activity, Uri uri) {
        outputUri = uri(activity, "crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The crop screen needs to read the source picture and write to outputUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Saves the picture, at most 720 px wide, as a JPEG in the app's folder; null when it can't.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap.getWidth() > 720) {
            // Height is scaled by the same ratio, multiplying before dividing to keep precision.
            // For example, 1080x1920 becomes 720 x 1920*720/1080 = 720x1280.
            bitmap = Bitmap.createScaledBitmap(bitmap, 720, bitmap.getHeight() * 720 / bitmap.getWidth(), true);
        }
        // The timestamped name gives each saved picture its own file, unlike the fixed camera and
        // crop files.
        File file = new File(CommonData.ALBUM_PATH, "pic_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The picture as a span as wide as the screen less 40dp, keeping its shape. */
    public static ImageSpan getFitScreenSpanFromFile(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        int width = CommonData.screenWidth - DisplayUtil.dip2px(40);
        // Keeps the shape by scaling the height by width over the picture's width, and Math.max
        // avoids dividing by zero. For example, with a span width of 1000 px, a 500x300 picture
        // gets a height of 1000*300/500 = 600.
        drawable.setBounds(0, 0, width, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        return new ImageSpan(drawable);
    }
}
