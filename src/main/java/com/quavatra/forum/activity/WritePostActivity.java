/*
 * Collects a title and content and builds a PostModel for the current user in the forum given by
 * the Serializable "forum" extra. It then saves the post through ForumServer.sendPost while a
 * progress dialog is up. On success it answers RESULT_OK and finishes; on failure the dialog
 * closes, a toast shows the error and the screen stays for another try.
 */
package com.quavatra.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.quavatra.base.listener.NoDoubleViewClickListener;
import com.quavatra.base.swipeactivity.BaseSwipeBackActivity;
import com.quavatra.base.util.ToastTool;
import com.quavatra.forum.R;
import com.quavatra.forum.model.ForumModel;
import com.quavatra.forum.model.PostModel;
import com.quavatra.forum.network.ForumServer;

/**
 * Writes a post in the forum of the extra "forum" and answers RESULT_OK once it is saved.
 */
public class WritePostActivity extends BaseSwipeBackActivity {
    private EditText etTitle;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_post);
        ForumModel forum = (ForumModel) getIntent().getSerializableExtra("forum");
        etTitle = findViewById(R.id.etTitle);
        etContent = findViewById(R.id.etContent);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        // NoDoubleViewClickListener drops taps within a second of the last forwarded one, so a
        // quick double tap sends one post.
        findViewById(R.id.tvSend).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                // Both fields are trimmed first, so input of only whitespace counts as empty.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                    ToastTool.showToast("标题和内容都不能为空哦~");
                    return;
                }
                PostModel post = new PostModel();
                post.title = title;
                post.content = content;
                post.user = AVUser.getCurrentUser();
                // A new post's last reply time starts at its creation time.
                post.lastReplyTime = System.currentTimeMillis();
                // Only the forum's objectId is stored on the post.
                post.forum = forum.objectId;
                showProgressDialog("正在发帖...");
                ForumServer.sendPost(post, new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        // The dialog is closed before either outcome is handled.
                        closeProgressDialog();
                        if (e != null) {
                            ToastTool.showToast("发帖失败：" + e.getMessage());
                            return;
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
