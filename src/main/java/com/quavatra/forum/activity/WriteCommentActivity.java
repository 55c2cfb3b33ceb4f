/*
 * Lets the signed-in user write a reply to the forum post passed in under the "post" extra, with
 * optional inline pictures, and saves it as a comment. Picture picking goes through
 * WriteDiaryPicHelper and returns through onActivityResult. There, a cropped image is saved and
 * placed in the editor as an ImageSpan over an img tag, and the tag text is also recorded in
 * imgList. On send, the tags are stripped into cont, which a worker thread posts as JSON to a
 * text-screening HTTP endpoint. The reply's riskType sets the comment's delete value, and the
 * comment is saved on the UI thread and returned to the caller before the screen closes.
 */
package com.quavatra.forum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.quavatra.Tool.WriteDiaryPicHelper;
import com.quavatra.base.BaseApplication;
import com.quavatra.base.listener.NoDoubleViewClickListener;
import com.quavatra.base.swipeactivity.BaseSwipeBackActivity;
import com.quavatra.base.util.KeyboardPatch;
import com.quavatra.base.util.ThreadPool;
import com.quavatra.base.util.ToastTool;
import com.quavatra.base.util.sensitive.SensitiveHelper;
import com.quavatra.forum.R;
import com.quavatra.forum.model.CommentModel;
import com.quavatra.forum.model.PostModel;
import com.quavatra.forum.network.ForumServer;
import com.quavatra.forum.tool.TextTools;
import com.quavatra.forum.view.ScrollEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteCommentActivity extends BaseSwipeBackActivity {
    private ImageView imgBack;
    private ImageView imgBianWhite;
    private TextView tvTitle;
    private TextView tvEdit;
    private ScrollEditText etSaveContent;
    private ImageView imgSendPic;

    private PostModel postModel;

    private MyClickListener listener = new MyClickListener();
    private InputMethodManager imm;

    /**
     * Reacts only to imgSendPic. The picture flow continues in onActivityResult once the picker or
     * crop screen returns.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //插图
            if (v == imgSendPic) {
                WriteDiaryPicHelper.openPic(WriteCommentActivity.this);
            }
        }
    };

    /**
     * Holds the exact img-tag text of each inserted picture, one entry per insertion, so those
     * tags can be cut out of the text sent for screening.
     */
    private List<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_answer);
        // Requires the launching Intent to carry extras with a "post" entry; without extras,
        // getExtras() returns null and this line throws.
        postModel = getIntent().getExtras().getParcelable("post");
        // initHolder must run before initData and bindListener, because both use the views it
        // looks up.
        initHolder();
        initData();
        bindListener();
    }

    private void initHolder() {
        imgBack = findViewById(R.id.imgBack);
        imgBianWhite = findViewById(R.id.imgBianWhite);
        tvTitle = findViewById(R.id.tvTitle);
        tvEdit = findViewById(R.id.tvEdit);
        tvEdit.setText("回帖");
        etSaveContent = findViewById(R.id.etSaveContent);
        imgSendPic = findViewById(R.id.send_pic);
    }

    private void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tvTitle.setText("");
        etSaveContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        new KeyboardPatch(this, findViewById(R.id.bottom_layout)).enable();
    }

    private void bindListener() {
        imgBack.setOnClickListener(listener);
        tvEdit.setOnClickListener(listener);
        etSaveContent.setOnClickListener(listener);

        //插图
        imgSendPic.setOnClickListener(bottomClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 and requests 0/3 start a crop step, and request 2 handles the cropped result,
        // so a picture is inserted only after a crop finishes.
        switch (requestCode) {
            //相机
            case 1:
                // Any result except a cancel starts the crop, using the shared
                // WriteDiaryPicHelper.imageUri rather than the returned Intent.
                if (resultCode != Activity.RESULT_CANCELED) {
                    WriteDiaryPicHelper.startPhotoZoom(this, WriteDiaryPicHelper.imageUri);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap photo = null;
                    try {
                        // If decoding the crop output fails, the error message is shown and the
                        // editor is left unchanged.
                        photo = MediaStore.Images.Media.getBitmap(getContentResolver(), WriteDiaryPicHelper.outputUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastTool.showToast("错误：" + e.getMessage());
                        return;
                    }
                    String smallPic = WriteDiaryPicHelper.saveBitmap(photo);
                    if (smallPic == null) {
                        ToastTool.showToast("图片保存失败");
                        return;
                    }
                    ImageSpan imgSpan = WriteDiaryPicHelper.getFitScreenSpanFromFile(this, smallPic);
                    SpannableString spanString = new SpannableString("<img src=\"file://" + smallPic + "\"/>");
                    spanString.setSpan(imgSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Editable editable = etSaveContent.getEditableText();
                    int cursor = etSaveContent.getSelectionStart();
                    // A cursor that is negative or at or past the end means appending. For
                    // example, with 10 characters, cursor 10 appends at 10, while cursor 4 inserts
                    // at 4.
                    if (cursor < 0 || cursor >= editable.length()) {
                        cursor = editable.length();
                        editable.append(spanString);
                    } else {
                        editable.insert(cursor, spanString);
                    }
                    // Puts a line break right after the inserted tag, at the cursor position plus
                    // the tag length.
                    editable.insert(cursor + spanString.length(), "\n");
                    if (imgList == null) {
                        imgList = new ArrayList<>();
                    }
                    // Stores the same string that was inserted, so that replace() in the send
                    // handler can later find and remove it from the text.
                    imgList.add(spanString.toString());
                }
                break;
            //相册
            case 0:
            // Requests 0 and 3 share this path, which crops the URI returned in the Intent.
            case 3:
                if (resultCode != Activity.RESULT_CANCELED) {
                    WriteDiaryPicHelper.startPhotoZoom(this, intent.getData());
                }
                break;
        }
    }

    /**
     * Written on the UI thread in the send handler and read by the worker thread that builds the
     * screening request.
     */
    private String cont = "";

    private class MyClickListener extends NoDoubleViewClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == imgBack) {
                imm.hideSoftInputFromWindow(etSaveContent.getWindowToken(), 0);
                onBackPressed();
            } else if (v == tvEdit) {
                // The check runs on the trimmed text including img tags, so a reply that holds
                // only a picture still passes.
                if (TextUtils.isEmpty(etSaveContent.getText().toString().trim())) {
                    ToastTool.showToast("你还没有回复哦~");
                    return;
                }
                // contentScan keeps the img tags and becomes the saved comment content, while cont
                // drops them for screening. For example, "hi" plus a picture tag gives cont "hi".
                final String contentScan = SensitiveHelper.scanSensitiveWord(etSaveContent.getText().toString().trim());
                cont = contentScan;
                if (imgList != null && imgList.size() > 0) {
                    for (String s : imgList) {
                        cont = cont.replace(s, "");
                    }
                }
                // The dialog stays open until either the save callback or the error path closes
                // it.
                showProgressDialog("正在回复...");
                imm.hideSoftInputFromWindow(etSaveContent.getWindowToken(), 0);
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both maps are sent empty; only the JSON body carries data.
                        Map<String, String> headers = new HashMap<>();
                        Map<String, String> querys = new HashMap<>();
                        HttpResponse response = null;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("accessKey", "YOUR_ACCESS_KEY");
                            jsonObject.put("type", "FORUM");
                            JSONObject data = new JSONObject();
                            data.put("text", cont);
                            // Needs a signed-in user; a null current user throws here and ends in
                            // the catch block below.
                            data.put("tokenId", AVUser.getCurrentUser().getObjectId());
                            jsonObject.put("data", data);
                            response = TextTools.doPost("http://api-sh.fengkongcloud.com", "/v2/saas/anti_fraud/text", "POST", headers, querys, jsonObject.toString());
                            // Only a 200 response that contains a detail field goes on to save the
                            // comment. Any other answer ends in the error toast below.
                            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                String s = EntityUtils.toString(response.getEntity());
                                JSONObject responseJson = new JSONObject(s);
                                if (responseJson.has("detail")) {
                                    // The text of "detail" is parsed again as its own JSON object,
                                    // whose riskType is read next.
                                    JSONObject detail = new JSONObject(responseJson.getString("detail"));
                                    final boolean isOk;
                                    // Only a present riskType equal to 0 counts as passing; a
                                    // missing or any other value does not.
                                    if (detail.has("riskType") && detail.getInt("riskType") == 0) {
                                        isOk = true;
                                    } else {
                                        isOk = false;
                                    }
                                    // The comment is built and saved on the UI thread, because
                                    // this block opens a dialog and later finishes the activity.
                                    BaseApplication.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final CommentModel model = new CommentModel();
                                            model.anonymous = false;
                                            model.content = contentScan;
                                            model.user = AVUser.getCurrentUser();
                                            // The reply is anonymous when the post has no user, or
                                            // when the replier is the author of an anonymous post;
                                            // otherwise it stays named.
                                            if (postModel.user != null && !(model.user.getObjectId().equals(postModel.user.getObjectId()) && postModel.anonymous)) {
                                            } else {
                                                //原帖作者匿名,则回帖也需要匿名
                                                model.anonymous = true;
                                            }
                                            model.receiver = postModel.user;
                                            model.lastUpdateTime = System.currentTimeMillis();
                                            model.replyModel = "PostModel";
                                            // Links the comment to its post by objectId, with
                                            // "PostModel" as the reply type.
                                            model.replyId = postModel.objectId;
                                            model.postModel = postModel;
                                            // A passing screen gives delete 0 and any other
                                            // outcome gives delete 2, so the comment is saved
                                            // either way.
                                            if(isOk) {
                                                model.delete = 0;
                                            } else {
                                                model.delete = 2;
                                            }
                                            // Changes the dialog message for the save step; done()
                                            // closes it whatever the outcome.
                                            showProgressDialog("正在提交评论...");
                                            ForumServer.sendComment(model, new SaveCallback() {
                                                @Override
                                                public void done(AVException e) {
                                                    closeProgressDialog();
                                                    if (e == null) {
                                                        // On success the saved model goes back to the caller
                                                        // under "comment" with RESULT_OK, and the screen
                                                        // closes. On failure the screen stays open, so the
                                                        // user can retry.
                                                        Intent intent = new Intent();
                                                        intent.putExtra("comment", model);
                                                        WriteCommentActivity.this.setResult(Activity.RESULT_OK, intent);
                                                        WriteCommentActivity.this.finish();
                                                    } else {
                                                        ToastTool.showToast("回帖失败：" + e.getMessage());
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // Throwing here sends a 200 reply that lacks "detail" to the
                                    // same catch block as network and parsing errors.
                                    throw new JSONException("no detail in " + s);
                                }
                            } else {
                                throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
                            }

                        } catch (Exception e) {
                            // Network, parsing and missing-user failures all end here. The dialog
                            // is closed on the UI thread and no comment is saved.
                            e.printStackTrace();
                            BaseApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeProgressDialog();
                                    ToastTool.showToast("服务异常，请稍后重试！");
                                }
                            });
                        }

                    }
                });
            }
        }
    }


}
