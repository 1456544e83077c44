// Stand-in for the app's customized TUIKit (tim.uikit) module: turns IM messages into the chat's
// MessageInfo (msgType 2 text, 32 image, 48 voice, 64 video, 80 file, 128 custom, 256 group tip) and builds
// forwarded and custom group messages; gives a group notice's, a transfer's, a red envelope's or a share's one line.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.example.chaoyun.WrapperApplication;
import com.easyder.wrapper.vo.ConfigsVo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TuikitAppConfig;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {
    public static final int MSG_TYPE_TEXT = 2;
    public static final int MSG_TYPE_IMAGE = 32;
    public static final int MSG_TYPE_AUDIO = 48;
    public static final int MSG_TYPE_VIDEO = 64;
    public static final int MSG_TYPE_FILE = 80;
    public static final int MSG_TYPE_CUSTOM = 128;
    public static final int MSG_TYPE_TIPS = 256;

    /** The members of the group chat on screen, for names in the message list. */
    static List<FriendVo> groupFriendVoList = new ArrayList<>();

    public static void setGroupFriendVoList(List<FriendVo> list) {
        groupFriendVoList = list == null ? new ArrayList<>() : list;
    }

    /** The shown name of a sender: group nickname list, name card, remark, nickname, id. */
    public static String senderName(V2TIMMessage m) {
        for (FriendVo vo : groupFriendVoList) {
            if (vo.identifier != null && vo.identifier.equals(m.getSender()) && vo.nickName != null) {
                return vo.nickName;
            }
        }
        if (m.getNameCard() != null && !m.getNameCard().isEmpty()) {
            return m.getNameCard();
        }
        if (m.getFriendRemark() != null && !m.getFriendRemark().isEmpty()) {
            return m.getFriendRemark();
        }
        return m.getNickName() != null && !m.getNickName().isEmpty() ? m.getNickName() : m.getSender();
    }

    /** A group notice (custom message "send_group_notice") as one line: "【Group notice】" and its text, picture or video; null for other messages. */
    public static String groupNoticeLine(Context context, V2TIMMessage m) {
        if (m.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        try {
            JsonObject notice = JsonParser.parseString(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"send_group_notice".equals(notice.get("method").getAsString())) {
                return null;
            }
            int type = notice.get("msg_type").getAsInt();
            return "【" + context.getString(R.string.s_qungg) + "】" + (type == 2 ? context.getString(R.string.s_picture)
                    : type == 3 ? context.getString(R.string.s_group_gonggao_video) : notice.get("msg_text").getAsString());
        } catch (RuntimeException e) {
            return null;   // not a JSON object with a method
        }
    }

    /**
     * A custom message the app sends as one line in the app's words (NotificationHelper's, the red envelope
     * picker's): a group notice; a transfer, "[Coupons转账]20.00", with its amount (brief); a red envelope with its
     * greeting (title); a shared link, article, live room, place or social circle post. Null for other messages.
     */
    public static String customLine(Context context, V2TIMMessage m) {
        String notice = groupNoticeLine(context, m);
        if (notice != null || m.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return notice;
        }
        JsonObject o;
        try {
            o = JsonParser.parseString(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;   // not a JSON object
        }
        String method = field(o, "method"), title = field(o, "title");
        ConfigsVo configs = WrapperApplication.getConfigs();
        if (method.matches("(send|confirm|return)_\\w+_transfer_accounts(_196)?")) {
            String name = method.contains("gouwubi") ? configs.gwb_transfer_name : method.contains("jifen") ? configs.jf_transfer_name
                    : method.contains("ypt_money") ? configs.ypt_money_transfer_name : configs.tz_name;
            return (method.contains("small_change") ? context.getString(R.string.s_change_transfer_s)
                    : context.getString(R.string.s_sszz, name)) + field(o, "brief");
        }
        if (method.matches("(send|open)_(single|group)_\\w+_red_envelope(_196)?")) {
            if (method.contains("small_change")) {
                return context.getString(R.string.s_small_change_envelope) + title;
            }
            RedEnvelopeVo red = TuikitAppConfig.getRedEnvelope();
            String name = method.contains("block_chain") ? configs.tz_name : red == null || red.config == null ? null
                    : method.contains("gouwubi") ? red.config.gwb_config.gwb_name : red.config.yptlq_config.hb_name;
            return "[" + (name != null && !name.isEmpty() ? name + context.getString(R.string.s_red_bao)
                    : context.getString(method.contains("gouwubi") ? R.string.s_gwb_hb : R.string.s_ypt_hb)) + "] " + title;
        }
        switch (field(o, "messageType")) {
            case "sharePlatform":
                return context.getString(R.string.s_linksss) + title;
            case "shareNews":
                return context.getString(R.string.s_information_) + title;
            case "shareLive":
                return context.getString(R.string.s_zbfx) + field(o, "share_title");
            case "shareLiveVideo":
                return context.getString(R.string.s_zbhf) + field(o, "share_title");
            case "map_location":
                return context.getString(R.string.s_location) + " " + field(o, "name");
            case "share_social_circle":
                return context.getString(R.string.s_sjqsjq) + field(o, "share_title");
            default:
                return null;
        }
    }

    private static String field(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : "";
    }

    public static MessageInfo createMessageInfo(V2TIMMessage m) {
        if (m == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(m);
        info.setId(m.getMsgID());
        info.setFromUser(m.getSender());
        info.setNickName(m.getNickName());
        info.setSelf(m.isSelf());
        info.setStatus(m.getStatus());
        info.setPeerRead(m.isPeerRead());
        switch (m.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MSG_TYPE_TEXT);
                info.setExtra(m.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(MSG_TYPE_IMAGE);
                info.setExtra("[Image]");
                info.setDataPath(m.getImageElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                info.setMsgType(MSG_TYPE_AUDIO);
                info.setExtra("[Voice]");
                info.setDataPath(m.getSoundElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                info.setMsgType(MSG_TYPE_VIDEO);
                info.setExtra("[Video]");
                info.setDataPath(m.getVideoElem().getSnapshotPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                info.setMsgType(MSG_TYPE_FILE);
                info.setExtra("[File] " + m.getFileElem().getFileName());
                info.setDataPath(m.getFileElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                info.setMsgType(MSG_TYPE_CUSTOM);
                byte[] data = m.getCustomElem().getData();
                info.setExtra(data == null ? "" : new String(data, StandardCharsets.UTF_8));
                break;
            default:
                info.setMsgType(MSG_TYPE_TIPS);
                info.setExtra("");
                break;
        }
        return info;
    }

    /** A new message with the content of m, ready to send to someone else. */
    public static MessageInfo buildForwardMessage(V2TIMMessage m) {
        V2TIMMessageManager mm = V2TIMManager.getMessageManager();
        V2TIMMessage copy;
        switch (m.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                copy = mm.createTextMessage(m.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                copy = mm.createImageMessage(m.getImageElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                copy = mm.createSoundMessage(m.getSoundElem().getPath(), m.getSoundElem().getDuration());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                copy = mm.createVideoMessage(m.getVideoElem().getVideoPath(), "mp4", m.getVideoElem().getDuration(),
                        m.getVideoElem().getSnapshotPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                copy = mm.createFileMessage(m.getFileElem().getPath(), m.getFileElem().getFileName());
                break;
            default:
                copy = mm.createCustomMessage(m.getCustomElem() == null ? new byte[0] : m.getCustomElem().getData());
                break;
        }
        MessageInfo info = createMessageInfo(copy);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        return info;
    }

    public static V2TIMMessage buildGroupCustomMessage(String data) {
        return V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(StandardCharsets.UTF_8));
    }
}
