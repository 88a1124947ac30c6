/*
 * Shows a scripted guide conversation as a RecyclerView list and sends the user's button taps to a
 * GuideActionListener. setItems copies GuideMessage models into the adapter's own list.
 * getItemViewType returns each model's type field, and onCreateViewHolder uses that code to
 * inflate a layout or build a widget. The ViewHolder looks up only the views that this type
 * contains, and bind fills them from the model. onBindViewHolder then attaches the shared click
 * dispatcher to whichever buttons are non-null. Taps go through that dispatcher, which maps each
 * view id to a listener callback and drops the tap while no listener is set.
 */
package com.tencent.solromex.social.module.guide;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.guide.widget.GuideRecommendCircleWidget;
import com.tencent.solromex.social.module.guide.widget.GuideRecommendUserWidget;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 新手向导的Adapter处理类
 */

public class SmobaGuideAdapter extends RecyclerView.Adapter<SmobaGuideAdapter.ViewHolder> {

    /**
     * The adapter's own list. setItems copies the caller's elements into it, so adding to or
     * removing from the caller's collection later does not change what is shown.
     */
    private ArrayList<GuideFlowController.GuideMessage> items = new ArrayList<>();
    private LayoutInflater inflater;
    private GuideActionListener actionListener;
    private Context context;

    public SmobaGuideAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null collection leaves the list empty. Every call redraws the whole list through
     * notifyDataSetChanged, with no per-item diffing.
     */
    public void setItems(Collection<GuideFlowController.GuideMessage> models) {
        this.items.clear();
        if (models != null) {
            this.items.addAll(models);
        }
        notifyDataSetChanged();
    }

