/*
 * Lets code show a simple title, message and two-button dialog without depending on the view
 * implementation: callers fill an ApolloDialog description and call show(), which hands it to the
 * IApolloDialog registered through setApolloDialogFacade.
 */
package com.zennoren.lib.view;

import android.content.Context;
import android.content.DialogInterface;

public class ApolloDialogFacade {
    /**
     * One process-wide handler, replaced by each setApolloDialogFacade call and null until the
     * first.
     */
    private static IApolloDialog iApolloDialog;

    public static void setApolloDialogFacade(IApolloDialog apolloDialog) {
        iApolloDialog = apolloDialog;
    }

    /**
     * Facade接口
     */
    public interface IApolloDialog {
        /**
         * Receives the filled description; the implementation decides how to build and show it.
         */
        void onShowDialog(ApolloDialog dialog);
    }

    /**
     * 简单ApolloDialog，统一接口
     */
    public static class ApolloDialog {
        public Context context;
        public String title;
        public String content;
        public String positiveText;
        public DialogInterface.OnClickListener positiveClickListener;
        public String negativeText;
        public DialogInterface.OnClickListener negativeClickListener;
        public DialogInterface.OnDismissListener dismissListener;


        public ApolloDialog(Context context) {
            this.context = context;
        }

        public ApolloDialog setTitle(String title) {
            this.title = title;
            return this;
        }

        public ApolloDialog setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * A null listener is replaced by one that only dismisses, so any set button reaches the
         * handler with a non-null click listener.
         */
        public ApolloDialog setPositiveButton(String positiveBtnText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveBtnText;
            if (listener == null) {
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            this.positiveClickListener = listener;
            return this;
        }

        /**
         * Same null rule as the positive button: the default listener only dismisses.
         */
        public ApolloDialog setNegativeButton(String negativeBtnText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeBtnText;
            if (listener == null) {
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            this.negativeClickListener = listener;
            return this;
        }

        public ApolloDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Without a registered handler this call is dropped, and no dialog appears.
         */
        public void show() {
            if (iApolloDialog != null) {
                iApolloDialog.onShowDialog(this);
            }
        }
    }
}
