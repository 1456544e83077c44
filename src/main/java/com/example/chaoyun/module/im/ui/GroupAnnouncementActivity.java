/*
 * Lets a user view a group announcement and, as group master, edit it and return the text once the
 * server has checked it. The editor shows a live character counter against 100. Saving is a chain
 * of two requests. The done button fetches server time, showContentView passes the timestamp to
 * checkVerify, and the verification response broadcasts an ImEvent, sets result code 2 with the
 * verified text and closes the screen. The entered text is kept in a field between the click and
 * the second request.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.CheckVerifyVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;

import me.winds.widget.usage.TitleView;

import common.ColorResUtil;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 群公告
 */
public class GroupAnnouncementActivity extends WrapperMvpActivity<CommonPresenter> {


	@BindView(R.id.et_input_announcement)
	EditText etInputAnnouncement;
	@BindView(R.id.tv_input_announcement)
	TextView tvInputAnnouncement;
	@BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_right)
	TextView tvTitleRight;
	@BindView(R.id.tv_is_not_group_master)
	TextView tvIsNotGroupMaster;

	/**
	 * Text passed in through the launch intent; used only to prefill the editor and the counter.
	 */
	private String announcement;
	/**
	 * Read from the intent with a default of false; for non-masters the notice view is shown and
	 * the done button sends nothing.
	 */
	private boolean isGroupMaster;

	/**
	 * Snapshot of the editor taken when done is clicked; checkVerify reads it after the
	 * server-time round trip, so edits made while waiting are not sent.
	 */
	private String etInputAnnouncementStr;

	/**
	 * The extra keys written here must match the ones initView reads back.
	 */
	public static Intent getIntent(Context context, String announcement, boolean isGroupMaster) {

		return new Intent(context, GroupAnnouncementActivity.class).putExtra("announcement", announcement).putExtra("isGroupMaster", isGroupMaster);
	}

	@Override
	public void loadData(Bundle bundle, Intent intent) {

	}

	@Override
	public int getViewLayout() {
		// Both layouts must contain every view bound to this activity, because each binding lookup
		// requires its view to exist.
		return getViewLayoutStyle(R.layout.activity_group_announcement, R.layout.activity_group_announcement_template_one);
	}

	@Override
	public int isTitleStyle() {
		// Title style 2 is used only when AutoLayoutConfig.getTemplateType() returns 2, otherwise style 1;
		// initView styles the right button on the same check.
		return me.winds.widget.autolayout.AutoLayoutConfig.getTemplateType() == 2 ? 2 : 1;
	}

	@Override
	public void initView(Bundle savedInstanceState, TitleView tvTitle, Intent intent) {
		tvTitle.setTitle(getString(R.string.s_group_announcement));

		tvTitleRight.setVisibility(View.VISIBLE);
		// Uses the same template check as isTitleStyle: other templates get a red background at
		// alpha 60 of 255 (about 24% opaque), and template 2 gets the blue selector and the
		// foreground text colour.
		if (me.winds.widget.autolayout.AutoLayoutConfig.getTemplateType() != 2) {
			tvTitleRight.setBackgroundResource(R.drawable.shape_bg_red_v4);
			tvTitleRight.getBackground().setAlpha(60);
		} else {
			tvTitleRight.setBackgroundResource(com.easyder.wrapper.R.drawable.selector_bg_btn_blue_8);
			tvTitleRight.setTextColor(ColorResUtil.getColor(R.color.colorFore));
		}
		tvTitleRight.setText(getString(com.tencent.qcloud.tim.uikit.R.string.s_completes));


		// New params replace the button's existing ones, so only the scaled right margin of 30 and
		// the padding set below apply.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, DensityUtils.scaleHeight(30), 0);
		tvTitleRight.setPadding(DensityUtils.scaleWidth(25), DensityUtils.scaleHeight(15), DensityUtils.scaleWidth(25), DensityUtils.scaleHeight(15));
		tvTitleRight.setLayoutParams(layoutParams);


		announcement = getIntent().getStringExtra("announcement");
		isGroupMaster = getIntent().getBooleanExtra("isGroupMaster", false);
		tvIsNotGroupMaster.setVisibility(isGroupMaster ? View.GONE : View.VISIBLE);

		etInputAnnouncement.setText(announcement);
		// The counter starts at the passed length, e.g. "12/100" for 12 characters; the 100 is
		// only displayed and is not enforced in this class.
		tvInputAnnouncement.setText(String.format("%1$s/100", announcement.length()));

		etInputAnnouncement.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String str = s.toString();
				// The empty branch prints "0/100", the same as str.length() would give, so both
				// branches show the current length.
				if (!TextUtils.isEmpty(str)) {

					tvInputAnnouncement.setText(String.format("%1$s/100", str.length()));
				} else {
					tvInputAnnouncement.setText(String.format("%1$s/100", 0));
				}
			}
		});

	}

	@Override
	public void showContentView(String url, BaseVo vo) {

		// Responses are told apart by a substring of the url; the server-time reply feeds its
		// timestamp straight into the verification request.
		if (url.contains("api/common/get_server_time.html")) {

			GetServerVo getServerVo = (GetServerVo) vo;
			checkVerify(getServerVo.timestamp);

		} else if (url.contains("api/common/check_text_verify.html")) {

			CheckVerifyVo checkVerifyVo = (CheckVerifyVo) vo;

			// The event (code 18) and the result both carry the text returned by the server, not
			// the raw input; the caller receives it under "announcement" with result code 2.
			EventBus.getDefault().post(new ImEvent(18, checkVerifyVo.verify_contents, ""));

			Intent intent = new Intent();
			intent.putExtra("announcement", checkVerifyVo.verify_contents);
			setResult(2, intent);
			finish();

		}

	}

	@OnClick({R.id.tv_is_not_group_master, com.kainuokongjian.kainuokongjian.R.id.tv_title_right})
	public void onViewClicked(View view) {
		switch (view.getId()) {

			case R.id.tv_is_not_group_master:

				showAcDialog(getString(R.string.s_only_group));
				break;

			case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:

				// For non-masters the click ends here without any request.
				if (isGroupMaster) {

					etInputAnnouncementStr = etInputAnnouncement.getText().toString();
					// Only empty input is rejected; whitespace-only text passes, since
					// TextUtils.isEmpty checks length only.
					if (TextUtils.isEmpty(etInputAnnouncementStr)) {
						showToast(getString(R.string.s_enter_announcement));
						return;
					}
					// Starts the save chain; verification is sent only after server time arrives
					// in showContentView.
					getSaverTime();

				}
				break;
		}
	}

	private void showAcDialog(final String content) {

		WrapperDialog wrapperDialog = new WrapperDialog(mActivity) {

			@Override
			public int getLayoutRes() {
				return R.layout.dialog_prompt_v2;
			}

			@Override
			public void help(ViewHelper helper) {

				helper.setText(R.id.dialog_prompt, content);
				helper.setText(R.id.tv_determine, GroupAnnouncementActivity.this.getString(R.string.s_i_know));
				helper.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
							case R.id.tv_determine:

								dismiss();
								break;
						}
					}
				}, R.id.tv_determine);
			}

			@Override
			public void setDialogParams(Dialog dialog) {

				dialog.setCanceledOnTouchOutside(false);

				setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			}
		};

		wrapperDialog.show();

	}

	private void getSaverTime() {
		presenter.setNeedDialog(true);

		HeaderParams headerParams = new HeaderParams();
		presenter.postData("api/common/get_server_time.html", headerParams.getParams(), null, GetServerVo.class);
	}

	/**
	 * 修改群公告的文字校验接口请求参数
	 *
	 * @param timestamp
	 */
	private void checkVerify(long timestamp) {
		HeaderParams headerParams = new HeaderParams();
		// The rand_str signature covers timestamp, flg and contents, which are also sent in plain,
		// so both sets must use the same values; tag_id is sent but not signed.
		ParamsBuilder params = new ParamsBuilder().put("flg", getString(R.string.s_group_announcement))
				.put("contents", etInputAnnouncementStr)
				.put("timestamp", timestamp)
				.put("tag_id", 17)
				.put("rand_str",
						new SignBuilder()
								.start()
								.put("timestamp", timestamp)
								.put("flg", getString(R.string.s_group_announcement))
								.put("contents", etInputAnnouncementStr)
								.sign());

		// The reply returns through showContentView, which finishes the activity.
		presenter.postData("api/common/check_text_verify.html", headerParams.getParams(), params.build(), CheckVerifyVo.class);

	}
}
