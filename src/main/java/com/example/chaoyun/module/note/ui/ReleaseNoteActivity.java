/*
 * A chooser screen. It reads the GetNoteConfigVo from its Intent, opens the picture or video
 * editor with that same config on a tap, and then finishes itself. It sends no request, so
 * loadData and showContentView stay empty.
 */
package com.example.chaoyun.module.note.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.note.vo.GetNoteConfigVo;

import me.winds.widget.usage.TitleView;

/**
 * Publishing a note: the user picks a picture note or a video note, and that editor opens with
 * the note settings.
 */
public class ReleaseNoteActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * This is null if the Intent carried no config, and it is handed on unchanged either way.
     */
    private GetNoteConfigVo getNoteConfigVo;

    public static Intent getIntent(Context context, GetNoteConfigVo getNoteConfigVo) {
        // The config travels as a Serializable extra under the key getNoteConfigVo, which initView
        // reads back.
        return new Intent(context, ReleaseNoteActivity.class).putExtra("getNoteConfigVo", getNoteConfigVo);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_release_note;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_release_note));
        getNoteConfigVo = (GetNoteConfigVo) intent.getSerializableExtra("getNoteConfigVo");
    }

    @OnClick({R.id.tv_release_image_text_note, R.id.tv_release_video_note})
    public void onViewClicked(View view) {
        // Any click that is not the picture button opens the video editor.
        if (view.getId() == R.id.tv_release_image_text_note) {
            startActivity(ReleaseImageTextNoteActivity.getIntent(mActivity, getNoteConfigVo));
        } else {
            startActivity(ReleaseVideoNoteActivity.getIntent(mActivity, getNoteConfigVo));
        }
        // Finishing after startActivity removes the chooser from the back stack, so Back skips it.
        finish();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}
