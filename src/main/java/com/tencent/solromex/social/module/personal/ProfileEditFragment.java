/*
 * Shows the signed-in user's profile in an editable form, tracks which fields differ from what was
 * loaded, and sends only the changed fields to the server. aSyncLoadDataAndPostNetReq copies the
 * stored record into the initial* fields and fills the views. Edits and picker choices then update
 * the selected* fields or avatarPath, and updateSaveButton recolors and arms the title-bar save
 * action. save uploads a newly picked avatar first, then sends a ModifyInfo with the changed
 * fields, then writes the values the server kept to the local database on a worker thread. A
 * database observer and a keyboard listener registered during loading are removed in
 * doWhenDestroy.
 */
package com.tencent.solromex.social.module.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.lbs.CityInfo;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.lbs.ProvinceInfo;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.CustomImageChooser;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.personal.edit.LocationSelectDialog;
import com.tencent.solromex.social.module.personal.edit.SexSelectDialog;
import com.tencent.solromex.social.module.tag.TagEditFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.input.CustomEditTextLengthFilter;
import com.zennoren.lib.input.CustomNameLengthFilter;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Common;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人信息界面
 */
public class ProfileEditFragment extends BaseTitleBarFragment {

    /**
     * Kept so doWhenDestroy can detach the same listener that KeyboardUtil.attachListener
     * returned.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * The view fields below are filled by the generated binder and nulled again by its unbind;
     * they are package-visible so that binder can write them.
     */
    @Bind(R.id.edit_profile_root_scrollview)
    ScrollView          rootScrollView;
    @Bind(R.id.edit_profile_container)
    View                container;
    @Bind(R.id.edit_profile_avatar_img)
    RoundedImageView    editProfileAvatarImg;
    @Bind(R.id.edit_profile_avatar)
    RelativeLayout      editProfileAvatar;
    @Bind(R.id.edit_profile_nick_edittxt)
    EditText            editProfileNickEdittxt;
    @Bind(R.id.edit_profile_nick)
    RelativeLayout      editProfileNick;
    @Bind(R.id.edit_profile_sex_txt)
    TextView            editProfileSexTxt;
    @Bind(R.id.edit_profile_sex)
    RelativeLayout      editProfileSex;
    @Bind(R.id.edit_profile_notes_edittxt)
    EditText            editProfileNotesEdittxt;
    @Bind(R.id.edit_profile_location_txt)
    TextView            locationTxt;
    @Bind(R.id.edit_profile_location)
    RelativeLayout      locationTxtContainer;
    @Bind(R.id.edit_profile_taglist_txt)
    TextView            tagTxt;
    @Bind(R.id.edit_profile_taglist)
    RelativeLayout      tagTxtContainer;
    @Bind(R.id.make_friend_cause)
    RelativeLayout      makeFriendCauseContainer;   // 交友意向
    @Bind(R.id.edit_make_friend_cause_txt)
    TextView            makeFriendCauseText;        // 交友意向文本
    /**
     * A copy of the stored profile taken while loading; every change check compares against these
     * values, not against the server.
     */
    private String initialNick;
    private int    initialSex;
    private String initialHeadUrl;
    private String initialNotes;
    private int    initialAreaCode;
    private String initialTags;
    private int    initialMakeFriendCause;

    /**
     * -1 means the user has not picked a value on this screen. Sex and area code count as changed
     * only when above 0, while the friend cause counts from 0 because 0 is a valid choice.
     */
    private int selectedSex              = -1;
    private int selectedAreaCode         = -1;
    private int selectedMakeFriendCause  = -1;
    /**
     * Area code resolved from the device position; it is used only to preselect the city dialog
     * when neither a picked nor a stored area exists.
     */
    private int defaultLocation;

    /**
     * Static, so a picked image path outlives the fragment instance; loading keeps it only when
     * the fragment is restored with saved state and the path is non-empty.
     */
    private static String        avatarPath;
    /**
     * Replaced on every row click and read by onActivityResult to pass picker results back to it.
     */
    private static CustomImageChooser imageChooser;

