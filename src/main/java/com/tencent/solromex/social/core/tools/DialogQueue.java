/*
 * Shows dialog fragments one after another. Builder.show displays the first entry that has a
 * fragment and wraps that fragment's callback so that show runs again when it finishes, which
 * consumes the list from the front. The fragment's own callback still receives onShow, onDismiss
 * and onFinish. Once no entry with a fragment remains, the finish listener gets onDismiss with a
 * null argument, so it must accept null.
 */
package com.tencent.solromex.social.core.tools;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.tencent.solromex.social.module.base.BaseDialogFragment;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;

/**
 *
 * 创造Dialog显示队列，一个显示完毕了自动继续显示下一个
 */

public class DialogQueue {
    /**
     * Pairs a fragment with the tag passed to show. An entry whose fragment is null is skipped.
     */
    public static class DialogWrapper{
        private final BaseDialogFragment dialogFragment;
        private final String tag;
        public DialogWrapper(BaseDialogFragment baseDialogFragment, String tag){
            this.dialogFragment=baseDialogFragment;
            this.tag=tag;
        }
    }
    public static class Builder{
        private ArrayList<DialogWrapper> dialogFragmentList;
        private FragmentManager manager;
        private DialogInterface.OnDismissListener onFinishListener;
        public Builder(FragmentManager manager){
            this.manager = manager;
        }
        /**
         * Null wrappers are accepted and skipped when shown; returns this for chaining.
         */
        public Builder add(DialogWrapper wrapper){
            if(dialogFragmentList==null){
                dialogFragmentList = new ArrayList<>();
            }
            dialogFragmentList.add(wrapper);
            return this;
        }
        public void setOnFinishListener(DialogInterface.OnDismissListener onFinishListener){
            this.onFinishListener = onFinishListener;
        }

        /**
         * The first loop only tests whether any entry can be shown. A null or empty list fires the
         * finish listener, and so does a list of only empty entries, which the second loop then
         * clears.
         */
        public void show(){
            boolean isOver = true;
            if(dialogFragmentList!=null){
                for(int i=0;i<dialogFragmentList.size();i++){
                    if(dialogFragmentList.get(i)!=null&&dialogFragmentList.get(i).dialogFragment!=null){
                        isOver = false;
                        break;
                    }
                    isOver = true;
                }
                if(isOver&&onFinishListener!=null){
                    onFinishListener.onDismiss(null);
                }
            }else{
                if(onFinishListener!=null){
                    onFinishListener.onDismiss(null);
                }
                return;
            }
            // Collects every entry up to and including the one shown, so the skipped entries and
            // the shown one leave the list. [null, A, B] shows A and keeps [B] for the next round.
            ArrayList<DialogWrapper> removeList = new ArrayList<>();
            for(int i=0;i<dialogFragmentList.size();i++){
                DialogWrapper wrapper = dialogFragmentList.get(i);
                removeList.add(wrapper);
                if(wrapper != null && wrapper.dialogFragment != null) {
                    BaseDialogFragment.DialogCallback lifeCycleListener = wrapper.dialogFragment.getCallback();
                    // The next dialog waits for onFinish, not onDismiss. Because the callback is
                    // replaced, a later setCallback on this fragment would cut it out of the
                    // queue.
                    wrapper.dialogFragment.setCallback(new BaseDialogFragment.DialogCallback() {
                        @Override
                        public void onShow(Dialog dialog) {
                            if (lifeCycleListener != null) {
                                lifeCycleListener.onShow(dialog);
                            }
                        }

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (lifeCycleListener != null) {
                                lifeCycleListener.onDismiss(dialogInterface);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (lifeCycleListener != null) {
                                lifeCycleListener.onFinish();
                            }
                            // Posted through ThreadPool.postUI instead of being called directly,
                            // so the next show runs after this callback has returned.
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    Builder.this.show();
                                }
                            });
                        }
                    });
                    wrapper.dialogFragment.show(manager, wrapper.tag);
                    break;
                }
            }
            for(int i=0;i<removeList.size();i++){
                dialogFragmentList.remove(removeList.get(i));
            }
        }
    }
}
