/*
 * Shows a grid of photos for picking and keeps the chosen ones in an ordered selection list that
 * the grid adapter, the bottom bar and the hosting PhotoSelectActivity all read. After inflation
 * the views are looked up, and the adapter is built over two lists this view owns: the current
 * folder's photos and the selection. The activity pushes data in through refreshList and
 * updateSelectedPhotoList. Taps on a check area run checkItemClick, which edits the selection and
 * refreshes the counts and badges. The ok and preview buttons hand the selection back to the
 * activity, either as the final result or as input to a preview screen.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.adapter.PhotoListAdapter;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.FloatingActionButton;
import cn.finalteam.toolsfinal.io.FilenameUtils;

import com.melbelor.vitualdom.config.VitualDom;
import com.alterex.solromex.R;
import com.tencent.solromex.report.api.Reporter;
import com.tencent.solromex.social.core.widget.CustomToastView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class GalleryPhotoChildView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener{


    private FloatingActionButton mFabOk;
    private PhotoListAdapter mPhotoListAdapter;
    private GridView mGvPhotoList;
    private ViewGroup mGvPhotoListContainer;
    private TextView mTvEmptyView;
    private View mEmptyContainer;
    private View mEmptyIconView;

    private RelativeLayout bottombar;
    private ViewGroup bottomBarContainer;
    private TextView previewButtonText;
    private TextView okButtonText;
    private RelativeLayout previewButtonContainer;

    /**
     * Position of the last tapped photo, read from the tapped view's tag; it is only updated in
     * multi-select mode.
     */
    private int mCurSelectPhotoIndex = 0;
    /**
     * Shared with the adapter: refreshList and onDestroy clear and refill this instance rather
     * than assigning a new list, so the adapter keeps seeing the same object.
     */
    private ArrayList<PhotoInfo> mCurPhotoList = new ArrayList<>();
    /**
     * Order matters here: a photo's position in this list plus one is the number shown on its
     * check badge.
     */
    private ArrayList<PhotoInfo> mSelectPhotoList = new ArrayList<>();

    public GalleryPhotoChildView(Context context) {
        super(context);
    }

    public GalleryPhotoChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryPhotoChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // initView must run first, because initData attaches the adapter to the grid and
        // refreshSelectCount writes to the bottom-bar text views.
        initView();
        initData();
    }

    private PhotoSelectActivity getParentActivity() {
        PhotoSelectActivity activity = null;
        Context context = getContext();
        // Returns null when the view sits in any other context, and every caller then skips the
        // activity-side work.
        if (context != null && context instanceof PhotoSelectActivity) {
            activity = (PhotoSelectActivity) context;
        }
        return activity;
    }

    public GalleryFinal.StatParams getStatParams() {
        PhotoSelectActivity activity = getParentActivity();
        if (activity != null) {
            return activity.getStatParams();
        }
        return null;
    }

    private void initView() {
        mGvPhotoListContainer = (ViewGroup) findViewById(R.id.gv_photo_list_container);
        mGvPhotoList = (GridView) findViewById(R.id.gv_photo_list);
        mFabOk = (FloatingActionButton) findViewById(R.id.fab_ok);
        mTvEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mEmptyContainer = findViewById(R.id.gv_photo_empty_container);
        mEmptyIconView = findViewById(R.id.gv_photo_empty_icon);

        bottomBarContainer = (ViewGroup) findViewById(R.id.bottombar_container);
        bottombar = (RelativeLayout) findViewById(R.id.bottombar);
        previewButtonText = (TextView) findViewById(R.id.preview_btn_text);
        okButtonText = (TextView) findViewById(R.id.ok_btn_text);
        previewButtonContainer = (RelativeLayout) findViewById(R.id.preview_btn_container);

        // The bottom bar with the preview and ok buttons exists only for multi-select;
        // single-select returns its pick straight from checkItemClick.
        if(!GalleryFinal.getFunctionConfig().isMutiSelect()){
            bottombar.setVisibility(GONE);
        }else {
            bottombar.setVisibility(VISIBLE);
        }

        mFabOk.setOnClickListener(this);
        okButtonText.setOnClickListener(this);
        previewButtonContainer.setOnClickListener(this);
        mGvPhotoList.setOnItemClickListener(this);
    }

    private void initData() {
        // A fresh list is created here and handed to the adapter, so later updates must mutate it
        // in place.
        mCurPhotoList = new ArrayList<>();
        // Item width is the screen width converted to pixels, e.g. 360 dp at density 3.0 gives
        // 1080 px; the last flag tells the adapter whether camera capture is enabled.
        mPhotoListAdapter = new PhotoListAdapter((Activity) getContext(), mCurPhotoList, mSelectPhotoList, (int)(VitualDom.getWidthDp() * VitualDom.getDensity()), GalleryFinal.getFunctionConfig().isCamera());
        mPhotoListAdapter.setOnCheckAreaClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Reporter.trackCustomEvent("chat_window_album_opt");

                // The check area's tag carries its PhotoInfo, while its view holder and index come
                // from other tags read in checkItemClick.
                PhotoInfo photoInfo = (PhotoInfo) v.getTag();
                checkItemClick(v, photoInfo);
            }
        });
        mGvPhotoList.setAdapter(mPhotoListAdapter);
        // The empty container shows whenever the adapter is empty; startLoadPhoto,
        // onPermissionsDenied and refreshList switch its text and icon.
        mGvPhotoList.setEmptyView(mEmptyContainer);
        refreshSelectCount();

        mGvPhotoList.setOnScrollListener(GalleryFinal.getCoreConfig().getPauseOnScrollListener());
    }

    public ArrayList<PhotoInfo> getSelectedPhotoList() {
        return mSelectPhotoList;
    }

    /**
     * 权限被拒绝
     * @param perms
     */
    public void onPermissionsDenied(List<String> perms) {
        mTvEmptyView.setText(R.string.permissions_denied_tips);
        mEmptyIconView.setVisibility(View.VISIBLE);
    }

    /**
     * 开始加载图片
     */
    public void startLoadPhoto() {
        mTvEmptyView.setText(R.string.waiting);
        mEmptyIconView.setVisibility(View.INVISIBLE);
        // Taps stay disabled until refreshList re-enables the grid.
        mGvPhotoList.setEnabled(false);
    }


    /**
     * 更新已选择照片列表
     * @param photoList 已选择的照片列表
     */
    public void updateSelectedPhotoList(ArrayList<PhotoInfo> photoList){
        // Copies the entries instead of keeping the caller's list, so mSelectPhotoList stays the
        // same instance the adapter was built with.
        mSelectPhotoList.clear();
        if (photoList != null && photoList.size() > 0) {
            mSelectPhotoList.addAll(photoList);
        }
        refreshSelectCount();

        if(mPhotoListAdapter != null){
            // keepOutState is true exactly when the selection is full, e.g. 9 of a max of 9, and
            // is cleared as soon as the count drops below the max.
            if (mSelectPhotoList.size() == GalleryFinal.getFunctionConfig().getMaxSize()) {
                mPhotoListAdapter.keepOutState = true;
            } else {
                mPhotoListAdapter.keepOutState = false;
            }
            mPhotoListAdapter.updateSelectedPhotoList(mSelectPhotoList);
            mPhotoListAdapter.notifyDataSetChanged();
        }
    }

    public void refreshList(ArrayList<PhotoInfo> result) {
        mCurPhotoList.clear();
        if (result != null && result.size() > 0) {
            mCurPhotoList.addAll(result);
        }
        refreshSelectCount();
        mPhotoListAdapter.notifyDataSetChanged();
        mGvPhotoList.setEnabled(true);
        // A null or empty result leaves the list empty and swaps the waiting text for the no-photo
        // message.
        if (mCurPhotoList.size() == 0) {
            mTvEmptyView.setText(R.string.no_photo);
            mEmptyIconView.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy() {
        mSelectPhotoList.clear();
        mCurPhotoList.clear();
    }

    /**
     * 显示或隐藏文件夹选择面板
     * @param hide
     * @param hasSeleted
     */
    public void onFolderPanelShowOrHide(boolean hide, boolean hasSeleted) {
        // The folder panel and the grid are exclusive: hiding removes the grid and the bottom bar,
        // and showing restores both; the second flag is not read.
        if (hide) {
            bottomBarContainer.setVisibility(View.GONE);
            mGvPhotoListContainer.setVisibility(View.GONE);
        } else {
            bottomBarContainer.setVisibility(View.VISIBLE);
            mGvPhotoListContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the ok label, the alpha of both buttons and the activity's count from the current
     * selection size; call it after every change to mSelectPhotoList.
     */
    public void refreshSelectCount(){
        String actTitle = "选择";
        GalleryFinal.StatParams statParams = getStatParams();
        // mFromPage equal to 1 swaps the default action label for the alternate one; a missing
        // activity or missing stat params keeps the default.
        if (statParams != null && statParams.mFromPage == 1) {
            actTitle = "发送";
        }
        if(GalleryFinal.getFunctionConfig().isMutiSelect()){
            okButtonText.setVisibility(View.VISIBLE);
            if(mSelectPhotoList.size() == 0){
                okButtonText.setText(actTitle);
                okButtonText.setAlpha(0.6f);
                previewButtonText.setAlpha(0.6f);
            }else {
                // With three photos selected the label reads the action word followed by "(3)"; an
                // empty selection shows the bare word at 60% alpha.
                okButtonText.setText(actTitle + "(" + String.valueOf(mSelectPhotoList.size()) + ")");
                okButtonText.setAlpha(1f);
                previewButtonText.setAlpha(1f);
            }
        }else {
            okButtonText.setVisibility(View.GONE);
        }

        PhotoSelectActivity activity = getParentActivity();
        if (activity != null) {
            activity.setCurSelectedPhotoCount(mSelectPhotoList.size());
        }
    }


    private void checkItemClick(View view, final PhotoInfo photoInfo) {
        PhotoListAdapter.PhotoViewHolder holder = (PhotoListAdapter.PhotoViewHolder) view.getTag(R.id.view_holder);
        // Single-select: the tapped photo replaces the whole selection. It is returned to the
        // activity at once unless photo editing is on and the file is a png, jpg or jpeg, in which
        // case the selection is only recorded.
        if (!GalleryFinal.getFunctionConfig().isMutiSelect()) {
            mSelectPhotoList.clear();
            mSelectPhotoList.add(photoInfo);

            String ext = FilenameUtils.getExtension(photoInfo.getPhotoPath());
            if(!GalleryFinal.getFunctionConfig().isEditPhoto() || !( ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg"))) {

                ArrayList<PhotoInfo> list = new ArrayList<>();
                list.add(photoInfo);

                PhotoSelectActivity activity = getParentActivity();
                if (activity != null) {
                    activity.resultData(list);
                }
            }
            return;
        }

        // Multi-select only from here on; the index comes from the photo_index tag set on the
        // view.
        mCurSelectPhotoIndex = (int) view.getTag(R.id.photo_index);
        Log.d("terry_photo", "###@@ index == " + mCurSelectPhotoIndex);

        if (!mSelectPhotoList.contains(photoInfo)) {
            // A new photo cannot be added once the selection is full; a toast shows the limit
            // instead and nothing changes.
            if (GalleryFinal.getFunctionConfig().isMutiSelect() && mSelectPhotoList.size() == GalleryFinal.getFunctionConfig().getMaxSize()) {
                showDlg();
                return;
            }

            boolean isFirstSelIndex = false;
            if (mSelectPhotoList.size() == 0) {
                isFirstSelIndex = true;
            }

            // keepOutState flips when the selection reaches the max. The grid is also redrawn on
            // the first pick, when the selection goes from empty to one; other adds redraw only
            // the tapped cell below.
            mSelectPhotoList.add(photoInfo);
            if(mSelectPhotoList.size() == GalleryFinal.getFunctionConfig().getMaxSize()){
                mPhotoListAdapter.keepOutState = true;
                mPhotoListAdapter.notifyDataSetChanged();
            }else if (isFirstSelIndex) {
                mPhotoListAdapter.notifyDataSetChanged();
            }

        } else {
            // Deselecting matches by photo path rather than by object and removes the first entry
            // with the same path; index ends at that entry's position.
            boolean needRefreshList = false;
            int index = -1;
            try {
                Iterator<PhotoInfo> iterator = mSelectPhotoList.iterator();
                while (iterator.hasNext()) {
                    PhotoInfo p = iterator.next();
                    index++;
                    if (p != null && TextUtils.equals(p.getPhotoPath(), photoInfo.getPhotoPath())) {
                        iterator.remove();
                        needRefreshList = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }

            // The removed position is never larger than the new size, so a removal always redraws
            // the grid, renumbering the later badges; a full selection losing one entry also
            // clears keepOutState.
            if (needRefreshList && index <= mSelectPhotoList.size() || mPhotoListAdapter.keepOutState) {
                if(mPhotoListAdapter.keepOutState){
                    mPhotoListAdapter.keepOutState = false;
                }
                mPhotoListAdapter.notifyDataSetChanged();
            }
        }

        refreshSelectCount();
        // A selected photo hides the plain check icon and shows its 1-based position, e.g. the
        // third pick shows 3; a deselected photo shows the check icon again.
        int cur_index = mSelectPhotoList.indexOf(photoInfo);
        if (cur_index >= 0) {
            holder.mIvCheck.setVisibility(View.GONE);
            holder.mIvCheckTextView.setVisibility(View.VISIBLE);
            holder.mIvCheckTextView.setText(String.valueOf(cur_index + 1));
        } else {
            holder.mIvCheck.setVisibility(View.VISIBLE);
            holder.mIvCheckTextView.setVisibility(View.GONE);
        }
    }

    private void showDlg() {
        CustomToastView.showToastView("最多只能选择" + GalleryFinal.getFunctionConfig().getMaxSize() + "张照片");
    }

    @Override
    public void onClick(View v) {
        PhotoSelectActivity activity = getParentActivity();
        GalleryFinal.StatParams statParams = getStatParams();
        int id = v.getId();
        if (id == R.id.ok_btn_text) {
            if (activity != null) {
                Reporter.trackCustomEvent("chat_window_album_send");

                // The anonymous Properties subclass fills itself in its initializer, putting the
                // selection size under "photonum".
                Reporter.trackCustomEvent("chat_window_album_optnums", new Properties(){
                    {
                        put("photonum", mSelectPhotoList != null ? mSelectPhotoList.size() : 0);
                    }
                });
            }

            // 归还照片最终结果， 由于完成后就退出了，不会改变当前的列表信息， 所以不去刷新显示
            if (mSelectPhotoList.size() > 0 && activity != null) {

                // An empty selection or a missing activity makes the ok button do nothing;
                // otherwise the RESULT_OK intent carries the selection under photo_list_data_key
                // before finishWithSelectedPhotos runs.
                Intent intent = new Intent();
                intent.putExtra("photo_list_data_key", mSelectPhotoList);
                activity.setResult(Activity.RESULT_OK, intent);

                activity.finishWithSelectedPhotos(mSelectPhotoList, true);
            }

        } else if (id == R.id.preview_btn_container) {
            if (activity != null) {
                Reporter.trackCustomEvent("chat_window_album_preview");

                // The preview only opens with at least one selected photo, and the first selected
                // photo is the one shown first.
                if (mSelectPhotoList != null && mSelectPhotoList.size() > 0) {

                    Log.d("terry_photo", "## mCurrentPhotoFolderPosition == " + activity.getCurrentPhotoFolderPosition() +
                            " maxSelectedPhotoCount == " + activity.getMaxSelectedPhotoCount()
                            + " mSelectPhotoList.size == " + mSelectPhotoList.size());
                    Intent intent = new Intent(activity, PhotoPreviewActivity.class);
                    intent.putExtra("photo_folder_position", activity.getCurrentPhotoFolderPosition());
                    intent.putExtra("selected_photo_list", mSelectPhotoList);
                    intent.putExtra("photo_max_count", activity.getMaxSelectedPhotoCount());
                    intent.putExtra("photo_is_multi", activity.getIsMultiSelect());
                    intent.putExtra("default_select_photo_info", (Serializable) mSelectPhotoList.get(0));
                    intent.putExtra("preview_type", 1);

                    if (statParams != null) {
                        intent.putExtra("stat_params", statParams);
                    }
                    // Request code 3001 identifies this preview when its result comes back to the
                    // activity.
                    activity.startActivityForResult(intent, 3001);
                } else {
                    Log.d("terry_photo", "### mSelectPhotoList.size <= 0");
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoSelectActivity activity = getParentActivity();
        if (activity != null) {
            // Whole-cell taps go to the activity with the item's view type and data, together with
            // the live selection list.
            activity.onPhotoItemClicked(view, position, mPhotoListAdapter.getItemViewType(position), mPhotoListAdapter.getItem(position), mSelectPhotoList);
        }
    }
}
