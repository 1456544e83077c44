package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Who may watch: everyone (mode 0), members of the picked levels (1) or whoever has the password
 * (2). The password typed here goes to the host screen; the mode and levels are read back.
 */
public class AuthorityDialog extends SheetDialog {
    private OnAuthorityListener listener;
    private String lookLimit;
    private String pwd;
    private int lookLimitMode;

    public interface OnAuthorityListener {
        void onInputComplete(String data);
    }

    public static AuthorityDialog newInstance(OnAuthorityListener listener, String lookLimit, String pwd) {
        AuthorityDialog dialog = new AuthorityDialog();
        dialog.listener = listener;
        dialog.lookLimit = lookLimit;
        dialog.pwd = pwd;
        // The room's look_limit is its mode ("0", "1", "2"); a password typed earlier means mode 2.
        dialog.lookLimitMode = pwd != null && pwd.length() > 0 ? 2 : "2".equals(lookLimit) ? 2 : "1".equals(lookLimit) ? 1 : 0;
        return dialog;
    }

    public int getLook_limit_mode() {
        return lookLimitMode;
    }

    public String getSelLevelStr() {
        return lookLimitMode == 1 && lookLimit != null ? lookLimit : "";
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_live_authority);
    }

    @Override
    protected List<String> getRows() {
        return Arrays.asList(getString(R.string.s_live_authority_all), getString(R.string.s_live_authority_level), getString(R.string.s_live_authority_pwd));
    }

    @Override
    protected String getInputHint() {
        return getString(R.string.s_input_live_pwd);
    }

    @Override
    protected void onRowClick(int position) {
        lookLimitMode = position;
        message.setText(rows.getItem(position));
    }

    @Override
    protected void onConfirm() {
        String text = input.getText().toString().trim();
        listener.onInputComplete(lookLimitMode == 2 ? (text.length() > 0 ? text : pwd) : "");
    }
}