    /**
     * Runs when the user-info DAO reports created or updated records. The view work is posted to
     * the UI thread rather than done in the callback.
     */
    private IDBObserver<AllUserInfoModel> allUserInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> allUserInfoModel) {
            // A null or empty batch carries nothing for this screen.
            if (allUserInfoModel == null || allUserInfoModel.size() <= 0) {
                return;
            }
            long uid = AccountManager.getInstance().getUserId2();
            AllUserInfoModel model = null;
            // Only the current account's record matters; the first record with a matching uid is
            // used.
            for (AllUserInfoModel item : allUserInfoModel) {
                if (item.uid == uid) {
                    model = item;
                    break;
                }
            }
            if (null != model) {
                // The tag list is read here and captured as final for the posted runnable.
                final List<Integer> tags = model.getTagList();
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        showTags(tags);
                        // Refreshing tags changes tagTxt, which feeds the changeTags check, so the
                        // save button is recomputed after it.
                        updateSaveButton();
                    }
                });
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the stop call in onDestroy.
        GalleryFinal.startGalleryPreloadService(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GalleryFinal.stopGalleryPreloadService(getActivity());
    }

    /**
     * With no activity an error toast is shown and nothing is opened.
     */
    public static void open(BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        activity.startFragment(new ProfileEditFragment(), bundle, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_edit_profile_page, null, false);
        // The view is inflated without a parent, so its layout params are set by hand to fill the
        // available space.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        useNewStyleBg();
        return contentView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitleWithAlign("编辑资料", TextProp.Align.CENTER,0);
        // Placeholder save label with the inactive color and a click that does nothing;
        // updateSaveButton later replaces it with one whose click can save.
        TextProp saveProp = new TextProp() {{
            text = "保存";
            textColor = getResources().getColor(R.color.color_7);
            textSizeDp = 17;
            align = Align.TOP_RIGHT;
            typeface = FontUtils.getTypeface(getContext());
            offsetY = 0;
            onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent prop, Object data) {
                }
            };
        }};
        getTitleBar().setRightText(saveProp);
        // The left title-bar button follows the same path as the back key, after first hiding the
        // keyboard.
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MtaReporter.trackCustomEvent("edit_cancle_editprofile");
                hideKeyboardAndClearFocus();
                tryExit();
            }
        });
    }

    /**
     * Recomputes whether anything differs from the loaded values and rebuilds the save label. The
     * click listener captures canSave when it is built, so the label must be rebuilt after every
     * change for a click to reflect the current state.
     */
    private void updateSaveButton() {
        String nick = null;
        if (editProfileNickEdittxt.getText() != null) {
            nick = editProfileNickEdittxt.getText().toString().trim();
        }
        boolean changeNick = false;
        // A nick shorter than 2 characters after trimming counts as a change, so the button turns
        // active and save then shows the minimum-length toast. For example, clearing the field
        // gives length 0, which sets changeNick to true.
        if (nick != null && nick.length() >= 2) {
            changeNick = !initialNick.equals(nick);
        } else {
            changeNick = true;
        }
        String notes = editProfileNotesEdittxt.getText().toString();
        boolean changeNotes = !initialNotes.equals(notes);
        boolean changeSex = selectedSex > 0 && selectedSex != initialSex;
        // Any picked avatar path counts as a change; the path is not compared with the stored head
        // URL.
        boolean changeAvatar = !TextUtils.isEmpty(avatarPath);
        boolean changeAddr = selectedAreaCode > 0 && selectedAreaCode != initialAreaCode;
        // Tags are compared by their displayed text against the tag names built at load time.
        boolean changeTags = !TextUtils.equals(initialTags, tagTxt.getText());
        boolean changeMakeFriendCause = selectedMakeFriendCause >= 0 && selectedMakeFriendCause != initialMakeFriendCause;
        final boolean canSave = changeNick || changeSex || changeAvatar || changeNotes || changeAddr || changeTags || changeMakeFriendCause;
        // color_5 marks an active save and color_7 an inactive one, matching the placeholder set
        // in initTitleBar.
        final int saveColor = ResUtils.getColor(canSave ? R.color.color_5 : R.color.color_7);
        TextProp saveProp = new TextProp() {{
            text = "保存";
            textColor = saveColor;
            textSizeDp = 17;
            align = Align.TOP_RIGHT;
            typeface = FontUtils.getTypeface(getContext());
            offsetY = 0;
            onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent prop, Object data) {
                    if (canSave) {
                        MtaReporter.trackCustomEvent("edit_save_editprofile");
                        hideKeyboardAndClearFocus();
                        save();
                    }
                }
            };
        }};
        getTitleBar().setRightText(saveProp);
    }

    @Override
    protected boolean onBackPressed() {
        MtaReporter.trackCustomEvent("edit_cancle_editprofile");
        tryExit();
        // Returning true consumes the back key; tryExit decides whether and how the fragment
        // closes.
        return true;
    }

    private void tryExit() {
        String nick = null;
        if (editProfileNickEdittxt.getText() != null) {
            nick = editProfileNickEdittxt.getText().toString().trim();
        }
        boolean exitDirectly = false;
        // With fewer than 2 characters, the trimmed nick is written back and exitDirectly stays
        // false, so the save prompt appears. Choosing to save then fails the length check in save.
        if (!(nick != null && nick.length() >= 2)) {
            editProfileNickEdittxt.setText(nick);
        } else {
            boolean changeNick = !initialNick.equals(nick);
            String notes = editProfileNotesEdittxt.getText().toString();
            boolean changeNotes = !initialNotes.equals(notes);
            boolean changeSex = selectedSex > 0 && selectedSex != initialSex;
            boolean changeAvatar = !TextUtils.isEmpty(avatarPath);
            boolean changeAddr = selectedAreaCode > 0 && initialAreaCode != selectedAreaCode;
            boolean changeMakeFriendCause = selectedMakeFriendCause >= 0 && selectedMakeFriendCause != initialMakeFriendCause;
            // Tags are not among these checks, so a difference only in tags lets the screen close
            // without a prompt.
            exitDirectly = !(changeNick || changeSex || changeAvatar || changeNotes || changeAddr || changeMakeFriendCause);
        }

        if (exitDirectly) {
            finishSelf();
        } else {
            // Confirm runs save, which validates again and closes only when nothing changed or the
            // request succeeds; cancel closes without saving.
            ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
            builder.setTitle("是否保存设置？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MtaReporter.trackCustomEvent("edit_save_confirmdialogue_editprofile");
                            dialog.dismiss();
                            ProfileEditFragment.this.save();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MtaReporter.trackCustomEvent("edit_cancle_confirmdialogue_editprofile");
                    dialog.dismiss();
                    ProfileEditFragment.this.finishSelf();
                }
            });
            ApolloDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, contentView, savedInstanceState);
        long myUid = AccountManager.getInstance().getUserId2();
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(myUid);
        if (model == null) {
            CustomToastView.showErrorToastView("个人信息异常！");
            finishSelf();
            return;
        }
        // These values must be set before any watcher or listener runs, since updateSaveButton,
        // tryExit and save all compare against them.
        initialSex = model.sex;
        initialNick = model.nick;
        initialHeadUrl = model.headUrl;
        initialNotes = model.userNotes;
        initialAreaCode = model.areaCode;
        initialMakeFriendCause = model.getMakeTypeofFriend();
        List<Integer> tagList = model.getTagList();
        initialTags = ConfigUtil.getUserTagNames(tagList);

        // Making the container focusable in touch mode lets it take focus away from the edit texts
        // when tapped.
        container.setFocusableInTouchMode(true);
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboardAndClearFocus();
                // Returning false leaves the touch unconsumed, so scrolling and clicks still work
                // after the keyboard is hidden.
                return false;
            }
        });

        // The row touch listeners below follow the same pattern, so each row still gets its bound
        // click after the keyboard is hidden.
        editProfileAvatar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboardAndClearFocus();
                return false;
            }
        });
        editProfileSex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboardAndClearFocus();
                return false;
            }
        });
        locationTxtContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboardAndClearFocus();
                return false;
            }
        });
        tagTxtContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboardAndClearFocus();
                return false;
            }
        });

        // A fresh open clears any static avatarPath left by an earlier instance and shows the
        // server avatar. A restore with a saved local path shows that file instead, so the pending
        // avatar change survives recreation.
        if (savedInstanceState == null || TextUtils.isEmpty(avatarPath)) {
            avatarPath = "";
            ImageLoadManager.getInstance().loadImage(editProfileAvatarImg, ImageCommonUtil.getImageUrlForAvatar(initialHeadUrl), 0, 0, null);
        } else {
            ImageLoadManager.getInstance().loadImage(editProfileAvatarImg, avatarPath, 0, 0, null);
        }

        String sex = "";
        // Stored sex 1 shows 男, 2 shows 女, and any other value shows an empty label.
        switch (initialSex) {
            case 1:
                sex = "男";
                break;
            case 2:
                sex = "女";
                break;
            default:
                break;
        }
        editProfileSexTxt.setText(sex);
        editProfileNickEdittxt.setText(initialNick);
        showTags(tagList);

        // 设置交友意向
        String makeFriendCauseText = getMakeFriendCauseName(initialMakeFriendCause);
        // Cause 100 or an unknown value maps to an empty name, which is shown as 未设置.
        this.makeFriendCauseText.setText(TextUtils.isEmpty(makeFriendCauseText) ? "未设置" : makeFriendCauseText);

        // The default notes text uses the color_7 text color, while user-written notes use
        // color_6.
        if (initialNotes.equals(UserInfoManager.defaultUserNotes)) {
            editProfileNotesEdittxt.setTextColor(ResUtils.sAppTxtColor_7);
        } else {
            editProfileNotesEdittxt.setTextColor(ResUtils.sAppTxtColor_6);
        }
        editProfileNotesEdittxt.setText(initialNotes);
        // The area name is delivered to the listener, which writes it to locationTxt.
        LocationResUtil.getLocationDisplayString(initialAreaCode, new IAsyncListener<String>() {
            @Override
            public void onResult(String location) {
                locationTxt.setText(location);
            }
        });

        InputFilter[] filters;
        filters = new InputFilter[1];
        // The filter is installed after the initial setText, so it limits only what the user
        // enters afterwards; CustomEditTextLengthFilter gets the limit 12.
        filters[0] = new CustomEditTextLengthFilter(12);
        editProfileNickEdittxt.setFilters(filters);
        editProfileNickEdittxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MtaReporter.trackCustomEvent("editname_editprofile");
                }
            }
        });

        // Watchers are added after the initial setText calls, so filling the form does not trigger
        // updateSaveButton.
        editProfileNickEdittxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(android.text.Editable editable) {
                // 过滤一些特殊字符
                String name = editable.toString();
                // Removing newlines with setText fires this watcher again; the second pass finds
                // no newline and stops. The cursor is moved to the end because setText would
                // otherwise leave it at the start.
                if (name.contains("\n")) {
                    String afterTrim = name.replaceAll("\n", "");
                    editProfileNickEdittxt.setText(afterTrim);
                    editProfileNickEdittxt.setSelection(editProfileNickEdittxt.length());
                }
            }
        });

        // Notes use CustomNameLengthFilter with the limit 13.
        CustomNameLengthFilter customNameLengthFilter = new CustomNameLengthFilter(13);
        filters = new InputFilter[1];
        filters[0] = customNameLengthFilter;
        editProfileNotesEdittxt.setFilters(filters);
        editProfileNotesEdittxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MtaReporter.trackCustomEvent("editbio_editprofile");
                }
                // Gaining focus shrinks the scroll view to fit above the keyboard, and losing
                // focus restores full height.
                updateScrollViewHeight(hasFocus);
            }
        });
        editProfileNotesEdittxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(android.text.Editable editable) {
                String name = editable.toString();
                if (name.contains("\n")) {
                    String afterTrim = name.replaceAll("\n", "");
                    editProfileNotesEdittxt.setText(afterTrim);
                    editProfileNotesEdittxt.setSelection(editProfileNotesEdittxt.length());
                }
            }
        });

        // Starts the location lookup during loading so defaultLocation can be set before the city
        // dialog is opened.
        loadDefaultLocation();

        // 注册回调
        DatabaseHelper.getAllUserInfoDao().registerObserver(allUserInfoObserver);
        // Hiding the keyboard always restores the scroll view, while showing it shrinks the view
        // only when the notes field has focus.
        keyboardListener = KeyboardUtil.attachListener((Activity) getContext(), new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean isKeyboardShow) {
                if (!isKeyboardShow) {
                    updateScrollViewHeight(false);
                } else if (editProfileNotesEdittxt.hasFocus()) {
                    updateScrollViewHeight(true);
                }
            }
        });
    }

    /**
     * Resizes the scroll view so the notes field can stay visible above the keyboard. The early
     * returns shrink only from MATCH_PARENT and restore only from a fixed height, so repeated
     * calls do nothing. The fixed height is the screen height in dp minus the title bar, converted
     * to pixels, minus the keyboard pixels. For example, a 700 dp screen with a 60 dp bar at
     * density 3 gives 1920 px, and an 800 px keyboard leaves 1120 px.
     */
    private void updateScrollViewHeight(boolean keyboardShow) {
        ViewGroup.LayoutParams layoutParams = rootScrollView.getLayoutParams();
        if (!keyboardShow && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return;
        }
        if (keyboardShow && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            return;
        }
        if (keyboardShow) {
            int realKeyboardHeight = KeyboardUtil.getKeyboardHeight(getContext());
            layoutParams.height = (int) ((VitualDom.getHeightDp() - TitleBar.LOW_HEIGHT_WITH_STATUSBAR)*VitualDom.getDensity() - realKeyboardHeight);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        rootScrollView.setLayoutParams(layoutParams);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(@Nullable Bundle savedInstanceInfo, @Nullable Bundle args) {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View contentView, Bundle savedInstanceState) {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    @Override
    public void doWhenDestroy() {
        // Undoes the two registrations made during loading; the keyboard listener is detached only
        // if loading got far enough to attach it.
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(allUserInfoObserver);
        if (keyboardListener != null) {
            KeyboardUtil.detachListener((Activity) getContext(), keyboardListener);
        }
    }

    /**
     * Validates the nick and closes at once when nothing changed. Otherwise it chains the avatar
     * upload, the profile request and the local database write, with a loading overlay shown
     * throughout.
     */
    private void save() {
        String nick = editProfileNickEdittxt.getText() != null ? editProfileNickEdittxt.getText().toString().trim() : null;
        if (nick != null && nick.length() >= 2) {
            boolean changeNick = !initialNick.equals(nick);
            String notes = editProfileNotesEdittxt.getText().toString();
            boolean changeNotes = !initialNotes.equals(notes);
            boolean changeSex = selectedSex > 0 && selectedSex != initialSex;
            boolean changeAvatar = !TextUtils.isEmpty(avatarPath);
            boolean changeAddr = selectedAreaCode > 0 && selectedAreaCode != initialAreaCode;
            boolean changeMakeFriendCause = selectedMakeFriendCause >= 0 && selectedMakeFriendCause != initialMakeFriendCause;

            if (!changeNick && !changeSex && !changeAvatar && !changeNotes && !changeAddr && !changeMakeFriendCause) {
                finishSelf();
            } else {
                showFullScreenLoading();
                // uploadAvatar reports an empty URL when no new avatar was picked, so the request
                // path is the same with or without an image.
                uploadAvatar(avatarPath, new IResultListener<String>() {
                    @Override
                    public void onSuccess(String url) {
                        Profile.ModifyInfo.Builder builder = Profile.ModifyInfo.newBuilder();
                        // Only changed fields are set, so the database merge in saveModifyInfoToDb
                        // leaves the other stored fields as they are.
                        if (!TextUtils.isEmpty(url)) builder.setHeadUrl(url);
                        // Control Unicode characters are replaced before the nick and notes are
                        // sent.
                        if (changeNick) builder.setNick(Utils.replaceControlUniCode(nick));
                        if (changeNotes) builder.setUserNotes(Utils.replaceControlUniCode(notes));
                        if (changeSex) builder.setSex(selectedSex);
                        if (changeAddr) builder.setAreaCode(selectedAreaCode);
                        if (changeMakeFriendCause) builder.setMakeTypeofFriend(selectedMakeFriendCause);
                        ProfileProtocolUtil.modifyUserInfo(builder.build(), new IResultListener<ModifyUserInfoRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(ModifyUserInfoRequest.ResponseInfo response) {
                                // 后台过滤脏更新前端接口
                                if (response.response.getNickDirtyFlag() == 1) {
                                    // When the server flags the nick or the notes as filtered, its
                                    // filtered text replaces the sent text in the builder, so the
                                    // local database stores what the server kept rather than what
                                    // was typed.
                                    builder.setNick(Utils.replaceControlUniCode(response.response.getNickFilteredText()));
                                }
                                if (response.response.getUserNotesDirtyFlag() == 1) {
                                    builder.setUserNotes(Utils.replaceControlUniCode(response.response.getUserNotesFilteredText()));
                                }
                                // The builder is built again so the filtered values are included;
                                // the user version is passed only when the response carries one.
                                saveModifyInfoToDb(builder.build(), response.response.hasUserVersion() ? response.response.getUserVersion() : null);
                                // The overlay is hidden and the screen closes without waiting for
                                // the database write, which runs on a worker thread.
                                hideFullScreenLoading();
                                CustomToastView.showToastView("修改成功");
                                finishSelf();
                            }

                            @Override
                            public void onError(int code, String error) {
                                hideFullScreenLoading();
                                // Error 104001 gets a fixed message about nick length; other codes
                                // show the server text and the code.
                                if (code == 104001) {
                                    CustomToastView.showToastView("昵称过长，无法保存");
                                } else {
                                    CustomToastView.showToastView("保存失败(" + error + "," + code + ")");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        // On upload failure only the overlay is hidden here; uploadAvatar's error
                        // handler shows the toast or dialog, and the screen stays open.
                        hideFullScreenLoading();
                    }
                });
            }
        } else {
            CustomToastView.showToastView("昵称至少2个字!");
            editProfileNickEdittxt.setText(nick);
        }
    }

    private void uploadAvatar(String avatarPath, final IResultListener<String> listener) {
        // No picked image means nothing to upload; reporting success with an empty URL lets save
        // continue without a head URL.
        if (TextUtils.isEmpty(avatarPath)) {
            listener.onSuccess("");
            return;
        }

        final String finalAvatarPath = avatarPath;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The upload runs on a worker thread; ImageUploader posts its result to the UI thread.
                ImageUploader imageUploader = new ImageUploader(BaseAppLike.getGlobalContext(), AccountManager.getInstance().getUserId2(), ApolloJniUtil.getToken(1));
                imageUploader.uploadImageForAvatar(finalAvatarPath, new ImageUploader.UploadListener() {
                    /**
                     * 上传成功回调
                     * @param responseBean 服务器返回的结果
                     */
                    @Override
                    public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean responseBean) {
                        // The file id from the upload response is the value save puts into the
                        // head URL.
                        final String avatarUrl = responseBean.getFileId();
                        listener.onSuccess(avatarUrl);
                    }

                    /**
                     * 上传失败回调
                     * @param imgPath 失败的图片路径
                     * @param error_code 错误码
                     * @param msg 错误信息
                     */
                    @Override
                    public void OnError(String imgPath, int error_code, String msg) {
                        // 根据不同的错误码拼错误提示
                        String desc = msg;
                        String title = null;
                        String detail = null;
                        // Code 1011 sets a title and detail for a dialog, while 1001, 1010 and
                        // 1002 get fixed toast texts. Any other code gets a generic text, with the
                        // code and message appended only in debug mode.
                        if (error_code == 1001) {
                            desc = "图片不存在";
                        } else if (error_code == 1011) {
                            title = "图片违规，发布失败";
                            detail = "违规行为视情节严重程度可能被禁言/封号";
                        } else if (error_code == 1010) {
                            desc = "图片太大，已经超过4M";
                        } else if (error_code == 1002) {
                            desc = "头像上传失败，网络错误";
                        } else {
                            desc = "头像上传失败，请稍后重试";
                            if (SocialUtil.isRealDebugMode()) desc += "\n这一行Debug才有(" + error_code + "," + msg + ")";
                        }
                        if (listener != null) {
                            listener.onError(error_code, desc);
                        }
                        // The dialog needs a current activity; without one, or without a title and
                        // detail, the description is shown as a toast instead.
                        if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(detail))
                                || ActivityManager.getInstance().currentActivity() == null) {
                            CustomToastView.showToastView(desc);
                        } else {
                            ApolloDialog.Builder builder = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity());
                            builder.setTitle(title)
                                    .setMessage(detail)
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            ApolloDialog dialog = builder.create();
                            dialog.show();
                        }
                    }

                    @Override
                    public void onProgress(int current) {

                    }
                });
            }
        });
    }

    /**
     * Merges the given changes into the current account's stored record on a worker thread, then
     * announces the change. A field is copied only when the message has it. Head URL, nick and
     * background URL must also be non-empty, but notes may be set to an empty string, so an unsent
     * field keeps its stored value.
     */
    public static void saveModifyInfoToDb(final Profile.ModifyInfo userInfo, final Profile.UserVersion userVersion) {
        Logger.i("ProfileEdit", "saveModifyInfo2Db - " + userVersion);
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                long myUid = AccountManager.getInstance().getUserId2();
                AllUserInfoModel.AllUserInfoDao allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
                AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(myUid);
                // With no stored record, a new model is filled instead.
                if (allUserInfoModel == null) allUserInfoModel = new AllUserInfoModel();
                if (userInfo.hasHeadUrl() && !TextUtils.isEmpty(userInfo.getHeadUrl())) allUserInfoModel.headUrl = userInfo.getHeadUrl();
                if (userInfo.hasUserNotes() && userInfo.getUserNotes() != null) allUserInfoModel.userNotes = userInfo.getUserNotes();

                Profile.OwnerUserInfo ownerUserInfo = allUserInfoModel.getOwnerUserInfo();
                // The friend cause is kept in two nested messages; each is rebuilt with the new
                // value only if the record already holds that message.
                if (null != ownerUserInfo && userInfo.hasMakeTypeofFriend()) {
                    Profile.OwnerUserInfo userInfoNew = Profile.OwnerUserInfo.newBuilder(ownerUserInfo)
                            .setMakeTypeofFriend(userInfo.getMakeTypeofFriend())
                            .build();
                    allUserInfoModel.setOwnerUserInfo(userInfoNew);
                }

                Profile.ExtraUserInfo extraUserInfo = allUserInfoModel.getExtraUserInfo();
                if (null != extraUserInfo && userInfo.hasMakeTypeofFriend()) {
                    Profile.ExtraUserInfo userInfoNew = Profile.ExtraUserInfo.newBuilder(extraUserInfo)
                            .setMakeTypeofFriend(userInfo.getMakeTypeofFriend())
                            .build();
                    allUserInfoModel.setExtraUserInfo(userInfoNew);
                }

                if (userInfo.hasNick() && !TextUtils.isEmpty(userInfo.getNick())) allUserInfoModel.nick = userInfo.getNick();
                if (userInfo.hasSex()) allUserInfoModel.sex = userInfo.getSex();
                if (userInfo.hasAreaCode()) allUserInfoModel.areaCode = userInfo.getAreaCode();
                if (userInfo.hasNotFriendDisturb()) allUserInfoModel.notFriendDisturb = userInfo.getNotFriendDisturb();
                if (userInfo.hasRecommendDisturb()) {

                }
                if (userInfo.hasBkgPicUrl() && !TextUtils.isEmpty(userInfo.getBkgPicUrl())) allUserInfoModel.backgroundUrl = userInfo.getBkgPicUrl();
                // Each version number is copied only when present in the response.
                if (userVersion != null) {
                    if (userVersion.hasBaseVersion()) allUserInfoModel.baseVersion = userVersion.getBaseVersion();
                    if (userVersion.hasExtraVersion()) allUserInfoModel.extraVersion = userVersion.getExtraVersion();
                    if (userVersion.hasGameRoleAbsVersion()) allUserInfoModel.gameRoleAbsVersion = userVersion.getGameRoleAbsVersion();
                    if (userVersion.hasOwnerVersion()) allUserInfoModel.ownerVersion = userVersion.getOwnerVersion();
                }
                allUserInfoDao.insertOrUpdate(allUserInfoModel);

                // Posted after the write so subscribers that reload the record see the new values.
                EventBus.getDefault().post(new UserInfoDBChangedEvent(AccountManager.getInstance().getUserId2()));
            }
        });
    }

    /**
     * Stores only the stranger-message folding switch, as its enum number, and creates a record
     * with the current uid when none is stored.
     */
    public static void saveStrangerMsgOptionToDb(final Profile.FoldingStrangerMsgOption option) {
        Logger.i("ProfileEdit", "saveModifyInfo2Db - setPackupStrangerMsg FoldingStrangerMsgOption_" + option);
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                long myUid = AccountManager.getInstance().getUserId2();
                AllUserInfoModel.AllUserInfoDao allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
                AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(myUid);
                if (allUserInfoModel == null){
                    allUserInfoModel = new AllUserInfoModel();
                    allUserInfoModel.uid = AccountManager.getInstance().getUserId2();
                }

                allUserInfoModel.packupStrangerMsgSwitch = option.getNumber();

                allUserInfoDao.insertOrUpdate(allUserInfoModel);

                EventBus.getDefault().post(new UserInfoDBChangedEvent(AccountManager.getInstance().getUserId2()));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results come back through the fragment; imageChooser is null until some row has
        // been clicked.
        if (null != imageChooser) {
            imageChooser.onActivityResult(null, requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.edit_profile_avatar, R.id.edit_profile_taglist, R.id.edit_profile_notes_random, R.id.edit_profile_sex, R.id.edit_profile_location, R.id.make_friend_cause, R.id.edit_profile_nick})
    public void onViewClicked(View view) {
        imageChooser = new CustomImageChooser(getContext());
        switch (view.getId()) {
            case R.id.edit_profile_avatar:
                MtaReporter.trackCustomEvent("editphoto_editprofile");
                hideKeyboardAndClearFocus();
                // Asks the picker for one 500 by 500 cropped image.
                JSONObject config = new JSONObject();
                try {
                    config.put("multiple", false);// 不支持多选
                    config.put("width", 500);
                    config.put("height", 500);
                    config.put("cropping", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IResultListener<JSONObject> iResultListener = new IResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            String path = jsonObject.optString("path");
                            Logger.i("BaseFragment", "chooseImg, finalPath = " + path);

                            // The picker returns a URI string, and new File(URI) accepts only an
                            // absolute file URI; any exception from this is caught below.
                            URI uri = URI.create(path);
                            File file = new File(uri);
                            if (!file.exists()) {
                                Logger.e("BaseFragment", "choose Avatar, FILE DOES NOT EXIST!!! - " + path);
                                CustomToastView.showToastView("图片异常，请重新选择！");
                                return;
                            }
                            // Only the path is stored here; the upload itself happens later in
                            // save.
                            avatarPath = file.getAbsolutePath();
                            ImageLoadManager.getInstance().loadImage(editProfileAvatarImg, avatarPath, 0, 0, null);
                            updateSaveButton();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                };
                imageChooser.openPicker(config, iResultListener, null);
                break;
            case R.id.edit_profile_sex:
                MtaReporter.trackCustomEvent("editgender_editprofile");
                hideKeyboardAndClearFocus();
                SexSelectDialog sexSelectDialog = new SexSelectDialog();
                Bundle sexSelectDialogBundle = new Bundle();
                int sexSelectedIdx = 0;
                // Dialog indexes start at 0 while sex codes start at 1. A picked sex of 2
                // preselects index 1, and with neither a pick nor a stored sex, index 0 is used;
                // the listener converts back with +1.
                if (selectedSex - 1 >= 0) {
                    sexSelectedIdx = selectedSex - 1;
                } else if (initialSex - 1 >= 0) {
                    sexSelectedIdx = initialSex - 1;
                }
                sexSelectDialogBundle.putInt("selectedIdx", sexSelectedIdx);
                sexSelectDialogBundle.putStringArray("data", new String[]{"男", "女"});
                sexSelectDialog.setOnSexSelectedListener(new SexSelectDialog.OnSexSelectedListener() {
                    @Override
                    public void onClick(int sex) {
                        setSex(sex + 1);
                    }
                });
                ((BaseFragmentActivity) getActivity()).startFragment(sexSelectDialog, sexSelectDialogBundle, false, 2, true);
                break;
            case R.id.edit_profile_location:
                MtaReporter.trackCustomEvent("editcity_editprofile");
                LocationSelectDialog dialog = new LocationSelectDialog();
                Bundle args = new Bundle();
                // Preselects the picked area, else the stored one, else the area resolved from the
                // device position.
                int initLocation = selectedAreaCode > 0 ? selectedAreaCode : (
                        initialAreaCode > 0 ? initialAreaCode : defaultLocation
                );
                args.putInt("defaultLocation", initLocation);
                dialog.setOnLocationSelectedListener(new LocationSelectDialog.OnLocationSelectedListener() {
                    @Override
                    public void onClick(ProvinceInfo provinceInfo, CityInfo cityInfo) {
                        setLocation(provinceInfo, cityInfo);
                        updateSaveButton();
                    }
                });
                ((BaseFragmentActivity) getActivity()).startFragment(dialog, args, false, 2, true);
                break;
            case R.id.edit_profile_notes_random:
                String notes = ConfigUtil.getRandomUserNote();
                // Draws again once if the random note equals the current text; the second draw is
                // used as it comes.
                if (editProfileNotesEdittxt.getText().toString().equals(notes)) {
                    notes = ConfigUtil.getRandomUserNote();
                }
                // An empty draw leaves the notes unchanged.
                if (!TextUtils.isEmpty(notes)) editProfileNotesEdittxt.setText(notes);
                break;
            case R.id.edit_profile_taglist:
                // Within this class, the tag text is refreshed after loading only through
                // allUserInfoObserver.
                TagEditFragment.launch((BaseFragmentActivity) getActivity());
                break;
            case R.id.make_friend_cause:
                hideKeyboardAndClearFocus();
                // The sex dialog is reused here as a single-choice list with four options.
                SexSelectDialog causeDialog = new SexSelectDialog();
                Bundle makeFriendCauseBundle = new Bundle();
                // Cause values are used directly as dialog indexes, matching the order of the
                // names array and of getMakeFriendCauseName.
                makeFriendCauseBundle.putInt("selectedIdx", selectedMakeFriendCause >= 0 ? selectedMakeFriendCause : initialMakeFriendCause);
                makeFriendCauseBundle.putStringArray("data", new String[]{"开黑队友", "师父", "徒弟", "情侣"});
                causeDialog.setOnSexSelectedListener(new SexSelectDialog.OnSexSelectedListener() {
                    @Override
                    public void onClick(int selectedIdx) {
                        setMakeFriendCause(selectedIdx);
                        updateSaveButton();
                    }
                });
                ((BaseFragmentActivity) getActivity()).startFragment(causeDialog, makeFriendCauseBundle, false, 2, true);
                break;
            default:
                break;
        }
    }

    /**
     * Clears focus from both edit texts; losing focus on the notes field also runs its focus
     * listener, which restores the scroll view height.
     */
    private void hideKeyboardAndClearFocus() {
        editProfileNickEdittxt.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), editProfileNickEdittxt);
        editProfileNotesEdittxt.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), editProfileNotesEdittxt);
    }

    /**
     * 设置交友意向
     */
    private void setMakeFriendCause(int cause) {
        // Unlike setSex, this does not refresh the save button; the dialog callback calls
        // updateSaveButton itself.
        selectedMakeFriendCause = cause;
        makeFriendCauseText.setText(getMakeFriendCauseName(cause));
    }

    private void setSex(int sex) {
        selectedSex = sex;
        // Any value other than 1 is shown as 女; the dialog callback passes only 1 or 2.
        editProfileSexTxt.setText(sex == 1 ? "男" : "女");
        updateSaveButton();
    }

    private void setLocation(ProvinceInfo provinceInfo, CityInfo cityInfo) {
        // Nothing changes when either part is missing, so the previous area and label are kept.
        if (provinceInfo == null || cityInfo == null) {
            return;
        }
        // The label is built from the province and city names, while the stored selection is the
        // city code.
        locationTxt.setText(LocationResUtil.getLocationDisplayString(new String[]{provinceInfo.name, cityInfo.name}));

        try {
            selectedAreaCode = cityInfo.code;
        } catch (Exception e) {
            TraceLogger.e(4, e.getMessage());
        }
    }

    private void loadDefaultLocation() {
        // Requests the device position, then converts the cached province, city and district names
        // into an area code that becomes defaultLocation. Errors are ignored, so defaultLocation
        // stays 0 and the city dialog's fallback uses that.
        LbsUtil.requestLocation(new IResultListener<Common.GeoPosition>() {
            @Override
            public void onSuccess(Common.GeoPosition location) {
                onPositionReceived(location);
            }

            @Override
            public void onError(int code, String msg) {
            }

            public void onPositionReceived(Common.GeoPosition location) {
                String province = LbsUtil.LocationCache.getProprovince();
                String city = LbsUtil.LocationCache.getCity2();
                String town = LbsUtil.LocationCache.getDistrict2();
                LocationResUtil.getLocationAreaCode(new String[]{province, city, town}, new IAsyncListener<Integer>() {
                    @Override
                    public void onResult(Integer location) {
                        onAreaCodeReceived(location);
                    }

                    public void onAreaCodeReceived(Integer location) {
                        // Read later when the city dialog is opened, as the last choice for its
                        // preselection.
                        defaultLocation = location;
                    }
                });
                Logger.i("kim_loc", "## province == " + province +
                        " city == " + city +
                        " mDefaultLocation == " + defaultLocation);
            }
        });
    }

    /**
     * Renders tag names. A list longer than three is split into the first three names, then '/'
     * and a line break, then the rest. For five tags, tags 0 to 2 form the top and 3 to 4 the
     * bottom, and if either part yields no names only the other is shown. It returns early while
     * tagTxt is null, which is the state before binding and after unbind.
     */
    private void showTags(List<Integer> tags) {
        if (null == tagTxt) {
            return;
        }

        if (null == tags || tags.size() <= 0) {
            tagTxt.setText("");
            return;
        }

        if (tags.size() > 3) {
            String top = ConfigUtil.getUserTagNames(tags.subList(0, 3));
            String bottom = ConfigUtil.getUserTagNames(tags.subList(3, tags.size()));
            String res = "";
            if (!TextUtils.isEmpty(top)) {
                res = top + (TextUtils.isEmpty(bottom) ? "" : "/\n" + bottom);
            } else {
                res = bottom;
            }
            tagTxt.setText(res);
        } else {
            tagTxt.setText(ConfigUtil.getUserTagNames(tags));
        }
    }

    /**
     * Maps a stored cause to its label; 0 to 3 follow the dialog's names array, and 100 or any
     * other value gives an empty string.
     */
    public static String getMakeFriendCauseName(int cause) {
        switch (cause) {
            case 100:
                return "";
            case 0:
                return "开黑队友";
            case 1:
                return "师父";
            case 2:
                return "徒弟";
            case 3:
                return "情侣";
            default:
                return "";
        }
    }
}
