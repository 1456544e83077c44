/*
 * Answers the chat message list's item events on behalf of ChatFragment, reading and changing the
 * fragment's fields and calling its helpers. Those fields are the edit flag, forwarding list,
 * @-member ids and chat layout; the helpers cover toasts, collection, revocation and navigation.
 * Long presses open the item menu, except for custom messages whose method is send_group_notice.
 * Quoting builds a ReferenceVo and hands its display text and JSON to the input layout: directly
 * for text, image and custom messages, and from an asynchronous callback for video. An avatar tap
 * chains two asynchronous checks, friendship and then the presenter's disturb/shield query, before
 * opening a private chat.
 */
package com.example.chaoyun.module.im.ui;

import android.text.TextUtils;
import android.view.View;

import cn.hutool.core.text.StrBuilder;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.ReferenceVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ReferenceVoV2;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;

import java.util.ArrayList;
import java.util.List;

import codec.ByteDecoder;

public class MessageItemClickListener implements MessageLayout.OnItemClickListener {
    /**
     * Every piece of state this listener touches lives on this fragment; the listener keeps none
     * of its own.
     */
    public final ChatFragment chatFragment;

    public MessageItemClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onAdministrator() {
        // When isJsGroup is set, the group manager screen is not opened and a toast is shown
        // instead.
        if (chatFragment.isJsGroup) {
            chatFragment.showToast(chatFragment.getString(R.string.s_dqqlyjjs));
        } else {
            chatFragment.startActivity(GroupManagerActivity.getIntent(chatFragment._mActivity, chatFragment.mChatInfo.getId()));
        }
    }

    @Override
    public void onCollection(MessageInfo msg) {
        // Collecting is allowed only for status 2 or 3 or a peer-read message; anything else gets
        // the "sending" toast. Text maps to collection type 3, image to 1 and video to 2, and
        // other message types are silently ignored.
        if (msg.getStatus() == 3 || msg.getStatus() == 2 || msg.isPeerRead()) {
            switch (msg.getMsgType()) {
                case 2: // text
                    chatFragment.addCollection(3, msg);
                    break;

                case 32: // image
                    msg.getDataPath();
                    chatFragment.addCollection(1, msg);
                    break;

                case 64: // video
                    chatFragment.addCollection(2, msg);
                    break;
                default:
                    break;
            }
        } else {
            chatFragment.showToast(chatFragment.getString(R.string.s_message_sending));
        }
    }

    @Override
    public void onDeleteMessageClick() {
        chatFragment.showToast(chatFragment.getString(R.string.s_delete_success));
    }

    @Override
    public void onEditor(boolean isEditor) {
        // The edit flag goes to both the fragment and the list adapter, but the edit bar is made
        // visible for either value of isEditor.
        chatFragment.mEditor = isEditor;
        chatFragment.mChatLayout.getMessageListAdapter().setEditor(isEditor);
        chatFragment.ll_edit_cart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onForwarding(MessageInfo messageInfo) {
        // Cleared first so the forwarding screen sees exactly this one message.
        chatFragment.messageInfoList.clear();
        chatFragment.messageInfoList.add(messageInfo);
        chatFragment.startActivity(SendFriendActivity.getIntent(chatFragment._mActivity, 8));
    }

    @Override
    public void onGroupRevokeMessage(MessageInfo messageInfo) {
        // Revocation is keyed by the message's sequence number, not by the MessageInfo.
        chatFragment.withdrawGroupLeaderAdministrator(messageInfo.getTimMessage().getSeq());
    }

    @Override
    public void onLongUserAt(String nickName, String userId) {
        // A non-empty disable_txt means the user may not @ anyone, so the long press does nothing.
        if (chatFragment.userDisableStateVo != null && chatFragment.userDisableStateVo.data != null && !TextUtils.isEmpty(chatFragment.userDisableStateVo.data.disable_txt)) {
            return;
        }
        // Ids accumulate on the fragment across calls, while only this nickname goes into the new
        // names list. For example, two long presses on "Ann" and "Bob" leave both ids in the list
        // passed to setAtMsg.
        chatFragment.atMembersIdList.add(userId);
        List<String> atUsersNameList = new ArrayList<String>();
        atUsersNameList.add(nickName + " ");
        chatFragment.mChatLayout.getInputLayout().setAtMsg(atUsersNameList, chatFragment.atMembersIdList);
    }

    @Override
    public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {

        // The custom payload is decoded to a JSON string and read as CustomVo only to check its
        // method. A message with no custom data falls straight through to the menu.
        if (messageInfo.getTimMessage().getCustomElem() != null && messageInfo.getTimMessage().getCustomElem().getData() != null) {
            String dataString = ByteDecoder.decode(messageInfo.getTimMessage().getCustomElem().getData());
            CustomVo customVo = new Gson().fromJson(dataString, com.tencent.qcloud.tuikit.timcommon.vo.CustomVo.class);
            if (customVo != null && !TextUtils.isEmpty(customVo.method) && customVo.method.equals("send_group_notice")) {
                //公告消息，不弹窗
                return;
            }
        }
        // isGroupLeaderAdministrator is passed to the menu along with the clicked view and
        // message.
        chatFragment.mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view, chatFragment.isGroupLeaderAdministrator);
    }

