/*
 * Lets the user choose a chat background for one group, either one of six built-in tiles in a
 * three-column grid or a photo picked from local storage, and stores the choice in MMKV. All
 * groups share one JSON list under the key "this_sel_group_bg", with entries matched by group ID.
 * getGroupBg reads that list to preselect a tile, and saveGroupBg merges the new choice into it,
 * sets result 56 and finishes. Picking a photo first goes through permission request 37:
 * applyPermission asks the system and may show an explanation overlay, then
 * onRequestPermissionsResult records the grant flags. Once storage is granted it opens the picker,
 * whose selection comes back through obtainMediaResult.
 */
package com.example.chaoyun.module.im.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.adapter.GroupBackgroundAdapter;
import com.example.chaoyun.module.im.vo.GroupBgDataVo;
import com.example.chaoyun.module.im.vo.GroupBgVo;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

/**
 * Implements PermissionUtils.PermissionCallback so havePermission can run for request code 37;
 * onRequestPermissionsResult also calls havePermission directly once storage is granted.
 */
public class GroupBackgroundActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback{

    @BindView(R.id.rl_group_bg)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_xian_ce)
    TextView tv_xian_ce;


    /**
     * Read from the "groupID" extra in initView and used as the key for entries in the stored
     * list; getGroupBg and saveGroupBg call equals on it, so it must be non-null once a list is
     * stored.
     */
    private String groupID;

    /**
     * Application-wide store that holds the background list, plus the "CAMERA_STR" denial flag and
     * "CAMERA_STR_TIME" timestamp used to throttle repeated permission prompts.
     */
    private MMKV mmkv = WrapperApplication.getMmkv();
    private GroupBackgroundAdapter adapter;

    private WrapperDialog authoritysDialog;
    /**
     * Set true when the overlay is scheduled and false as soon as a permission result arrives, so
     * a result that comes back within the 480 ms delay keeps the overlay from appearing.
     */
    private boolean isshowauthoritys = true;

    /**
     * Grant state from the latest permission result, starting false; the overlay, toast and
     * settings dialog each pick their text from which of the two is still false.
     */
    public boolean CAMERA = false;
    public boolean WRITE_EXTERNAL;

    /**
     * Puts the group ID under "groupID", the same key initView reads back.
     */
    public static Intent getIntent(Context mContext, String groupID) {
        return new Intent(mContext, GroupBackgroundActivity.class)
                .putExtra("groupID",groupID);
    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.activity_group_background,R.layout.activity_group_background_template_one);
    }

    @Override
    public int isTitleStyle() {
        // Template type 2 maps to title style 3; every other template maps to 1.
        if (AutoLayoutConfig.getTemplateType() == 2) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_chat_background));
        groupID = getIntent().getStringExtra("groupID");

        // The album button takes the theme color except under template type 2.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            tv_xian_ce.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
        }
        adapter = new GroupBackgroundAdapter(getViewLayoutStyle(R.layout.group_bg,R.layout.group_bg_template_one));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3,GridLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        // A tap only moves the adapter's selection; nothing is stored until the save button is
        // pressed.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GroupBackgroundActivity.this.adapter.setSelected(position);
            }
        });

        // The order here fixes the adapter positions that saveGroupBg stores as mipmap_id: 0 is
        // the black image, 1 the entry with resource 0, and 2 to 5 are gbg1, gbg2, gbg3 and gbg5.
        // The first two entries get opposite flags from isDarkTheme.
        List<GroupBgVo> beans = new ArrayList<>();
        beans.add(new GroupBgVo(AutoLayoutConfig.isDarkTheme(),R.mipmap.black));
        beans.add(new GroupBgVo(!AutoLayoutConfig.isDarkTheme(),0));
        beans.add(new GroupBgVo(R.mipmap.gbg1));
        beans.add(new GroupBgVo(R.mipmap.gbg2));
        beans.add(new GroupBgVo(R.mipmap.gbg3));
        beans.add(new GroupBgVo(R.mipmap.gbg5));
        adapter.addData(beans);

        // Runs after addData so that the restored position points at tiles already in the adapter.
        getGroupBg();

    }

    /**
     * Scans the stored list. Only an entry for this group with type 1 (a built-in tile) changes
     * the selection, and its mipmap_id is used directly as the adapter position. A type 2 entry (a
     * local photo) leaves the adapter's default selection.
     */
    private void getGroupBg(){
        String this_sel_chat_bg = mmkv.decodeString("this_sel_group_bg","");

        if(!TextUtils.isEmpty(this_sel_chat_bg)) {
            List<GroupBgDataVo> objects = JSON.parseArray(this_sel_chat_bg, GroupBgDataVo.class);
            for (int i =0; i < objects.size(); i++) {
                GroupBgDataVo dataVo = objects.get(i);
                if(groupID.equals(dataVo.group_id) && dataVo.type == 1){
                    adapter.setIsSelectedPosition(dataVo.mipmap_id);
                }
            }
        }
    }

    @OnClick({R.id.tv_save,R.id.tv_xian_ce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // A built-in tile is saved as type 1 with an empty URL and the selected adapter
                // position as mipmap_id.
                saveGroupBg(1,"",adapter.getSelectedPosition());
                break;
            case R.id.tv_xian_ce://现册
                // Asks for camera and storage together; code 37 routes the result to the branch in
                // onRequestPermissionsResult that opens the picker.
                PermissionUtils.requestPermissions(getPackageManager(), 37, this, Manifest.permission.CAMERA, AppConstants2.STORAGE_PERMISSION);
                break;
        }
    }

    /**
     * Read-modify-write of the shared list. The first entry whose group_id equals groupID is
     * overwritten in place; otherwise a new entry is appended, or inserted at index 0 when groupID
     * is "-1". Example: with [A] stored, saving for B gives [A, B], and saving again for A keeps
     * two entries and only changes A's fields.
     */
    private void saveGroupBg(int type,String group_bg_img_url,int mipmap_id){
        String this_sel_chat_bg = mmkv.decodeString("this_sel_group_bg","");

        List<GroupBgDataVo> objects = null;

        // When nothing is stored yet, the else branch below starts a new one-entry list.
        if(!TextUtils.isEmpty(this_sel_chat_bg)) {
            objects = JSON.parseArray(this_sel_chat_bg, GroupBgDataVo.class);
            int onlyIndex = -1;
            for (int i =0; i < objects.size(); i++) {
                GroupBgDataVo dataVo = objects.get(i);
                if(groupID.equals(dataVo.group_id)){
                    onlyIndex = i;
                    break;
                }
            }

            if(onlyIndex != -1){
                GroupBgDataVo dataVo = objects.get(onlyIndex);
                dataVo.type = type;
                dataVo.group_bg_img_url = group_bg_img_url;
                dataVo.mipmap_id = mipmap_id;
            }else{
                GroupBgDataVo dataVo = new GroupBgDataVo();
                dataVo.type= type;
                dataVo.group_id = groupID;
                dataVo.group_bg_img_url = group_bg_img_url;
                dataVo.mipmap_id = mipmap_id;
                if(dataVo.group_id.equals("-1")) {
                    objects.add(0, dataVo);
                }else{
                    objects.add(dataVo);
                }
            }

        }else{
            objects = new ArrayList<>();
            GroupBgDataVo dataVo = new GroupBgDataVo();
            dataVo.type= type;
            dataVo.group_id = groupID;
            dataVo.group_bg_img_url = group_bg_img_url;
            dataVo.mipmap_id = mipmap_id;
            if(dataVo.group_id.equals("-1")) {
                objects.add(0, dataVo);
            }else{
                objects.add(dataVo);
            }
        }
        // The list is read with fastjson but written back with Gson, so GroupBgDataVo fields
        // round-trip through both libraries.
        Gson gson = new Gson();
        String text = gson.toJson(objects);
        mmkv.encode("this_sel_group_bg",text);
        // Result code 56 tells the launching screen that the background changed; every save also
        // closes this screen.
        setResult(56);
        finish();
    }


    //选择本地照片
    @Override
    public void havePermission(int resultCode) {
        // Called once storage access is granted for request 37; the base-class picker then
        // delivers its selection to obtainMediaResult.
        showPictureSelector(1,true,true,true,false);
    }


    //选择本地照片
    @Override
    public void obtainMediaResult(List<LocalMedia> list) {
        // Each picked item is saved as type 2 with its real path and mipmap_id 0. Because every
        // save overwrites this group's entry, the last item is the one left stored.
        for (int i = 0; i < list.size(); i++) {
            LocalMedia localMedia = list.get(i);
            saveGroupBg(2,localMedia.getRealPath(),0);
        }
    }

    /**
     * Builds a full-screen overlay anchored at the top that explains why access is needed;
     * touching outside does not close it. help sets the title and text once, from the flags at
     * build time: both missing, only camera missing, or only storage missing. With both granted,
     * no text is set.
     */
    private WrapperDialog createAuthoritysDialog() {
        WrapperDialog dialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                if(!CAMERA && !WRITE_EXTERNAL){
                    helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhqxjhccqx));
                    helper.setText(R.id.tv_authority_src, getString(R.string.s_zxf_yupz));
                }else if(!CAMERA){
                    helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhqxjqx));
                    helper.setText(R.id.tv_authority_src, getString(R.string.s_zxf_xjps));
                }else if(!WRITE_EXTERNAL){
                    helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhqcuqx));
                    helper.setText(R.id.tv_authority_src, getString(R.string.s_zxf_xcxq));
                }
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.TOP);
            }
        };
        return dialog;
    }

    /**
     * Builds a fresh overlay on every call and shows it after 480 ms, but only if no permission
     * result has cleared isshowauthoritys in the meantime.
     */
    private void showAuthoritysDialog(){
        isshowauthoritys = true;
        authoritysDialog = createAuthoritysDialog();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        },480);
    }

    @Override
    public void showContentView(String action, BaseVo vo) {

    }
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }
    /**
     * With app_verify 0, the system prompt and overlay are always shown. Otherwise a recorded
     * denial blocks new prompts until CAMERA_PERMISSION_INTERVAL has passed since
     * "CAMERA_STR_TIME". Inside that window only a toast names the missing permission; after it,
     * the system is asked again without the overlay. With no denial recorded, the app asks and
     * shows the overlay.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0  ) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog();
        } else {
            boolean denied = mmkv.decodeBool("CAMERA_STR", false);
            long deniedTime = mmkv.decodeLong("CAMERA_STR_TIME", 0);
            if (denied) {
                if (System.currentTimeMillis() - deniedTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                } else {
                    if(!CAMERA && !WRITE_EXTERNAL){
                        showToast(getString(R.string.s_open_camera_chunchu_permissions));
                    }else if(!CAMERA){
                        showToast(getString(R.string.s_camera_permissions));
                    }else if(!WRITE_EXTERNAL){
                        showToast(getString(R.string.s_store_permissions));
                    }
                }
            }else{
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Stops any pending overlay and closes a visible one before the results are read.
        isshowauthoritys = false;
        if(authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // Each requested permission's state is re-read from the package manager rather than taken
        // from grantResults; permissions other than camera and storage are ignored.
        if (grantResults != null) {
            for (int i = 0; i < permissions.length; i++) {
                int haveCamera = getPackageManager().checkPermission(permissions[i], getPackageName());
                if (haveCamera == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }
                }
            }
        }
        // Storage alone decides the outcome. A granted storage permission clears the denial record
        // and opens the picker, even if the camera was refused.
        if (requestCode == 37) {
            if (WRITE_EXTERNAL)  {
                mmkv.encode("CAMERA_STR",false);
                mmkv.encode("CAMERA_STR_TIME", 0);
                havePermission(37);
            } else {
                // With app_verify 0, the settings dialog appears on every denial. Otherwise it
                // appears only once the interval has passed since the last recorded denial; a time
                // that was never stored reads 0, so the first denial qualifies. Inside the window
                // a toast is shown instead.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {
                        if(!CAMERA && !WRITE_EXTERNAL){
                            showToast(getString(R.string.s_open_camera_chunchu_permissions));
                        }else if(!CAMERA){
                            showToast(getString(R.string.s_camera_permissions));
                        }else if(!WRITE_EXTERNAL){
                            showToast(getString(R.string.s_store_permissions));
                        }

                    }
                    // Every denial under a nonzero app_verify records the flag and the current
                    // time, which starts a new throttling window for applyPermission.
                    mmkv.encode("CAMERA_STR",true);
                    mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }
    /**
     * Held in a field, so the button listeners and later calls always refer to the dialog built
     * most recently.
     */
    private  AlertDialog mPermissionDialog;
    /**
     * The message comes from the same three-way check on the flags and stays empty if both are
     * granted. The positive button opens this app's system details page through a "package:" URI,
     * and the negative button only cancels.
     */
    private void showPermissionDialog() {
        String str_content = "";
        if(!CAMERA && !WRITE_EXTERNAL){
            str_content = getString(R.string.s_this_app_setting)+getString(R.string.app_name)+getString(R.string.s_qxzkqxjccqx);
        }else if(!CAMERA){
            str_content =  getString(R.string.s_this_app_setting)+getString(R.string.app_name)+getString(R.string.s_qxzkqxjccqxltbj);
        }else if(!WRITE_EXTERNAL){
            str_content = getString(R.string.s_this_app_setting)+getString(R.string.app_name)+getString(R.string.s_qxzkqtpxjccqxltbj);
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(str_content)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        mActivity.startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        // Showing a dialog on a finishing activity could fail, so the dialog is skipped in that
        // case.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

}
