/*
 * Base screen that the app's pages extend. onCreate creates and attaches the presenter found from
 * the subclass's type argument, then stacks an optional TitleView above the page content in a
 * vertical LinearLayout. It applies orientation and status bar settings through overridable flags,
 * binds views and registers with EventBus, and only then runs initView and loadData. The static
 * createPresenter and hasSubscriber helpers are shared with the fragment bases. onDestroy releases
 * the EventBus registration, the loading dialog, the presenter and the bindings.
 */
package com.easyder.wrapper.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.easyder.wrapper.R;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.presenter.MvpBasePresenter;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.util.PermissionUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import helper.HelperCallback;
import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;
import network.ApiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's screens: builds the title bar and the layout of getViewLayout(), binds the
 * views, creates the presenter named by the type argument, then calls initView and loadData.
 */
public abstract class WrapperMvpActivity<P extends MvpBasePresenter> extends AppCompatActivity
        implements MvpView, PermissionUtils.PermissionCallback {
    /**
     * Points to this activity and is set at the start of onCreate.
     */
    public AppCompatActivity mActivity;
    protected P presenter;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    /**
     * The vertical LinearLayout built in onCreate; null until then.
     */
    private View rootView;
    protected TitleView titleView;
    private boolean invalidClick;

    public abstract int getViewLayout();

    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
    }

    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    /** Text follows the font size chosen in FontSizeActivity (kept as "font_scale"). */
    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate. The stored scale falls back to the system one when nothing is
        // stored or MMKV is not yet available. For example, system 1.0 and stored 1.15 give a
        // context whose configuration has fontScale 1.15, while equal values keep the base context
        // unchanged.
        float system = base.getResources().getConfiguration().fontScale;
        float scale = com.example.chaoyun.WrapperApplication.getMmkv() == null ? system
                : com.example.chaoyun.WrapperApplication.getMmkv().decodeFloat("font_scale", system);
        if (scale != system) {
            android.content.res.Configuration config = new android.content.res.Configuration(base.getResources().getConfiguration());
            config.fontScale = scale;
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The presenter is created and attached before any view exists, so it is ready by the time
        // initView and loadData run.
        presenter = createPresenter(getClass());
        if (presenter != null) {
            presenter.attachView(this);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TitleView(this);   // pages set their title whether or not it is shown
        if (isUserTitle()) {
            LinearLayout titleTop = new LinearLayout(this);
            titleTop.setId(R.id.ll_title_top);
            titleTop.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(titleTop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view from getViewLayouts() wins, and getViewLayout() is then never inflated.
        View content = getViewLayouts();
        if (content == null) {
            // Inflated against root without attaching; the params passed to addView below replace
            // the size given in the XML.
            content = LayoutInflater.from(this).inflate(getViewLayout(), root, false);
        }
        // Height 0 with weight 1 makes the content fill all the space below the title bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        rootView = root;
        if (setVerticalScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (isImmersionBarEnable()) {
            ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(statusBarDarkFont());
            // The navigation bar is hidden only when a page turns off isShowBottomView().
            if (!isShowBottomView()) {
                bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
            }
            bar.init();
        }
        // findViewById searches the whole window, so a view with this id in either the title bar
        // or the page layout gets the back behaviour.
        View back = findViewById(me.winds.widget.R.id.iv_title_left);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressedSupport());
        }
        // Bound after setContentView, because ButterKnife finds the views in the activity's
        // window.
        unbinder = ButterKnife.bind(this);
        // Only classes with subscriber methods are registered, because EventBus throws when asked
        // to register an object that has none. The isRegistered check stops a double registration.
        if (hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs last, so pages see bound views, the title bar and an attached presenter.
        initView(savedInstanceState, titleView, getIntent());
        loadData(savedInstanceState, getIntent());
    }

    /**
     * Creates the presenter class given as this screen's type argument.
     */
    @SuppressWarnings("unchecked")
    static <P> P createPresenter(Class<?> clazz) {
        // Walks up from the concrete class to the first generic superclass whose first type
        // argument is a presenter class. For HomeActivity extends
        // WrapperMvpActivity<HomePresenter>, the first step finds HomePresenter. A subclass of
        // HomeActivity has a plain, non-generic superclass and is passed over to reach it. A type
        // variable, as in an abstract Base<P>, is not a Class and is skipped as well. Returns null
        // when the chain ends without a match.
        while (clazz != null) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && MvpBasePresenter.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        // Needs a no-argument constructor it can call. Any reflection failure is
                        // rethrown unchecked, so the caller fails instead of running without a
                        // presenter.
                        return (P) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * A view to show instead of the layout of getViewLayout() (a view binding's root).
     */
    public View getViewLayouts() {
        return null;
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isUserTitle() {
        return true;
    }

    public int isTitleStyle() {
        return getTitleStyle();
    }

    /**
     * The title bar style of the current template: 3 for template one, else 1.
     */
    public int getTitleStyle() {
        return AutoLayoutConfig.getTemplateType() == 2 ? 3 : 1;
    }

    public boolean isImmersionBarEnable() {
        return true;
    }

    public boolean statusBarDarkFont() {
        return true;
    }

    public boolean isShowBottomView() {
        return true;
    }

    public boolean setVerticalScreen() {
        return true;
    }

    /**
     * With false the screen itself takes the focus, so no input field opens the keyboard at start.
     */
    public void setAutoFocus(boolean autoFocus) {
        // Takes effect only after onCreate has built rootView; passing true does nothing.
        if (!autoFocus && rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
        }
    }

    public void setInvalidClick(boolean invalidClick) {
        this.invalidClick = invalidClick;
    }

    public int getNavigationBarHeight(Context context) {
        // Looks up the framework dimension by name; getIdentifier returns 0 when the device has
        // none, and the result is then 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
    }

    @Override
    public void onError(ApiError error) {
        // Only non-empty messages reach a toast.
        if (error != null && error.getMessage() != null && error.getMessage().length() > 0) {
            showToast(error.getMessage());
        }
    }

    @Override
    public void showLoadingView() {
        // Created once and reused; touching outside cannot dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.mvpcore_dialog);
            loadingDialog.setContentView(R.layout.mvpcore_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skipped while the activity is finishing, and a call while the dialog already shows is
        // ignored.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onStopLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int messageRes) {
        showToast(getString(messageRes));
    }

    /**
     * A toast with an icon beside the text.
     */
    public void showToast(String message, int iconRes) {
        Context context = this;
        if (context == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(icon);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void havePermission(int callbackCode) {
    }

    @Override
    public void applyPermission(String[] permissions, int callbackCode) {
    }

    /**
     * Picks the layout of the current template (2 = template one), else the default one.
     */
    public int getViewLayoutStyle(int defaultLayout, int templateOneLayout) {
        return AutoLayoutConfig.getTemplateType() == 2 ? templateOneLayout : defaultLayout;
    }

    /**
     * Picks the layout of the current template: 2 = template one, 4 = red, 3 = black,
     * 6 = rose red, else the default one.
     */
    public int getViewLayoutStyle(int defaultLayout, int templateOneLayout, int redLayout, int blackLayout, int roseRedLayout) {
        // For example, template type 4 gives redLayout, while 1 or 5 fall through to
        // defaultLayout.
        switch (AutoLayoutConfig.getTemplateType()) {
            case 2:
                return templateOneLayout;
            case 3:
                return blackLayout;
            case 4:
                return redLayout;
            case 6:
                return roseRedLayout;
            default:
                return defaultLayout;
        }
    }

    /**
     * An icon over a line of text, laid out for the given list.
     */
    public View getEmptyView(RecyclerView recyclerView, int iconRes, String text) {
        // Inflated against the list without attaching, so it gets layout params suited to that
        // list but is not added to it.
        View view = LayoutInflater.from(this).inflate(R.layout.mvpcore_empty, recyclerView, false);
        if (iconRes != -1) {   // -1: no icon
            ((ImageView) view.findViewById(R.id.mvpcore_empty_icon)).setImageResource(iconRes);
        }
        ((TextView) view.findViewById(R.id.mvpcore_empty_text)).setText(text);
        return view;
    }

    /**
     * The same, with the text in the given colour ("#RRGGBB").
     */
    public View getEmptyView(RecyclerView recyclerView, int iconRes, String text, String textColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // colour fails after the view is built.
        View view = getEmptyView(recyclerView, iconRes, text);
        ((TextView) view.findViewById(R.id.mvpcore_empty_text)).setTextColor(android.graphics.Color.parseColor(textColor));
        return view;
    }

    /**
     * Inflates a layout for the given parent, lets the callback fill it and returns it; a parent
     * that is not a list gets the view added.
     */
    public View getHelperView(ViewGroup parent, int layoutRes, HelperCallback callback) {
        // A list parent is not used for inflation, so the layout root's size attributes are
        // dropped; other parents supply their own params. With a null parent the view is only
        // returned.
        View view = LayoutInflater.from(this).inflate(layoutRes, parent instanceof RecyclerView ? null : parent, false);
        // The callback fills the view before it is added to the parent.
        callback.help(ViewHelper.create(view));
        if (parent != null && !(parent instanceof RecyclerView)) {
            parent.addView(view);
        }
        return view;
    }

    public void loadRootFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean allowAnimation) {
        // commitAllowingStateLoss lets the add go through after state is saved, where commit would
        // throw, but the change can then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // System back and the title bar's back button both go through onBackPressedSupport, so
        // pages override that one method.
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        finish();
    }

    /**
     * Whether the screen declares a public @Subscribe method (what EventBus registers it for).
     */
    static boolean hasSubscriber(Class<?> type) {
        // Walks the class and its superclasses and stops at framework classes whose names start
        // with android or java, which also stops at androidx. getDeclaredMethods returns
        // non-public methods too, so the public check limits the match to methods EventBus
        // accepts.
        for (Class<?> c = type; c != null && !c.getName().startsWith("android") && !c.getName().startsWith("java"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && Modifier.isPublic(method.getModifiers())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: unregister from EventBus, dismiss the loading dialog so it is
        // not left on the destroyed window, detach the presenter, then release the bindings.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        onStopLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