    @Override
    public void onReference(MessageInfo messageInfo) {
        // Builds a quote. refContent is "<name>:<summary>", for example sender "Ann" quoting text
        // "hi" gives "Ann:hi". detailJsonStr carries the element detail as JSON, and the whole vo
        // is serialized again for the input layout.
        ReferenceVo vo = new ReferenceVo();
        ReferenceVoV2 refV2 = new ReferenceVoV2();
        // In the codes this method writes, refMsgType is "0" for text, "1" for image, "2" for
        // video and "3" for custom.
        vo.dataType = "0";
        StrBuilder sb = new StrBuilder();
        V2TIMMessage message = messageInfo.getTimMessage();
        // The display name prefers the name card, then the friend remark, then the nickname, and
        // falls back to the sender id.
        if (!TextUtils.isEmpty(message.getNameCard())) {
            sb.append(message.getNameCard());
        } else if (!TextUtils.isEmpty(message.getFriendRemark())) {
            sb.append(message.getFriendRemark());
        } else if (!TextUtils.isEmpty(message.getNickName())) {
            sb.append(message.getNickName());
        } else {
            sb.append(message.getSender());
        }
        sb.append(":");

        switch (messageInfo.getMsgType()) {
            case 2: // text
                // String.valueOf turns a null extra into the text "null" instead of throwing.
                sb.append(String.valueOf(messageInfo.getExtra()));
                vo.refMsgType = "0";
                ReferenceVoV2.TextElem elem = new ReferenceVoV2.TextElem();
                elem.text = String.valueOf(messageInfo.getExtra());
                refV2.textElem = elem;
                vo.refContent = sb.toString();
                vo.detailJsonStr = new Gson().toJson(refV2);
                String json = new Gson().toJson(vo);
                chatFragment.mChatLayout.getInputLayout().setReference(true, vo.refContent, json);
                break;
            case 32: // image
                sb.append(chatFragment.getString(R.string.s_picture));
                vo.refMsgType = "1";
                ReferenceVoV2.ImageElem imageElem = new ReferenceVoV2.ImageElem();
                imageElem.path = messageInfo.getTimMessage().getImageElem().getPath();
                List<V2TIMImageElem.V2TIMImage> imageList = messageInfo.getTimMessage().getImageElem().getImageList();
                imageElem.imageList = new ArrayList<>();

                // Copies the size, dimensions, URL, type and UUID of every image variant, so the
                // quote detail can rebuild the image without the original message.
                for (int i = 0; i < imageList.size(); i++) {
                    ReferenceVoV2.ImageElem.ImageListDTO dtoBean = new ReferenceVoV2.ImageElem.ImageListDTO();
                    dtoBean.size = imageList.get(i).getSize();
                    dtoBean.height = imageList.get(i).getHeight();
                    dtoBean.url = imageList.get(i).getUrl();
                    dtoBean.type = imageList.get(i).getType();
                    dtoBean.width = imageList.get(i).getWidth();
                    dtoBean.uuid = imageList.get(i).getUUID();
                    imageElem.imageList.add(dtoBean);
                }
                refV2.imageElem = imageElem;

                vo.refContent = sb.toString();
                vo.detailJsonStr = new Gson().toJson(refV2);
                String jsonvo = new Gson().toJson(vo);
                chatFragment.mChatLayout.getInputLayout().setReference(true, vo.refContent, jsonvo);
                break;
            case 64: // video
                ReferenceVoV2.VideoElem videoElem = new ReferenceVoV2.VideoElem();
                sb.append(chatFragment.getString(com.kainuokongjian.kainuokongjian.R.string.s_video_));
                vo.refMsgType = "2";
                // the reference is set once the video URL is resolved
                messageInfo.getTimMessage().getVideoElem().getVideoUrl(new V2TIMValueCallback<String>() {
                    @Override
                    public void onSuccess(String videoUrl) {
                        videoElem.videoPath = videoUrl;
                        vo.refContent = sb.toString();
                        refV2.videoElem = videoElem;

                        vo.detailJsonStr = new Gson().toJson(refV2);
                        String json = new Gson().toJson(vo);

                        chatFragment.mChatLayout.getInputLayout().setReference(true, vo.refContent, json);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // On failure, only the error text is shown and no reference is set.
                        chatFragment.showToast(s);
                    }
                });
                return;
            case 130: // custom
                vo.refMsgType = "3";
                ShareFriendVo shareFriendVo = null;
                ConsultingVo consultingVo = null;
                // The same JSON is parsed into both types, and the branches below decide which one
                // supplies the quoted title.
                if (messageInfo.getTimMessage().getCustomElem() != null && messageInfo.getTimMessage().getCustomElem().getData() != null) {
                    String dataString = ByteDecoder.decode(messageInfo.getTimMessage().getCustomElem().getData());
                    shareFriendVo = new Gson().fromJson(dataString, ShareFriendVo.class);
                    consultingVo = new Gson().fromJson(dataString, ConsultingVo.class);
                }
                // A sharePlatform payload is quoted as the link label followed by its title, for
                // example "Ann:" + label + title.
                if (shareFriendVo != null && !TextUtils.isEmpty(shareFriendVo.messageType) && shareFriendVo.messageType.equals("sharePlatform")) {
                    //平台商语作为内容
                    sb.append(chatFragment.getString(R.string.s_linksss));
                    sb.append(shareFriendVo.title);
                    refV2.shareFriendVo = shareFriendVo;
                } else if (consultingVo != null && !TextUtils.isEmpty(shareFriendVo.messageType) && shareFriendVo.messageType.equals("shareNews") && !TextUtils.isEmpty(consultingVo.news_id)) {
                    //资讯消息作为内容
                    sb.append(chatFragment.getString(R.string.s_linksss));
                    // A shareNews payload with a news_id is quoted the same way, using the news
                    // title.
                    sb.append(consultingVo.title);
                    refV2.consultingVo = consultingVo;
                }
                // If neither branch matched, the quote is just "<name>:" and the detail JSON has
                // no element set.
                vo.refContent = sb.toString();
                vo.detailJsonStr = new Gson().toJson(refV2);
                String dataJson = new Gson().toJson(vo);
                chatFragment.mChatLayout.getInputLayout().setReference(true, vo.refContent, dataJson);
                break;
            // Any other message type produces no reference.
            default:
                break;
        }
    }

