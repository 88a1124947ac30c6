/*
 * Slides a full-screen dialog's content panel up from below on show and back down on dismiss, with
 * a cancel button and a tappable background. Subclass builders inflate a layout, call
 * setContentView, then init, which maps each item to its list index and finds the shared views.
 * The rows they add carry those same indices as tags, so onClick overrides can resolve a tap
 * through itemMap. show and dismiss both read contentContainer, so init must have run before the
 * dialog is shown.
 */
package com.zennoren.lib.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.widget.CommonAnimationUtil;
import com.zennoren.lib.R;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AnimationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public abstract class AbstractActionSheetDialog extends BaseDialog implements View.OnClickListener {

    /**
     * A sheet entry with a label, a background style and a payload passed unchanged to
     * onItemClick. The shorter constructors default bgType to GREEN and data to null. Only the
     * icon constructor sets iconRes and menuOrientation, so other items keep iconRes 0 and
     * VERTICAL.
     */
    public static class ActionSheetItem {

        public enum BG_TYPE {
            GREEN,
            RED,
            CANCEL
        }

        public ActionSheetItem(String name){
            this(name, BG_TYPE.GREEN, null);
        }

        public ActionSheetItem(String name, BG_TYPE bgType){
            this(name, bgType, null);
        }

        public ActionSheetItem(String name, Object data){
            this(name, BG_TYPE.GREEN, data);
        }

        public ActionSheetItem(String name, BG_TYPE bgType, Object data){
            this.name = name;
            this.bgType = bgType;
            this.data = data;
        }

        //添加图片类型操作
        public ActionSheetItem(String name,int iconRes,MENU_ORIENTATION orientation,Object data){
            this.name = name;
            this.iconRes = iconRes;
            this.menuOrientation = orientation;
            this.data = data;

            bgType = BG_TYPE.GREEN;
        }

        public String name;
        public BG_TYPE bgType;
        public Object data;
        //图片类型
        public int iconRes;
        public enum MENU_ORIENTATION{
            HORIZONAL,
            VERTICAL
        }
        public MENU_ORIENTATION menuOrientation = MENU_ORIENTATION.VERTICAL;
    }

    /**
     * onItemClick gets the item's index in the list given to init, plus the item. onCancelClick
     * fires for the cancel button only, never for a background tap.
     */
    public interface OnClickListener {
        void onItemClick(int position, ActionSheetItem data);
        void onCancelClick();
    }

    protected OnClickListener outerOnCLickListener;
    protected HashMap<Integer, ActionSheetItem> itemMap = new HashMap<>();

    protected View parentContainer;
    protected View contentContainer;
    protected LinearLayout contentLayout;
    protected View cancelView;

    public AbstractActionSheetDialog(Context context) {
        super(context, R.style.common_dialog_no_animate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Subclasses call this first and then test their own row id; none of these ids is
        // content_container, so the two checks never both match.
        int id = v.getId();
        if (id == R.id.actionsheet_cancel){
            if (outerOnCLickListener != null){
                outerOnCLickListener.onCancelClick();
            }
            dismiss();
        }else if (id == R.id.container) {
            // A background tap closes the sheet without calling onCancelClick, and only while
            // outside cancelling is enabled.
            if (mIsCancelableOutside) {
                dismiss();
            }
        }
    }

    private boolean mIsCancelableOutside = true;

    @Override
    public void show() {
        // Cleared before showing, so a dialog dismissed earlier can be shown and animate out
        // again.
        isDismissing = false;
        super.show();
        showAnimation();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        mIsCancelableOutside = cancel;
    }

    private boolean isDismissing = false;

    /**
     * Starts the slide-out only once. Repeated calls during the animation are ignored, and the
     * real dismiss runs when the animation ends. The flag is reset on show, so an instance shown
     * again can animate out again.
     */
    @Override
    public void dismiss() {
        if (isDismissing) return;
        isDismissing = true;
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // Example: a 600 px panel animates its bottom margin to -600 over 225 ms, moving
                // down by its own height. The real dismiss waits for onAnimationFinish.
                int height = contentContainer.getHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
                AnimationUtils.transformMargin(contentContainer,
                        params.leftMargin, params.topMargin, params.rightMargin, height * -1, 225,
                        CommonAnimationUtil.SlideUpAnimation.dismissInterpolator, new AnimationUtils.AnimationCallback() {
                            @Override
                            public void onAnimationStart(View view) {
                                contentContainer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationUpdate(View view, float progress) {

                            }

                            @Override
                            public void onAnimationFinish(View view) {
                                doDismiss();
                            }
                        });
            }
        });
    }

    /**
     * Any exception from the platform dismiss is logged instead of escaping the animation
     * callback.
     */
    private void doDismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e("AbsActionSheetDialog", "dismiss error ", e);
        }
    }

    private void showAnimation() {
        // Invisible rather than gone, so the panel still takes part in layout and has a height to
        // read.
        contentContainer.setVisibility(View.INVISIBLE);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                int height = contentContainer.getHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
                // Starting at minus its height (-600 for a 600 px panel) places the panel one full
                // height lower before it animates back to 0.
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, height * -1);
                AnimationUtils.transformMargin(contentContainer,
                        params.leftMargin, params.topMargin, params.rightMargin, 0,  225,
                        CommonAnimationUtil.SlideUpAnimation.showInterpolator, new AnimationUtils.AnimationCallback() {
                            @Override
                            public void onAnimationStart(View view) {
                                try {
                                    contentContainer.setVisibility(View.VISIBLE);
                                }catch (Exception e){
                                    Logger.e("AbstractActionSheetDialog","onAnimationStart error ",e);
                                }
                            }

                            @Override
                            public void onAnimationUpdate(View view, float progress) {

                            }

                            @Override
                            public void onAnimationFinish(View view) {

                            }
                        });
            }
        });
    }

    protected void init(List<ActionSheetItem> itemList, OnClickListener onClickListener){
        outerOnCLickListener = onClickListener;

        // nextIndex is read before next, so each key is the position of the item just returned, 0
        // to n-1; equal items still get separate keys.
        ListIterator<ActionSheetItem> it = itemList.listIterator();
        while (it.hasNext()){
            itemMap.put(it.nextIndex(),it.next());
        }

        parentContainer = findViewById(R.id.container);
        contentContainer = findViewById(R.id.content_container);
        contentLayout = (LinearLayout) findViewById(R.id.actionsheet_content);
        // These lookups search the installed layout, so init must follow setContentView.
        cancelView = findViewById(R.id.actionsheet_cancel);
        cancelView.setOnClickListener(this);
        parentContainer.setOnClickListener(this);
    }

}
