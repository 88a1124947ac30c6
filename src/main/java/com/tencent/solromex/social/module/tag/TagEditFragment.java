/*
 * Lets the signed-in user pick up to five profile tags from a configured pool, then saves them to
 * the server and the local user database. The pool comes from ConfigUtil, sorted by order and
 * filtered to shown entries. The current tags arrive from UserInfoManager as originalTagIds and
 * are copied into selectedTagIds through setSelectedTagIds, which also refreshes the counter and
 * both grids. Clicks in either grid edit selectedTagIds and enable Save. Back, the left title
 * button and Save all compare selectedTagIds with originalTagIds before they close, save or ask. A
 * successful save writes the list into the stored profile on a worker thread, posts a change
 * event, then closes the screen on the UI thread.
 */
package com.tencent.solromex.social.module.tag;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.tag.ModifyUserTagListRequestBase;
import com.tencent.solromex.social.core.protocol.request.tag.ModifyUserTagListRequestUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.create.CreateOptionAdapter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Common;
import solromex.Profile;
import solromex.UserConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagEditFragment extends BaseTitleBarFragment {

    @Bind(R.id.selected_num)
    TextView selectedNum;
    @Bind(R.id.recycler_tag_select)
    RecyclerView recyclerTagSelected;
    @Bind(R.id.recycler_tag_pool)
    RecyclerView recyclerTagPool;

    /**
     * Pool adapter shows every shown tag and is told which ids are selected; the selected adapter
     * shows only the chosen tags as UserTagConf rows.
     */
    TagChipAdapter tagPoolAdapter;
    UserTagAdapter selectedAdapter;

    /**
     * Sorted copy of the configured tags, filled by loadTagConfs; stays null if the config returns
     * null.
     */
    private List<UserConf.UserTagConf> tagConfs;
    /**
     * Created up front and never reassigned by setSelectedTagIds, which clears and refills it in
     * place, so it stays a separate list from originalTagIds.
     */
    private List<Integer> selectedTagIds = new ArrayList<>();

    /**
     * Null until user info is loaded; the fetch error handler uses null here to tell that no tag
     * list was ever received.
     */
    private List<Integer> originalTagIds;

    /**
     * Starts false, so Save is grey and ignored until a tag is added or removed in either grid.
     */
    private boolean canSave = false;

    /**
     * Only an error toast results from a null activity; otherwise the fragment is started with an
     * empty Bundle.
     */
    public static void launch(BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle b = new Bundle();
        TagEditFragment fragment = new TagEditFragment();
        activity.startFragment(fragment, b, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_tag, null);
        return view;
    }

    @Override
    protected void initTitleBar() {

        getTitleBar().setTitleWithAlign("我的标签", TextProp.Align.CENTER, 0);
        // The Save text colour follows canSave, so the title bar has to be rebuilt whenever
        // canSave changes.
        TextProp rightTextProp = PropFactory.createTextProp("保存", 17f,
                canSave?getResources().getColor(R.color.color_5):ResUtils.sAppTxtColor_7, TextProp.Align.TOP_RIGHT);
        rightTextProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent viewComponent, Object holder) {
                // The click is accepted only while canSave is true; saveTags still closes without
                // a request when nothing differs from the original list.
                if(canSave)
                    saveTags();
            }
        };
        getTitleBar().setRightText(rightTextProp);
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {

        // Three-column grid; the decoration adds 5dp above every cell to space the rows.
        recyclerTagSelected.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerTagSelected.setHasFixedSize(true);
        recyclerTagSelected.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, ViewUtils.dpToPx(5f), 0, 0);
            }
        });

        selectedAdapter = new UserTagAdapter(mActivity,new UserTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(UserConf.UserTagConf tagConfItem,int pos) {
                // Tapping a tag in the selected grid removes it; taps on ids not in selectedTagIds
                // do nothing.
                if(tagConfItem != null && selectedTagIds != null && selectedTagIds.contains(tagConfItem.getId())){
                    setCanSave(true);
                    // Casting to Integer selects List.remove(Object), which removes the id by
                    // value; an int would be taken as an index.
                    selectedTagIds.remove((Integer) tagConfItem.getId());
                    if (selectedTagIds.size() > 0) {
                        selectedNum.setText("" + selectedTagIds.size());
                        selectedNum.setTextColor(getResources().getColor(R.color.color_5));
                    }else{
                        selectedNum.setText("0");
                        selectedNum.setTextColor(ResUtils.sAppTxtColor_6);
                    }

                    if(selectedAdapter != null){
                        // At sizes 0 or 3 the whole selection is redrawn through
                        // setSelectedTagIds. Any other size removes just the tapped row and only
                        // refreshes the pool. A copy is passed because setSelectedTagIds clears
                        // selectedTagIds before it reads its argument.
                        if(selectedTagIds.size() == 0 || selectedTagIds.size() == 3)
                            setSelectedTagIds(new ArrayList<>(selectedTagIds));
                        else{
                            selectedAdapter.remove(pos,1);//只删除当前
                            if(tagPoolAdapter != null){
                                tagPoolAdapter.setSelectedTagIds(selectedTagIds);
                                tagPoolAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        recyclerTagSelected.setAdapter(selectedAdapter);


        recyclerTagPool.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerTagPool.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, ViewUtils.dpToPx(5f), 0, 0);
            }
        });
        // With clipping off, chips in the pool may draw past the padding and their cell bounds.
        recyclerTagPool.setClipToPadding(false);
        recyclerTagPool.setClipChildren(false);
        tagPoolAdapter = new TagChipAdapter(mActivity, new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, View presentView) {
                // The pool adapter delivers OptionItem objects wrapping UserTagConf, built as
                // TagChipItem in loadTagConfs.
                handleItemClick((CreateOptionAdapter.OptionItem<UserConf.UserTagConf>) item, position, presentView);
            }

            private void handleItemClick(CreateOptionAdapter.OptionItem<UserConf.UserTagConf> item, int position,
                    View presentView) {
                // Items without data are ignored, so no selection change and no Save enabling
                // happens.
                if (item == null || item.data == null) {
                    return;
                }
                if(selectedTagIds != null){
                    // A tap toggles the tag: a selected id is removed, and an unselected id is
                    // added only while fewer than five are chosen. With five already chosen a
                    // toast shows and the list is unchanged.
                    if(selectedTagIds.contains(item.data.getId())){
                        setCanSave(true);
                        // Removing by value again, as in the selected grid handler.
                        selectedTagIds.remove((Integer) item.data.getId());
                    }
                    else if(selectedTagIds.size() < 5){
                        setCanSave(true);
                        selectedTagIds.add(item.data.getId());
                    }
                    else{
                        CustomToastView.showToastView("只能选择5个标签哦");
                    }
                }
                if (selectedTagIds == null || selectedTagIds.size() == 0) {
                    selectedTagIds = new ArrayList<>(item.data.getId());
                }
                // The copy matters: setSelectedTagIds clears selectedTagIds first, so passing the
                // field itself would empty the selection.
                setSelectedTagIds(new ArrayList<>(selectedTagIds));
            }
        });
        recyclerTagPool.setAdapter(tagPoolAdapter);
        loadTagConfs();

        // The left title button runs the same unsaved-changes check as the system back key.
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        confirmExit();
        // Returning true consumes back; confirmExit decides whether the screen closes.
        return true;
    }

    /**
     * With changes pending the user picks Save, which runs saveTags, or Discard, which closes at
     * once. Without changes the screen closes immediately.
     */
    private void confirmExit() {
        if (hasUnsavedChanges()) {
            ApolloDialog.Builder dlg = new ApolloDialog.Builder(getContext());
            dlg.setTitle("刚修改了标签，是否放弃保存?")
                    .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            saveTags();
                        }
                    })
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finishSelf();
                        }
                    });
            dlg.create().show();
        } else {
            finishSelf();
        }
    }

    public void saveTags() {
        // 修改
        if (hasUnsavedChanges()) {
            Common.ProfileTagList.Builder builder = Common.ProfileTagList.newBuilder();

            // An empty selection sends an empty tag list, which asks the server to clear every
            // tag.
            if (selectedTagIds != null && selectedTagIds.size() > 0) {
                builder.addAllTagIdList(selectedTagIds);
            }
            // The loading overlay is hidden again in both callbacks, on success only after local
            // persistence finishes.
            showFullScreenLoading();
            Logger.e("TagEditFragment", "save tag " + selectedTagIds);
            ModifyUserTagListRequestUtil.ModifyUserTagList(builder.build(), new IResultListener<ModifyUserTagListRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(ModifyUserTagListRequestBase.ResponseInfo responseInfo) {
                    handleSaveResult(responseInfo);
                }

                private void handleSaveResult(final ModifyUserTagListRequestBase.ResponseInfo info) {
                    // 持久化
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            persistTagsToProfile();
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    hideFullScreenLoading();
                                    CustomToastView.showToastView("保存成功");
                                    finishSelf();
                                }
                            });
                        }
                    });

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // On failure the screen still closes, and the toast explains why the tags were
                    // not changed.
                    hideFullScreenLoading();
                    finishSelf();
                    showModifyError(errorCode, errorMsg);
                    Logger.e("TagEditFragment", "ModifyUserTagList error " + errorCode);
                }
            });
        }else{
            finishSelf();
        }
    }

    private void showModifyError(int errorCode, String errorMsg) {
        if (errorCode == -8000){//无网络
            CustomToastView.showToastView("网络已断开，请检查网络");
        }else if (errorCode == -8020){//网络不给力
            CustomToastView.showToastView("网络不给力");
        }else{
            // Any code besides the two handled above gets the generic failure message.
            CustomToastView.showToastView("修改标签失败");
        }
    }

    private void persistTagsToProfile() {
        // 本地持久化
        AllUserInfoModel current = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        Profile.ExtraUserInfo extraUserInfo = current.getExtraUserInfo();
        if (extraUserInfo != null) {
            Profile.ExtraUserInfo.Builder extraBuilder = Profile.ExtraUserInfo.newBuilder(extraUserInfo);
            Common.ProfileTagList.Builder tagListBuilder = Common.ProfileTagList.newBuilder();
            // An empty selection stores an empty tag list, matching what was sent to the server.
            if (selectedTagIds != null && selectedTagIds.size() > 0) {
                tagListBuilder.addAllTagIdList(selectedTagIds);
            }
            extraBuilder.setUserTagList(tagListBuilder);

            current.setExtraUserInfo(extraBuilder.build());
            DatabaseHelper.getAllUserInfoDao().insertOrUpdate(current);
            // Other listeners learn through the default EventBus that this user's stored info
            // changed.
            EventBus.getDefault().post(new UserInfoDBChangedEvent(AccountManager.getInstance().getUserId2()));
        }

    }

    /**
     * Compares the lists position by position, so order counts. Original [3,7] and selected [7,3]
     * are the same size, but index 0 gives 3 ≠ 7, so the result is true. Selected empty with
     * original [3] is true. Both empty or both null is false.
     */
    private boolean hasUnsavedChanges() {
        if (selectedTagIds != null && selectedTagIds.size() > 0) {
            if (originalTagIds != null && originalTagIds.size() > 0 && selectedTagIds.size() == originalTagIds.size()) {
                // 同样数量然后判断内容
                boolean changed = false;
                for (int i = 0; i < originalTagIds.size(); i++) {
                    // The int cast unboxes the left side, so the ids are compared by value rather
                    // than as Integer references.
                    if ((int) originalTagIds.get(i) != selectedTagIds.get(i)) {
                        changed = true;
                        break;
                    }
                }
                return changed;
            } else {
                // 数量不一样肯定变了
                return true;
            }
        } else {
            return originalTagIds != null && originalTagIds.size() > 0;
        }
    }

    /**
     * Copies the configured tags, sorts them by ascending order, keeps only entries whose isShown
     * is 1, and gives them to the pool adapter as TagChipItem objects. A null or empty config
     * leaves the pool unset.
     */
    private void loadTagConfs() {
        ArrayList tagConfList = ConfigUtil.getUserTagConfs();

        if (tagConfList != null) {
            this.tagConfs = new ArrayList<>(tagConfList);
        }
        if (tagConfs != null && tagConfs.size() > 0) {
            // 排序
            Collections.sort(tagConfs, new Comparator<UserConf.UserTagConf>() {
                @Override
                public int compare(UserConf.UserTagConf x, UserConf.UserTagConf y) {
                    if (x.getOrder() < y.getOrder()) {
                        return -1;
                    }
                    if (x.getOrder() == y.getOrder()) {
                        return 0;
                    }
                    return 1;
                }
            });
            List<CreateOptionAdapter.OptionItem<UserConf.UserTagConf>> allSeriousConfItems = new ArrayList<>();
            for (int i = 0; i < tagConfs.size(); i++) {
                UserConf.UserTagConf tagConf = tagConfs.get(i);
                if (tagConf.getIsShown() == 1) {
                    allSeriousConfItems.add(new TagChipAdapter.TagChipItem(tagConf));
                }
            }
            if (tagPoolAdapter != null) {
                tagPoolAdapter.setDatas(allSeriousConfItems);
            }
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);

        // The model returned directly, when non-null, is applied at once. The listener applies
        // whatever result it later delivers, replacing originalTagIds each time.
        AllUserInfoModel localUserInfo = UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(),
                UserInfoManager.FromPage.PERSONAL_PAGE, new IResultListener<AllUserInfoModel>() {
                    @Override
                    public void onSuccess(AllUserInfoModel allUserInfoModel) {
                        handleUserInfo(allUserInfoModel);
                    }

                    private void handleUserInfo(AllUserInfoModel info) {
                        if (info != null) {
                            // getTagList becomes the baseline for hasUnsavedChanges;
                            // setSelectedTagIds copies it, so editing selectedTagIds leaves this
                            // baseline untouched.
                            List<Integer> tags = info.getTagList();
                            Logger.e("TagEditFragment", "getAllUserInfoLastestSync current tagList " + tags);
                            originalTagIds = tags;
                            setSelectedTagIds(originalTagIds);
                        }
                    }

                    @Override
                    public void onError(final int errorCode, String errorMsg) {
                        Logger.e("TagEditFragment", "fetchUserInfo error " + errorCode);
                        // Without any loaded tag list a save would replace the stored tags, so
                        // the screen is closed instead.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                // If a list was already loaded, for example from the local model,
                                // the error is only logged and the screen stays open.
                                if (originalTagIds == null) {
                                    CustomToastView.showToastView("获取标签失败");
                                    finishSelf();
                                }
                            }
                        });
                    }
                });
        if (localUserInfo != null) {
            originalTagIds = localUserInfo.getTagList();
            setSelectedTagIds(originalTagIds);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    /**
     * launch passes an empty Bundle, so there is nothing to read.
     */
    @Override
    public void readArguments(@Nullable Bundle thisFragmentIntent, @Nullable Bundle lastFragmentIntent) {

    }

    /**
     * Account and DB observer hooks stay empty; the screen reads user info in
     * aSyncLoadDataAndPostNetReq and does not observe later changes.
     */
    @Override
    public void onAccountLogin(long newUserID) {

    }

    @Override
    public void onRoleChanged(long curUserId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    // 更新保存按钮状态并刷新标题栏
    private void setCanSave(boolean can){
        this.canSave = can;
        // initTitleBar builds a new Save text prop and click listener each time, so the colour and
        // the canSave check both pick up the new value.
        initTitleBar();
    }

    private void setSelectedTagIds(List<Integer> tags) {
        // A null list leaves the current selection and views unchanged.
        if (tags == null) {
            return;
        }
        selectedTagIds.clear();
        selectedTagIds.addAll((tags));

        // The counter shows the count in the highlight colour, or 0 in the muted colour when
        // empty.
        if (selectedTagIds.size() > 0) {
            selectedNum.setText("" + selectedTagIds.size());
            selectedNum.setTextColor(ResUtils.getColor(R.color.color_5));
            List<UserConf.UserTagConf> selectedTagConfs = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                // Ids missing from the config are logged and left out of the selected grid, yet
                // they stay in selectedTagIds. They are still counted and still saved.
                UserConf.UserTagConf tagConf = ConfigUtil.getUserTagConf(tags.get(i));
                if (tagConf != null) {
                    selectedTagConfs.add(tagConf);
                }else{
                    Logger.e("TagEditFragment","selected a tag that not in conf ,tag id = " + tags.get(i));
                }
            }
            if(selectedAdapter != null) {
                selectedAdapter.setDatas(selectedTagConfs);
            }
        } else {
            selectedNum.setText("0");
            selectedNum.setTextColor(ResUtils.sAppTxtColor_6);
            if(selectedAdapter != null)
                selectedAdapter.setDatas(new ArrayList<>());
        }

        // The pool gets the same ids and is fully redrawn so its chips show the new selection
        // state.
        if (tagPoolAdapter != null) {
            tagPoolAdapter.setSelectedTagIds(tags);
            tagPoolAdapter.notifyDataSetChanged();
        }
    }


}
