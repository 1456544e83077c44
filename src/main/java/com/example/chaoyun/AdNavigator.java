/*
 * Static helpers the video, live and publishing screens call instead of reaching into the app
 * directly. Each one forwards to WrapperApplication, a header or parameter builder, or an activity
 * intent, so it keeps no state of its own. The two tip methods show dialog fragments: the reward
 * tip packs its data into arguments, which RewardTipDialog reads back to build its views in code.
 */
package com.example.chaoyun;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.easyder.wrapper.vo.VpRewardVo;
import com.example.chaoyun.module.dialog.RealNameAuthenticationDialog;
import com.example.chaoyun.module.me.ui.PromotionConnectionActivity;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.Serializable;

/**
 * What the video, live and publishing screens share: request headers and base parameters, the
 * sign-in state, and the screens they open (sign-in, web pages, link picking, reward and
 * real-name tips).
 */
public class AdNavigator {

    /**
     * A new map on each call, so callers may add to it freely.
     */
    public static ArrayMap<String, String> getHeaders() {
        return new HeaderParams().getParams();
    }

    /**
     * The signed-in member's id and signature; callers add their own fields.
     */
    public static ArrayMap<String, Serializable> newParams() {
        // Also a fresh map each time; Serializable values let it carry files as well as text.
        return new ParamsBuilder().withDefaults().build();
    }

    public static boolean isLoggedIn() {
        // Read at the time of the call; a sign-in that happens later is not reflected in a stored
        // result.
        return WrapperApplication.isLogin();
    }

    public static void openLogin(Context context) {
        // Started from the given context; a non-activity context needs its own new-task flag for
        // this to work.
        context.startActivity(LoginActivity.getIntent(context));
    }

    public static ConfigsVo getSystemConfig() {
        return WrapperApplication.getConfigs();
    }

    public static UserInfoVo getUserInfo() {
        return WrapperApplication.getUserInfo();
    }

    public static void startWebView(Context context, String url, String title) {
        WebParameterVo vo = new WebParameterVo();
        vo.title = title;
        vo.loadUrl = url;
        // The page gets the title and address through a WebParameterVo.
        context.startActivity(WebViewActivity.getIntent(context, vo, 3));
    }

    /**
     * Link picking for a promoted post; the pick comes back as a SelectedConnection event.
     */
    public static void openConnectionSelector(Context context) {
        PromotionConnectionActivity.startIntent(context);
    }

    public static void showRealNameTip(FragmentManager manager, String content) {
        DialogFragment dialog = RealNameAuthenticationDialog.newInstance(content);
        // Style is set before show so the bottom dialog theme applies when the dialog is created.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(manager, "RewardDialog");
    }

    /**
     * The reward granted for an action (like, comment, share): its icon, text and small print.
     */
    public static void showRewardTip(FragmentManager manager, VpRewardVo vo) {
        RewardTipDialog dialog = new RewardTipDialog();
        Bundle bundle = new Bundle();
        // Passed as arguments, not fields, so the dialog can rebuild its text after the fragment
        // is recreated.
        bundle.putString("icon", vo.icon);
        bundle.putString("brief", vo.brief);
        bundle.putString("small", vo.small);
        dialog.setArguments(bundle);
        dialog.show(manager, "RewardTipDialog");
    }

    public static class RewardTipDialog extends DialogFragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Throws if no arguments were set, so the dialog must be opened through showRewardTip.
            Bundle args = requireArguments();
            Context context = requireContext();
            // 16 dp in pixels: at density 2.0 this is 32 px, making the icon below 128 px square.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(context);
            // The icon is four times the padding, a 64 dp square at any density.
            layout.addView(icon, new LinearLayout.LayoutParams(padding * 4, padding * 4));
            ImageManager.loadImage(context, icon, args.getString("icon"));
            TextView brief = new TextView(context);
            brief.setText(args.getString("brief"));
            brief.setTextSize(16);
            layout.addView(brief);
            TextView small = new TextView(context);
            small.setText(args.getString("small"));
            layout.addView(small);
            // A tap anywhere on the content closes the tip.
            layout.setOnClickListener(v -> dismiss());
            return layout;
        }
    }
}
