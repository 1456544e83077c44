package com.example.chaoyun.module.im.ui;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import codec.ByteDecoder;

import com.alibaba.fastjson.JSON;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.ChatRedNumberVo;
import com.example.chaoyun.module.im.vo.GroupBgDataVo;
import com.example.chaoyun.module.im.vo.LiveStatusVo;
import com.example.chaoyun.module.im.vo.MsgStatusVo;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.google.gson.Gson;
import com.tencent.aai.audio.utils.WavCache;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 聊天页面
 * */
public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi, PermissionUtils.PermissionCallback, InputLayout.ChatInput, MessageListAdapter.HandleDDataSource, SendMessageSuccessImi, MessageListAdapter.CurrentPageMessageListInterface {

    /**
     * Index of the message getRedStatus handles last; -1 before the first call.
     */
    private int indexPosition = -1;
    private List<MessageInfo> mDataSource;
    private MessageInfo msg;
    private CustomVo customVo;
    private int liveMsgStatus;
    private int addNewMsgType;

    @BindView(R.id.chat_layout)
    ChatLayout chatLayout;
    ChatInfo mChatInfo;
    ChatLayout mChatLayout;


    //---------------------------------语音识别组件--------------------------------------//

    @BindView(R.id.tv_shibie)
    EditText tv_shibie;

    boolean isSaveAudioRecordFiles = false; //是否要保存录音文件到本地
    private AtomicBoolean isWriteFilePrepare = new AtomicBoolean(false);

    private String ssyysb_Segment = "";
    private List<String> YYSBList = new ArrayList<>();

    /**
     * 监听录音识别状态，回调接口有onStartRecord,onNextAudioData,onVoiceVolume,onVoiceDb,onSilentDetectTimeout,onStopRecord
     */
    private AudioRecognizeStateListener getAudioRecognizeStateListener() {
        AudioRecognizeStateListener audioRecognizeStateListener = new AudioRecognizeStateListener() {

            public DataOutputStream outputStream;
            public ExecutorService executor;
            public String pcmFileName = null;
            public String cacheDir = null;

            public float maxVoiceDb = Float.MAX_VALUE;
            public float minVoiceDb = Float.MIN_VALUE;


            // Writes are queued on a single-thread executor so chunks keep their order and the
            // closing task in onStopRecord runs after all of them.
            @Override
            public void onNextAudioData(final short[] shorts, final int len) {
                //录音数据监听，把pcm数据保存成文件
                if (isSaveAudioRecordFiles && isWriteFilePrepare.get()) {
                    if (executor == null) executor = Executors.newSingleThreadExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            WavCache.savePcmData(outputStream, shorts, len);
                        }
                    });
                }
            }

            //开始录音
            @Override
            public void onStartRecord(AudioRecognizeRequest request) {
                // The dB bounds are reset at the start of every recording.
                maxVoiceDb = Float.MAX_VALUE;
                minVoiceDb = Float.MIN_VALUE;
                if (isSaveAudioRecordFiles) {
                    if (executor == null) executor = Executors.newSingleThreadExecutor();
                    cacheDir = _mActivity.getFilesDir() + "/tencent_audio_sdk_cache";
                    // Each recording gets its own file, named by the current time in milliseconds,
                    // under the app files directory.
                    pcmFileName = System.currentTimeMillis() + ".pcm";
                    outputStream = WavCache.creatPmcFileByPath(cacheDir, pcmFileName);
                    isWriteFilePrepare.set(true);
                }
            }

            @Override
            public void onVoiceDb(float v) {

            }

            //停止录音
            @Override
            public void onStopRecord(AudioRecognizeRequest request) {
                if (isSaveAudioRecordFiles) {
                    if (executor == null) executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> finishWavFile());
                }

            }

            @Override
            public void onVoiceVolume(AudioRecognizeRequest audioRecognizeRequest, int i) {

            }

            @Override
            public void onSilentDetectTimeOut() {

            }

            // Closes the PCM stream, then converts that file to WAV.
            public final void finishWavFile() {
                isWriteFilePrepare.set(false);
                WavCache.closeDataOutputStream(outputStream);
                WavCache.makePCMFileToWAVFile(cacheDir, pcmFileName);
            }

        };
        return audioRecognizeStateListener;
    }

    private AudioRecognizeResultListener getAudioRecognizeResultListener() {
        AudioRecognizeResultListener audioRecognizeResultListener = new AudioRecognizeResultListener() {
            @Override
            public void onSuccess(AudioRecognizeRequest request, final String result) {
                // The text field is only touched on the UI thread.
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ssyysb_Segment = "";
                        YYSBList.add(result);
                        tv_shibie.setText(getText());
                    }
                });

            }

            @Override
            public void onSegmentSuccess(AudioRecognizeRequest request, final AudioRecognizeResult result, int seqId) {
                // Partial text is appended to ssyysb_Segment and shown after all finished
                // sentences, for example "Hi." followed by "how are".
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ssyysb_Segment = ssyysb_Segment + result.getText();
                        tv_shibie.setText(getText() + ssyysb_Segment);
                    }
                });

            }

            @Override
            public void onSliceSuccess(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeResult audioRecognizeResult, int i) {

            }

            @Override
            public void onFailure(AudioRecognizeRequest request, ClientException clientException, ServerException serverException, final String response) {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

        };
        return audioRecognizeResultListener;
    }

    /**
     * Joins every finished sentence in order with no separator; an empty list gives "".
     */
    private String getText(){

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("");
        for (int i =0;i<YYSBList.size();i++){
            stringBuffer.append(YYSBList.get(i));
        }

        return stringBuffer.toString();
    }





    //--------------------------获取红包状态----------------------------//

    public List<FriendVo> groupFriendVoList = new ArrayList<FriendVo>(); //群成员list


    /**
     * 判断红包类型并获取红包状态
     */
    private void getRedStatus() {
        // Handles one message per call: indexPosition advances by one each time, and starting from
        // -1 means the first call reads element 0. customVo is cleared first so a value from the
        // previous message never carries over.
        customVo = null;
        indexPosition++;
        // Past the last message the walk ends. Type 11 refreshes every adapter row; any other
        // addNewMsgType is passed to addAdapterMsg instead.
        if (indexPosition >= mDataSource.size()) {
            if (addNewMsgType == 11) {
                mChatLayout.getMessageListAdapter().notifyDataSourceChanged(0, mChatLayout.getMessageListAdapter().getItemCount());
            } else {
                mChatLayout.getMessageListAdapter().addAdapterMsg(addNewMsgType);
            }
            return;
        }
        msg = mDataSource.get(indexPosition);
        customVo = getCustomRedSendAndOpen(msg);
        switch (getRedType()) {
            case 1:
                getLQRed(customVo.sid);
                break;
            case 2:
                getTZRed(customVo.sid);
                break;
            case 3:
                getGWBRed(customVo.sid);
                break;
            case 4:
                getYPTLQRed(customVo.sid);
                break;
            // Type 0 (an unrecognised method) posts no status request and only shows a toast.
            default:
                showToast(getString(R.string.s_hblxyw));
                break;
        }
    }

    /**
     * 识别红包类型
     */
    private int getRedType() {
        int type = 0;
        switch (customVo.method) {
            case "send_single_yptlq_red_envelope":
            case "open_single_yptlq_red_envelope":
                type = 4;
                break;
            case "send_single_small_change_red_envelope":
            case "open_single_small_change_red_envelope":
                type = 1;
                break;
            case "send_single_block_chain_red_envelope":
            case "send_single_block_chain_red_envelope_196":
            case "open_single_block_chain_red_envelope":
            case "open_single_block_chain_red_envelope_196":
                type = 2;
                break;
            case "open_single_gouwubi_red_envelope":
            case "send_single_gouwubi_red_envelope":
                type = 3;
                break;
        }
        return type;
    }

    /**
     * 获取自定义消息数据
     *
     * @return 没有自定义数据时返回null。
     */
    private CustomVo getCustomRedSendAndOpen(MessageInfo info) {
        if (info.getTimMessage().getCustomElem() != null && info.getTimMessage().getCustomElem().getData() != null) {
            String str = ByteDecoder.decode(info.getTimMessage().getCustomElem().getData());
            CustomVo customVo = new Gson().fromJson(str, CustomVo.class);
            return customVo;
        }
        return null;
    }

    /**
     * 获取自定义数据，并判断是否为发出的红包
     *
     * @return 如果为红包就返回customVo，否则返回null。
     */
    private CustomVo getCustomRedSend(MessageInfo info) {
        if (info.getTimMessage().getCustomElem() != null && info.getTimMessage().getCustomElem().getData() != null) {
            String str = ByteDecoder.decode(info.getTimMessage().getCustomElem().getData());
            CustomVo customVo = new Gson().fromJson(str, CustomVo.class);
            if (customVo.method.equals("send_single_small_change_red_envelope") || customVo.method.equals("send_single_block_chain_red_envelope") ||
                    customVo.method.equals("send_single_block_chain_red_envelope_196") ||
                    customVo.method.equals("send_single_gouwubi_red_envelope") ||
                    customVo.method.equals("send_single_yptlq_red_envelope")) {
                return customVo;
            }
        }
        return null;
    }


    public String sid;


    /**
     * 获取LQ红包状态
     * @param sid 红包sid
     */
    private void getLQRed(String sid) {
        // Status lookups run without a loading dialog.
        presenter.setNeedDialog(false);
        presenter.postData("api/red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), SingleRedVo.class);
    }

    /**
     * 获取TZ红包状态
     * @param sid 红包sid
     */
    private void getTZRed(String sid) {
        // TZ status always uses the v196 endpoint, for both the plain and the "_196" methods.
        presenter.setNeedDialog(false);presenter.postData("api/v196.blockchain_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), SingleRedVo.class);
    }

    /**
     * 获取GWB红包状态
     * @param sid 红包sid
     */
    private void getGWBRed(String sid) {
        presenter.setNeedDialog(false);presenter.postData("api/gouwubi_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), SingleRedVo.class);
    }

    /**
     * Holds the saved group backgrounds under "this_sel_group_bg" as a JSON array of
     * GroupBgDataVo.
     */
    private MMKV mmkv;


    /**
     *  群背景
     */
    private void getGroupBg() {
        String groupDataList = mmkv.decodeString("this_sel_group_bg", "");
        List<GroupBgDataVo> groupBgDataVo1 = null;
        boolean sel = false;
        if (!TextUtils.isEmpty(groupDataList)) {
            groupBgDataVo1 = JSON.parseArray(groupDataList, GroupBgDataVo.class);
            for (int i = 0; i < groupBgDataVo1.size(); i++) {
                GroupBgDataVo vo3 = (GroupBgDataVo) groupBgDataVo1.get(i);
                if (mChatInfo.getId().equals(vo3.group_id)) {
                    if (vo3.type == 1) {
                        chatLayout.setBg(vo3.mipmap_id,"");
                    } else {
                        chatLayout.setBg(0,vo3.group_bg_img_url);
                    }
                    sel = true;
                    break;
                }
            }
        }
        if (!sel) {
            if (groupBgDataVo1 != null && groupBgDataVo1.size() != 0) {
                if (groupBgDataVo1.get(0).group_id.equals("-1")) {
                    GroupBgDataVo vo3 = (GroupBgDataVo) groupBgDataVo1.get(0);
                    if (vo3.type == 1) {
                        chatLayout.setBg(vo3.mipmap_id,"");
                    } else {
                        chatLayout.setBg(0,vo3.group_bg_img_url);
                    }
                }
            }
        }
    }


    /**
     * 获取群成员群体
     */
    private void getGroupFriendList(long nextSeq) {
        WrapperApplication.prepareIm();
        V2TIMManager.getGroupManager().getGroupMemberList(mChatInfo.getId(), 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();   //群成员资料
                for (int i = 0; i < memberInfoList.size(); i++) {
                    V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = memberInfoList.get(i);
                    FriendVo friendVo = new FriendVo();
                    friendVo.identifier = v2TIMGroupMemberFullInfo.getUserID();
                    // A friend remark, when set, takes the place of the member's nickname, and the
                    // head letter is built from the chosen name.
                    friendVo.nickName = !TextUtils.isEmpty(v2TIMGroupMemberFullInfo.getFriendRemark()) ? v2TIMGroupMemberFullInfo.getFriendRemark() : v2TIMGroupMemberFullInfo.getNickName();

                    friendVo.faceUrl = v2TIMGroupMemberFullInfo.getFaceUrl();    //头像
                    friendVo.role = v2TIMGroupMemberFullInfo.getRole();
                    friendVo.JoinTime = v2TIMGroupMemberFullInfo.getJoinTime();  //时间
                    friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);

                    friendVo.headLetterStr = friendVo.headLetter + "";
                    friendVo.nameCard =v2TIMGroupMemberFullInfo.getNameCard(); //群名片

                    groupFriendVoList.add(friendVo);
                }
                if (groupFriendVoList != null && groupFriendVoList.size() != 0){
                    // Skips the UI update once the activity is finishing; later pages are still
                    // requested.
                    if(chatLayout != null && mChatInfo != null && !getActivity().isFinishing()){
                        chatLayout.setGroupFriendVo(groupFriendVoList);
                        mChatInfo.setGroupFriendNumber(groupFriendVoList.size()); //群人数
                    }
                }

                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                    getGroupFriendList(v2TIMGroupMemberInfoResult.getNextSeq());
                }
            }

            // An error ends the paging silently and keeps the members loaded so far.
            @Override
            public void onError(int code, String desc) {
            }
        });

    }

    /**
     * 获取下标
     */
    private void getThisMsgPosition(List<MessageInfo> allMessages, String parseId) {
        int isIndex = -1;
        for (int i = 0; i < allMessages.size(); i++) {
            MessageInfo data = allMessages.get(i);
            if (data.getId().equals(parseId)) {
                isIndex = i;
                break;
            }
        }

        if (isIndex != -1) {//假设找到了
            nextposi = isIndex + 1;
            if (allMessages.size() > nextposi) {
                MessageInfo msg2 = allMessages.get(nextposi);
                if (msg2.getMsgType() == 48) { //语音消息
                    if (!msg2.isSelf()) {
                        if(msg2.getCustomInt()==0){
                            msg2.setOpenAudioPlayer(true);
                        }else{
                            nextposi = -1;
                            getThisMsgPosition(allMessages, msg2.getId());
                        }

                    } else {
                        nextposi = -1;
                        getThisMsgPosition(allMessages, msg2.getId());
                    }
                } else {
                    nextposi = -1;
                    getThisMsgPosition(allMessages, msg2.getId());
                }

            } else {
                nextposi = -1;
            }
        }
    }

    /**
     * Index of the next voice message to play, or -1 for none.
     */
    int nextposi = -1;


    /**
     * 获取服务器时间
     */
    private void getTimesTamp() {
        presenter.setNeedDialog(true);presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    /**
     * 打开LQ单买红包
     */
    final void getOpenRedEnvelope() {
        presenter.postData("api/red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }
    /**
     * 打开LQ群买红包
     */
    final void getOpenGroupRedEnvelope() {
        presenter.postData("api/red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }
    /**
     * 打开GWB单买红包
     */
    final void getGWBOpenRedEnvelope() {
        presenter.postData("api/gouwubi_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开GWB群买红包
     */
    final void getGWBOpenGroupRedEnvelope() {
        presenter.postData("api/gouwubi_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开TZ单买红包
     */
    final void getTZOpenRedEnvelope() {
        presenter.postData("api/blockchain_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }
    /**
     * 打开TZ单买红包196
     */
    final void getTZOpenRedEnvelope196() {
        presenter.postData("api/v196.blockchain_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开TZ群买红包
     */
    final void getTzOpenGroupRedEnvelope() {
        presenter.postData("api/blockchain_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开TZ群买红包196
     */
    final void getTzOpenGroupRedEnvelope196() {
        presenter.postData("api/v196.blockchain_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }


    private void getSiXinMsgConfig() {
        presenter.setNeedDialog(false);
        // Sends the current user as user_id and this chat's id as to_user_id.
        presenter.postData("api/im/get_sixin_msg_config.html", new HeaderParams().getParams(), new ParamsBuilder().put("user_id",WrapperApplication.getUserInfo().user_id).put("to_user_id",mChatInfo.getId()).build(), MsgStatusVo.class);
    }


    private void getChatRedNumber() {
        presenter.setNeedDialog(false);presenter.postData("api/chat_red_package/get_red_data.html", new HeaderParams().getParams(), null, ChatRedNumberVo.class);
    }

    /**
     * 获取livestatus
     */
    private void getRid(String liveId, String rid) {
        // Nothing is posted unless both liveId and rid are non-empty. The dialog is turned on only
        // when liveMsgStatus is 2; otherwise the presenter's current setting is left as it is.
        if (!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(rid)) {
            if (liveMsgStatus == 2) {
                presenter.setNeedDialog(true);
            }

            presenter.postData("api/live/get_live_status.html", new HeaderParams().getParams(), new ParamsBuilder().put("live_id",liveId).put("rid",rid).build(), LiveStatusVo.class);
        }
    }


}
