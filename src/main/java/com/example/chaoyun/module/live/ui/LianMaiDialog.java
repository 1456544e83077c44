/*
 * Keeps co-host state in MMKV, shared with the host screen. Confirm writes or clears the partner
 * JSON and live_lianmai_status, sends the request to the other host through zb_pk_customer_msg,
 * and then reports the new state to the listener through aaa. The status passed in picks the title
 * and what confirm does; only status 0 loads and lists hosts.
 */
package com.example.chaoyun.module.live.ui;

import android.content.Context;
import android.widget.Toast;

import com.easyder.wrapper.base.presenter.ResponseCallback;
import com.easyder.wrapper.core.manager.RequestManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.vo.SearchLiveListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import network.ApiError;
import network.RequestBuilder2;

/**
 * Co-host (lianmai) with another host. With no session (status 0) it lists the hosts live now; confirm asks the
 * picked one (live_send_pk) and waits (status 1). While waiting, confirm withdraws the request (live_cancel_pk);
 * during a session (status 2) it ends it (live_close_pk). The partner is kept under
 * "live_lianmai_user_id_ben_di", where the host screen reads it; the host screen does the rest.
 */
public class LianMaiDialog extends SheetDialog {
    private Callback listener;
    private int status;
    private String liveId;
    private List<SearchLiveListVo.UserListDTO> hosts = new ArrayList<>();
    /**
     * The host tapped last. It stays null until a row is tapped, and until then confirm in status
     * 0 does nothing.
     */
    private SearchLiveListVo.UserListDTO picked;

    public interface Callback {
        void aaa(String liveId, int type);
    }

    /**
     * Adds no method, so any OnLianMaiListener is a Callback that newInstance accepts.
     */
    public interface OnLianMaiListener extends Callback {
    }

    public static LianMaiDialog newInstance(Callback listener, int status, String liveId) {
        LianMaiDialog dialog = new LianMaiDialog();
        dialog.listener = listener;
        dialog.status = status;
        dialog.liveId = liveId;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(status == 2 ? R.string.s_lianmai_end : status == 1 ? R.string.s_lianmai_cancel : R.string.s_lianmai_start);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (status == 0) {
            // The host list is requested only when no session exists; in the other states no list
            // is loaded.
            message.setText(R.string.s_lianmai_pick);
            presenter.postData("api/v197.live/search_live_list.html", new HeaderParams().getParams(), null, SearchLiveListVo.class);
        }
    }

    @Override
    protected void onRowClick(int position) {
        // A new pick replaces the earlier one, so at most one host is marked.
        picked = hosts.get(position);
        showRows();
    }

    @Override
    protected void onConfirm() {
        MMKV mmkv = WrapperApplication.getMmkv();
        if (status == 0) {
            if (picked == null) {
                return;
            }
            // The pick is stored as Gson JSON before the request, so the host screen and a later
            // confirm in status 1 or 2 can read the partner back.
            mmkv.encode("live_lianmai_user_id_ben_di", new Gson().toJson(picked));
            mmkv.encode("live_lianmai_status", 1);
            send(picked.user_id, "live_send_pk");
            listener.aaa(liveId, 1);
            return;
        }
        // After a cleared or never-set key the stored string is empty and Gson returns null. In
        // that case no message is sent, but the state below is still reset.
        SearchLiveListVo.UserListDTO partner = new Gson().fromJson(mmkv.decodeString("live_lianmai_user_id_ben_di", ""), SearchLiveListVo.UserListDTO.class);
        if (partner != null) {
            send(partner.user_id, status == 1 ? "live_cancel_pk" : "live_close_pk");
        }
        mmkv.encode("live_lianmai_status", 0);
        mmkv.encode("live_lianmai_user_id_ben_di", "");
        // Withdrawing a waiting request reports 0. Ending a session, or any status other than 1 at
        // this point, reports -1.
        listener.aaa(liveId, status == 1 ? 0 : -1);
    }

    /** Tells the other host; the request outlives the sheet, which closes on confirm. */
    private void send(String userId, String method) {
        // The application context is used so the error toast can still show after the sheet
        // closes.
        final Context context = requireContext().getApplicationContext();
        RequestBuilder2 request = new RequestBuilder2(false, "api/v197.live/zb_pk_customer_msg.html", BaseVo.class);
        request.setMethod(RequestBuilder2.POST);
        request.setHeaders(new HeaderParams().getParams());
        request.setParams(new ParamsBuilder().put("t_user_id", userId).put("pk_method", method).build());
        RequestManager.getInstance().execute(request, new ResponseCallback() {
            @Override
            public void onSuccess(ApiError result) {
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showRows() {
        List<String> names = new ArrayList<>();
        for (SearchLiveListVo.UserListDTO host : hosts) {
            // Marking compares by identity, so after a reload replaces hosts the old pick no
            // longer shows a check, even though picked is still set.
            names.add((host == picked ? "✓ " : "") + host.nick_name);
        }
        rows.setNewInstance(names);
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
        if (url.contains("search_live_list")) {
            List<SearchLiveListVo.UserListDTO> list = ((SearchLiveListVo) data).user_list;
            // A null user_list gives an empty list, so there are no rows and no host can be
            // picked.
            hosts = list != null ? list : new ArrayList<>();
            showRows();
        }
    }
}