    public void setActionListener(GuideActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Type 7 (GuideRoleDataView) and type 9 (GuideRecommendCircleWidget) are built in code rather
     * than inflated against the parent. They therefore get explicit layout params, full width and
     * wrap-content height.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // The type codes must match GuideMessage.type and the branches in the ViewHolder
        // constructor.
        if (viewType == 1) {
            itemView = inflater.inflate(R.layout.item_guide_avatar, parent, false);
        } else if (viewType == 2) {
            itemView = inflater.inflate(R.layout.item_guide_guider_text, parent, false);
        } else if (viewType == 3) {
            itemView = inflater.inflate(R.layout.item_guide_user_text, parent, false);
        } else if (viewType == 4) {
            itemView = inflater.inflate(R.layout.item_guide_login, parent, false);
        } else if (viewType == 5) {
            itemView = inflater.inflate(R.layout.item_guide_change_account, parent, false);
        } else if (viewType == 6) {
            itemView = inflater.inflate(R.layout.item_guide_letter_not_open, parent, false);
        } else if (viewType == 7) {
            itemView = new GuideRoleDataView(context);
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else if (viewType == 8) {
            itemView = inflater.inflate(R.layout.item_guide_recommend_user, parent, false);
        } else if (viewType == 9) {
            itemView = new GuideRecommendCircleWidget(context);
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else if (viewType == 30) {
            itemView = inflater.inflate(R.layout.item_guide_enter, parent, false);
        }
        return new ViewHolder(itemView, viewType);
    }

    /**
     * One listener instance is shared by every row and routes taps by view id. The QQ button calls
     * onLogin(2) and the WeChat button calls onLogin(1), which matches the codes documented on
     * GuideActionListener. Each branch checks actionListener for null, so taps made before
     * setActionListener is called do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.login_qq) {
                if (actionListener != null) {
                    actionListener.onLogin(2);
                }
            } else if (id == R.id.login_wechat) {
                if (actionListener != null) {
                    actionListener.onLogin(1);
                }
            } else if (id == R.id.confirm_account_text) {
                if (actionListener != null) {
                    actionListener.onConfirmAccount();
                }
            } else if (id == R.id.change_account_text) {
                if (actionListener != null) {
                    actionListener.onChangeAccount();
                }
            } else if (id == R.id.letter_not_open) {
                if (actionListener != null) {
                    actionListener.onLetterNotOpen();
                }
            } else if (id == R.id.donot_follow_text) {
                if (actionListener != null) {
                    actionListener.onDoNotFollow();
                }
            } else if (id == R.id.follow_text) {
                if (actionListener != null) {
                    actionListener.onFollow();
                }
            } else if (id == R.id.circle_done_text) {
                // The circle ids come from whatever is stored on the clicked view under
                // R.id.data_tag. If that tag is missing or is not an ArrayList, onCircleDone
                // receives null.
                ArrayList<Integer> circleIdList = null;
                Object tag = v.getTag(R.id.data_tag);
                if(tag instanceof ArrayList){
                    circleIdList = (ArrayList<Integer>)tag;
                }
                if (actionListener != null) {
                    actionListener.onCircleDone(circleIdList);
                }
            } else if (id == R.id.enter_app_text) {
                if (actionListener != null) {
                    actionListener.onEnterApp();
                }
            }
        }
    };

    /**
     * The model is bound first, then listeners are attached. ViewHolder fields for views that this
     * row type does not contain stay null, so the null checks decide which buttons get wired.
     * Reattaching on every bind is harmless because the same listener is reused.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bind(items.get(position));
        if (holder.loginQqView != null) {
            holder.loginQqView.setOnClickListener(clickListener);
        }
        if (holder.loginWechatView != null) {
            holder.loginWechatView.setOnClickListener(clickListener);
        }
        if (holder.confirmAccountText != null) {
            holder.confirmAccountText.setOnClickListener(clickListener);
        }
        if (holder.changeAccountText != null) {
            holder.changeAccountText.setOnClickListener(clickListener);
        }
        if (holder.letterNotOpenView != null) {
            holder.letterNotOpenView.setOnClickListener(clickListener);
        }
        if (holder.donotFollowText != null) {
            holder.donotFollowText.setOnClickListener(clickListener);
        }
        if (holder.followText != null) {
            holder.followText.setOnClickListener(clickListener);
        }
        if (holder.circleDoneText != null) {
            holder.circleDoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                    if (holder.circleWidget != null) {
                    }
                }
            });
        }
        if (holder.enterAppText != null) {
            holder.enterAppText.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The model's type is passed straight through as the view type. Every GuideMessage.type must
     * therefore be one of the codes that onCreateViewHolder and the ViewHolder constructor handle
     * (1–9 or 30).
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Only the fields for its own view type are set; the rest stay null. bind relies on model.type
     * equaling the viewType the holder was built with. This holds because both values come from
     * the same item, through getItemViewType.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatarView;
        private TextView messageText;

        private View loginQqView, loginWechatView;
        private TextView confirmAccountText;
        private TextView changeAccountText;
        private TextView donotFollowText;
        private TextView followText;
        private View letterNotOpenView;
        private GuideRoleDataView roleDataView;

        private GuideRecommendUserWidget recommendUserWidget;
        private GuideRecommendCircleWidget circleWidget;

        private TextView circleDoneText;
        private TextView enterAppText;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
            } else if (viewType == 2 || viewType == 3) {
                messageText = (TextView) itemView.findViewById(R.id.message_text);
            } else if (viewType == 4) {
                loginQqView = itemView.findViewById(R.id.login_qq);
                loginWechatView = itemView.findViewById(R.id.login_wechat);
            } else if (viewType == 5) {
                confirmAccountText = (TextView) itemView.findViewById(R.id.confirm_account_text);
                changeAccountText = (TextView) itemView.findViewById(R.id.change_account_text);
            } else if (viewType == 6) {
                // The whole type-6 row is the tap target. The dispatcher matches on v.getId(), so
                // the root of item_guide_letter_not_open must carry the id R.id.letter_not_open
                // for onLetterNotOpen to fire.
                letterNotOpenView = itemView;
            } else if (viewType == 7) {
                roleDataView = (GuideRoleDataView) itemView;
            } else if (viewType == 8) {
                recommendUserWidget = (GuideRecommendUserWidget) itemView.findViewById(R.id.recommend_user_widget);
                donotFollowText = (TextView) itemView.findViewById(R.id.donot_follow_text);
                followText = (TextView) itemView.findViewById(R.id.follow_text);
            } else if (viewType == 9) {
                circleDoneText = (TextView) itemView.findViewById(R.id.circle_done_text);
                // For type 9 the row itself is the GuideRecommendCircleWidget, and the done button
                // is found inside it.
                circleWidget = (GuideRecommendCircleWidget) itemView;
            } else if (viewType == 30) {
                enterAppText = (TextView) itemView.findViewById(R.id.enter_app_text);
            }
        }

        /**
         * Types 4, 5, 6 and 30 carry no model data and only get click listeners in
         * onBindViewHolder. Type 1 always shows the same fixed avatar drawable, whatever the model
         * contains.
         */
        public void bind(GuideFlowController.GuideMessage model) {
            if (model.type == 1) {
                avatarView.setImageResource(R.drawable.zhushou_touxiang_da);
            } else if (model.type == 2 || model.type == 3) {
                messageText.setText(model.text);
            } else if (model.type == 7) {
                roleDataView.bindData(model.roleInfo, model.roleCapInfo, model.roleHeroInfo);
            } else if (model.type == 8) {
                recommendUserWidget.setRecommendList(model.recommendUsers);
            } else if (model.type == 9) {
                circleWidget.setCircleIdList(model.circleIds);
            }
        }

    }

    /**
     * Scans in list order and returns the recommendUsers list of the first type-8 message, or null
     * if there is none. The returned list is the model's own field, not a new list.
     */
    public List<GuideRecommendUserWidget.RecommendItem> getRecommendUsers() {
        for (GuideFlowController.GuideMessage item : items) {
            if (item.type == 8) {
                return item.recommendUsers;
            }
        }
        return null;
    }

    public interface GuideActionListener {
        /*
        * 登录
        * @param loginType 1微信 2QQ
        * */
        void onLogin(int loginType);
        void onConfirmAccount();
        void onChangeAccount();
        void onLetterNotOpen();
        void onDoNotFollow();
        void onFollow();
        /**
         * circleIdList can be null when the done button has no ArrayList tag.
         */
        void onCircleDone(ArrayList<Integer> circleIdList);
        void onEnterApp();
    }

}
