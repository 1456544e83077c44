/*
 * Sheet where the host names a trailer for the room. The hint shows the current title. Confirm
 * posts create_yugao with liveId and the typed or default title, and reports the result in a
 * toast.
 */
package com.example.chaoyun.module.live.ui;

import android.content.Context;
import android.widget.Toast;

import com.easyder.wrapper.base.presenter.ResponseCallback;
import com.easyder.wrapper.core.manager.RequestManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import network.ApiError;
import network.RequestBuilder2;

/**
 * Trailer of the host's next live: its title, shown to viewers who subscribe.
 */
public class CreateTrailerDialog extends SheetDialog {
    private String liveId;
    private String title;

    public static CreateTrailerDialog newInstance(String liveId, String title) {
        CreateTrailerDialog dialog = new CreateTrailerDialog();
        dialog.liveId = liveId;
        dialog.title = title;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_create_trailer);
    }

    @Override
    protected String getInputHint() {
        // Shown as the hint, so the user sees the value that blank input will send.
        return title;
    }

    /** Posts the trailer with the title typed (the room name when left empty); the request outlives the sheet. */
    @Override
    protected void onConfirm() {
        // The application context is taken before the request so that the toasts can still show
        // after the sheet is gone.
        final Context context = requireContext().getApplicationContext();
        String text = input.getText().toString().trim();
        RequestBuilder2 request = new RequestBuilder2(false, "api/v198.live/create_yugao.html", BaseVo.class);
        request.setMethod(RequestBuilder2.POST);
        request.setHeaders(new HeaderParams().getParams());
        // Input is trimmed first, so whitespace-only input counts as empty: "  " sends title,
        // while " Launch " sends "Launch".
        request.setParams(new ParamsBuilder().put("live_id", liveId).put("title", text.isEmpty() ? title : text).build());
        RequestManager.getInstance().execute(request, new ResponseCallback() {
            @Override
            public void onSuccess(ApiError result) {
                Toast.makeText(context, R.string.s_create_trailer_done, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ApiError error) {
                // Errors show the message carried by ApiError.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
