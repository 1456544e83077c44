package com.example.chaoyun.module.im.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.dialog.RealNameAuthenticationDialog;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.me.ui.CollectActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.kainuokongjian.kainuokongjian.R;
import com.tencent.aai.AAIClient;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import java.util.List;
import me.winds.widget.autolayout.AutoLayoutConfig;

public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi, PermissionUtils.PermissionCallback,
        InputLayout.ChatInput, MessageListAdapter.HandleDDataSource, SendMessageSuccessImi, MessageListAdapter.CurrentPageMessageListInterface {

    private AAIClient aaiClient;
    private InputLayout inputLayout;
    ChatInfo mChatInfo;
    private int actionId;
    public int personal_letter;
    public String sid;
    public int jump_type;
    private int sendType;
    private RedEnvelopeVo redEnvelopeVo;
    private String nid;
    private String groupNoticeId;
    private int timestampType;
    private String url = "";
    private String cover_image = "";

    /**
     * Builds the "more" panel of the input bar. Entries appear in the order addAction is called,
     * so the order of calls below sets the layout. inputLayout and mChatInfo must be set before
     * this runs.
     */
    private void addAction() {
        boolean isDarkMode = AutoLayoutConfig.isDarkMode();
        InputMoreActionUnit action = new InputMoreActionUnit() {
            @Override
            public void onAction(String data, int position) {
                // Request codes used in this class are 34 for photo, 32 for shooting and video
                // calls, 18 for voice calls and 36 for location. The PermissionCallback result is
                // told apart by these codes.
                PermissionUtils.requestPermissions(getActivity().getPackageManager(), 34, ChatFragment.this, AppConstants2.PHOTO_PERMISSIONS);
            }
        };
        action.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.thumb_dark : com.example.chaoyun.R.mipmap.thumb);
        action.setTitleId(com.example.chaoyun.R.string.s_photo);

        InputMoreActionUnit action2 = new InputMoreActionUnit() {
            @Override
            public void onAction(String data, int position) {
                // Shooting shares request code 32 with callVideo. sendType = 1 is set only on this
                // path.
                sendType = 1;
                PermissionUtils.requestPermissions(getActivity().getPackageManager(), 32, ChatFragment.this,
                        "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
            }
        };

        action2.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.paizhao_copy_dark : com.example.chaoyun.R.mipmap.paizhao_copy);
        action2.setTitleId(com.example.chaoyun.R.string.s_shooting);

        // Empty action used to pad the rows of the "more" panel
        InputMoreActionUnit action4 = new InputMoreActionUnit() {
            @Override
            public void onAction(String data, int position) {

            }
        };

        inputLayout.addAction(action);
        inputLayout.addAction(action2);

        String id = WrapperApplication.getMmkv().decodeString("user_id_s");
        // Chatting with oneself is detected by comparing the chat id with the stored "user_id_s".
        // That chat only gets photo, shooting and two blank entries, with no call, payment,
        // collection, file or location entries. mChatInfo.getId() must be non-null here.
        if (mChatInfo.getId().equals(id)) {
            inputLayout.addAction(action4);
            inputLayout.addAction(action4);
        } else {
            InputMoreActionUnit action3 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    showVideoVoice();
                }
            };
            action3.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.tonghua : com.example.chaoyun.R.mipmap.s_call);
            action3.setTitleId(com.example.chaoyun.R.string.s_call);

            InputMoreActionUnit action5 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    // jump_type must be set before getWhetherRealName is called, because
                    // authStatus reads it to pick its prompt. Code 0 means sending a red envelope
                    // and 1 means sending a transfer.
                    jump_type = 0;
                    getWhetherRealName();
                }
            };
            action5.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.hongbao : com.example.chaoyun.R.mipmap.redpackets);
            action5.setTitleId(R.string.s_red_envelope);

            InputMoreActionUnit action6 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    jump_type = 1;
                    getWhetherRealName();
                }
            };
            action6.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.transfer_dark : com.example.chaoyun.R.mipmap.transfer);
            action6.setTitleId(com.example.chaoyun.R.string.s_transfer);

            InputMoreActionUnit action9 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    inputLayout.startSendFile();
                }
            };
            action9.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.icon_wenjian_dark : com.example.chaoyun.R.mipmap.icon_wenjian);
            action9.setTitleId(com.example.chaoyun.R.string.ssssssssssssssssssdddddddddddd);


            InputMoreActionUnit action7 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    startActivity(CollectActivity.getIntent(getContext(), mChatInfo, 1));
                    getActivity().overridePendingTransition(0, 0);
                }
            };
            action7.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.shouc : com.example.chaoyun.R.mipmap.collection_ls);
            action7.setTitleId(R.string.s_collection);

            InputMoreActionUnit action8 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, ChatFragment.this,
                            "android.permission.ACCESS_FINE_LOCATION");
                }
            };

            action8.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.icon_dingws_dark : com.example.chaoyun.R.mipmap.icon_dingws);
            action8.setTitleId(com.tencent.qcloud.tim.uikit.R.string.s_weizhi);

            // When personal_letter is 1 only collection and one blank entry are added before
            // location. The red envelope config is not read in that case.
            if (personal_letter == 1) {
                inputLayout.addAction(action7);
                inputLayout.addAction(action4);
            } else {
                // redEnvelopeVo and its config must already be loaded when this runs, or these
                // reads fail. For chat type 1 either the video or the voice flag shows the call
                // entry. Any other type needs the voice flag.
                if (redEnvelopeVo.config.im_video_open != 0 || redEnvelopeVo.config.im_voice_open != 0) {
                    if (mChatInfo.getType() == 1) {
                        inputLayout.addAction(action3);
                    } else if (redEnvelopeVo.config.im_voice_open != 0) {
                        inputLayout.addAction(action3);
                    }
                }

                if (redEnvelopeVo.config.hb_state == 1) {
                    inputLayout.addAction(action5);
                }

                // Transfer is offered only in type 1 chats, and only when transfer_state is 1.
                if (mChatInfo.getType() == 1 && redEnvelopeVo.config.transfer_state == 1) {
                    inputLayout.addAction(action6);
                }

                inputLayout.addAction(action7);
                inputLayout.addAction(action9);

                // The count is read after the optional call, red envelope and transfer entries are
                // added. A count of 2 gets two blank entries and a count of 3 gets one, so both
                // cases reach four before the location entry is appended.
                int inputMoreActionListNumber = inputLayout.getInputMoreActionListNumber();
                if (inputMoreActionListNumber == 2) {
                    inputLayout.addAction(action4);
                    inputLayout.addAction(action4);
                } else if (inputMoreActionListNumber == 3) {
                    inputLayout.addAction(action4);
                }
            }

            // Location is always the last entry for chats other than one's own.
            inputLayout.addAction(action8);
        }
    }

    private int chatType;

    /**
     * actionId 1 marks a voice call. chatType is 1 for chat type 1 and 2 for every other type.
     * CALL_PHONE is added to the request only on SDK 32 and above.
     */
    private void callVoice() {
        if (mChatInfo.getType() == 1) {
            actionId = 1;
            chatType = 1;
        } else {
            actionId = 1;
            chatType = 2;
        }
        if (Build.VERSION.SDK_INT >= 32) {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 18, this,
                    "android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE");
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 18, this,
                    "android.permission.RECORD_AUDIO");
        }

    }

    /**
     * actionId 2 marks a video call, with the same chatType mapping as callVoice. Camera and audio
     * are always requested, and CALL_PHONE is added on SDK 32 and above.
     */
    private void callVideo() {
        if (mChatInfo.getType() == 1) {
            actionId = 2;
            chatType = 1;
        } else {
            actionId = 2;
            chatType = 2;
        }
        if (Build.VERSION.SDK_INT >= 32) {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 32, this,
                    "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE");
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 32, this,
                    "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        }
    }

    /**
     * Chooses the real-name prompt text from jump_type. Codes 2 to 5 and 11 share one receive
     * text. Codes 7 to 10 and 12 match no case, so the dialog gets an empty string.
     */
    private void authStatus() {
        String str = "";
        switch (jump_type) {
            case 0:
                str = getString(com.example.chaoyun.R.string.s_red_envelope_function);
                break;
            case 1:
                str = getString(com.example.chaoyun.R.string.s_transfer_function);
                break;
            case 11:
                str = getString(com.example.chaoyun.R.string.s_receive_red_envelope);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                str = getString(com.example.chaoyun.R.string.s_receive_red_envelope);
                break;
            case 6:
                str = getString(com.example.chaoyun.R.string.s_receive_transfer);
                break;
        }
        DialogFragment rewardDialog = RealNameAuthenticationDialog.newInstance(str);
        rewardDialog.setStyle(DialogFragment.STYLE_NO_TITLE, com.example.chaoyun.R.style.BottomDialogTheme);
        rewardDialog.show(getFragmentManager(), "RewardDialog");
    }

    /**
     * Each receive path only records its own jump_type code (2, 3, 4, 5, 7, 8, 9, 10, 11, 12) and
     * then runs the same real-name check.
     */
    private void clickRedEnvelope() {
        jump_type = 2;
        getWhetherRealName();
    }

    private void clickGroupRedEnvelope() {
        jump_type = 3;
        getWhetherRealName();
    }

    private void clickYPTLQGroupRedEnvelope() {
        jump_type = 12;
        getWhetherRealName();
    }

    private void clickYPTLQRedEnvelope() {
        jump_type = 11;
        getWhetherRealName();
    }


    private void clickTZRedEnvelope196() {
        jump_type = 9;
        getWhetherRealName();
    }

    private void clickTZGroupRedEnvelope196() {
        jump_type = 10;
        getWhetherRealName();
    }

    /**
     * rand_str signs the same sid and timestamp that are sent in plain. Both must come from the
     * same values, or the signed and plain fields disagree. The three confirm methods differ only
     * in their endpoint path.
     */
    private void confirmTZRed(final long timestamp) {
        ChatFragment.this.presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("sid", sid).put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().begin().put("sid", sid).put("timestamp", timestamp).sign()).build(), SingleRedVo.class);

    }

    private void clickGWBGroupRedEnvelope() {
        jump_type = 8;
        getWhetherRealName();
    }

    private void clickGWBRedEnvelope() {
        jump_type = 7;
        getWhetherRealName();
    }


    private void clickTZRedEnvelope() {
        jump_type = 4;
        getWhetherRealName();
    }

    private void clickTZGroupRedEnvelope() {
        jump_type = 5;
        getWhetherRealName();
    }


    private void confirmGWBRed(final long timestamp) {
        ChatFragment.this.presenter.setNeedDialog(true);
        presenter.postData("api/gouwubi_red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("sid", sid).put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().begin().put("sid", sid).put("timestamp", timestamp).sign()).build(), SingleRedVo.class);

    }

    private void confirmSingleRed(final long timestamp) {
        ChatFragment.this.presenter.setNeedDialog(true);
        presenter.postData("api/red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("sid", sid).put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().begin().put("sid", sid).put("timestamp", timestamp).sign()).build(), SingleRedVo.class);

    }

    /**
     * Only types 1 (image), 2 (video) and 3 (custom text) post a favorite. Any other type does
     * nothing.
     */
    final void addCollection(int type, MessageInfo messageInfo) {
        if (type == 2) {
            // The video favorite is posted only after both the video URL and the snapshot URL
            // resolve. An error at either step drops the favorite without any notice.
            messageInfo.getTimMessage().getVideoElem().getVideoUrl(new V2TIMValueCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // url and cover_image are fields, so two video collections running at the same
                    // time share them.
                    url = s;

                    messageInfo.getTimMessage().getVideoElem().getSnapshotUrl(new V2TIMValueCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            cover_image = s;
                            presenter.postData("api/v180.user_favorite/im_favorite.html", new HeaderParams().getParams(),
                                    new ParamsBuilder().put("type", type).put("url", url).put("cover_image", cover_image).put("video_time", messageInfo.getTimMessage().getVideoElem().getDuration()).build(), BaseVo.class);
                        }

                        @Override
                        public void onError(int i, String s) {
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        } else if (type == 1) {
            List<V2TIMImageElem.V2TIMImage> imageList = messageInfo.getTimMessage().getImageElem().getImageList();
            // A null or empty image list ends the call without posting.
            if (imageList == null || imageList.size() == 0)
                return;
            presenter.postData("api/v180.user_favorite/im_favorite.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("type", type).put("url", imageList.get(0).getUrl()).put("cover_image", imageList.get(2).getUrl()).build(), BaseVo.class);
        } else if (type == 3) {
            presenter.postData("api/v180.user_favorite/im_favorite.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("type", type).put("say_user_id", messageInfo.getTimMessage().getSender())
                            .put("say_time", System.currentTimeMillis() / 1000)
                            .put("contents", messageInfo.getExtra().toString()).build(), BaseVo.class);
        }
    }


    private void cancelSSYYSB() {
        aaiClient.stopAudioRecognize();
        aaiClient.cancelAudioRecognize();
    }

    /**
     * Shows a bottom sheet offering to dial the number. ACTION_DIAL only opens the dialer with the
     * number filled in, so it needs no CALL_PHONE permission.
     */
    final void callPhone(String phone) {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_call_phone;
            }

            @Override
            public void help(ViewHelper help) {
                help.setText(com.example.chaoyun.R.id.tv_hu_jiao, ChatFragment.this.getString(com.example.chaoyun.R.string.s_calls) + phone);
                help.setOnClickListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int viewId = v.getId();
                                if (viewId == com.example.chaoyun.R.id.ll_call_phone) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                    ChatFragment.this.startActivity(intent);
                                    dismiss();
                                } else if (viewId == com.example.chaoyun.R.id.tv_cancel) {
                                    dismiss();
                                }
                            }
                        }, com.example.chaoyun.R.id.ll_call_phone, com.example.chaoyun.R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // The sheet spans the full width at the bottom and closes on an outside touch. The
                // same settings are used in createNewContact.
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * Bottom sheet offering to add the number to a contact. "tv_create_news_you" opens
     * insert-or-edit, which lets the user pick an existing contact. "tv_create_news" opens a plain
     * insert for a new contact.
     */
    final void createNewContact(String phone) {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_create_new_contact;
            }

            @Override
            public void help(ViewHelper help) {
                help.setText(com.example.chaoyun.R.id.tv_create_news_phone_time, phone + ChatFragment.this.getString(com.example.chaoyun.R.string.s_could_be_phone));
                help.setOnClickListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int viewId = v.getId();
                                if (viewId == com.example.chaoyun.R.id.tv_create_news_you) {
                                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
                                    intent.setType("vnd.android.cursor.item/person");
                                    intent.setType("vnd.android.cursor.item/contact");
                                    intent.setType("vnd.android.cursor.item/raw_contact");
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                                    // When the number is added to an existing contact it is saved
                                    // as a work number.
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                                    ChatFragment.this.startActivity(intent);
                                    dismiss();
                                } else if (viewId == com.example.chaoyun.R.id.tv_create_news) {
                                    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                                    ChatFragment.this.startActivity(intent);
                                    dismiss();
                                } else if (viewId == com.example.chaoyun.R.id.tv_phone_cancel) {
                                    dismiss();
                                }
                            }
                        }, com.example.chaoyun.R.id.tv_create_news, com.example.chaoyun.R.id.tv_create_news_you, com.example.chaoyun.R.id.tv_phone_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * timestampType is set to 1 before the post is sent. nid and groupNoticeId must already hold
     * the notice being completed, because they are signed together with the group id from
     * mChatInfo.
     */
    private void completeGroupNotice(long timestamp) {
        timestampType = 1;
        // The request carries only a signed "rand_str" built from the notice fields
        presenter.postData("api/v227.im_group_message/complete_notice.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder().begin().put("nid", nid)
                        .put("group_id", mChatInfo.getId()).put("msg_group_id", groupNoticeId).put("timestamp", timestamp)
                        .put("action", "complete_notice").sign()).build(), BaseVo.class);
    }

}