    @Override
    public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
        // A null message is ignored, so no friendship query is made.
        if (messageInfo == null) return;
        List<String> userIDList = new ArrayList<>();
        userIDList.add(messageInfo.getFromUser());
/**
 * 检查好友关系
 * @param userIDList              要查询好用关系的用户id列表
 * @param checkType               查询类型
 * @param callback                结果回调
 */
        V2TIMManager.getFriendshipManager().checkFriend(userIDList, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                if (messageInfo.getFromUser() != null) {
                    // The presenter reports true when the sender is blocked from viewing; the
                    // friendship result is then not consulted.
                    chatFragment.mChatPresenter.getIsDisturbAndIfShield(messageInfo.getFromUser(), aBoolean -> {
                        if (aBoolean) {
                            chatFragment.showToast(chatFragment.getString(R.string.s_cannot_view_data));
                        } else {
                            // Only one id was queried, so the first result belongs to the sender.
                            V2TIMFriendCheckResult friendCheckResult = v2TIMFriendCheckResults.get(0);
                            // Only result type 3 opens the private chat; every other result, or a
                            // null result, gets the cannot-view toast.
                            if (friendCheckResult != null && friendCheckResult.getResultType() == 3) {
                                EnterPrivateChatUtils.enterPrivateChat(chatFragment._mActivity, messageInfo.getFromUser()
                                        , messageInfo.getNickName(), 2);
                            } else {
                                chatFragment.showToast(chatFragment.getString(R.string.s_cannot_view_data));
                            }
                        }
                    });
                }
            }

            // Friendship query errors are dropped, so the tap has no visible effect.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

}
