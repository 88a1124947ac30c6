/*
 * Shows a guide conversation as a RecyclerView list in which each
 * GuideFlowController.GuideMessage's integer type picks both the row layout and which child views
 * the holder looks up. setItems replaces the message list and refreshes every row, then
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder, which inflate
 * or build the view, fill its content and attach click handlers. Every button click goes through
 * one shared handler that switches on the clicked view's id and forwards the action to the
 * GuideActionListener set through setListener. getRecommendUsers reads back the recommendation
 * list held by the current messages.
 */
package com.tencent.solromex.social.module.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.guide.widget.GuideRecommendCircleWidget;
import com.tencent.solromex.social.module.guide.widget.GuideRecommendUserWidget;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps its own list; setItems copies the given elements into it, so later changes
     * to the caller's collection do not reach the adapter until setItems is called again.
     */
    private ArrayList<GuideFlowController.GuideMessage> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private GuideActionListener listener;
    /**
     * One handler instance serves every row; it tells actions apart only by the clicked view's id
     * and reads the listener field at click time, so a listener set after binding still receives
     * clicks, and clicks are dropped while it is null.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.login_qq) {
                //QQ
                if (listener != null) {
                    // Login type codes passed on here: 2 for the login_qq view and 1 for the
                    // login_wechat view.
                    listener.onLogin(2);
                }
            } else if (id == R.id.login_wechat) {
                //微信
                if (listener != null) {
                    listener.onLogin(1);
                }
            } else if (id == R.id.confirm_account_text) {
                //确认帐号
                if (listener != null) {
                    listener.onConfirmAccount();
                }
            } else if (id == R.id.change_account_text) {
                //换个帐号
                if (listener != null) {
                    listener.onChangeAccount();
                }
            } else if (id == R.id.letter_not_open) {
                //信没开
                if (listener != null) {
                    listener.onLetterNotOpen();
                }
            } else if (id == R.id.donot_follow_text) {
                //不关注
                if (listener != null) {
                    listener.onDonotFollow();
                }
            } else if (id == R.id.follow_text) {
                //关注
                if (listener != null) {
                    listener.onFollow();
                }
            } else if (id == R.id.circle_done_text) {
                //圈子完成
                if (listener != null) {
                    Object tag = v.getTag(R.id.data_tag);
                    // Any tag that is not an ArrayList, including no tag at all, is passed on as
                    // null; the element type is not checked by this cast.
                    ArrayList<Integer> circleIds = tag instanceof ArrayList ? (ArrayList<Integer>) tag : null;
                    listener.onCircleDone(circleIds);
                }
            } else if (id == R.id.enter_app_text) {
                // 进入主页
                if (listener != null) {
                    listener.onEnterApp();
                }
            }
        }
    };

    public GuideAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing null empties the list; notifyDataSetChanged then rebinds every visible row.
     */
    public void setItems(Collection<GuideFlowController.GuideMessage> messages) {
        items.clear();
        if (messages != null) {
            items.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public void setListener(GuideActionListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GuideViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The numbers match GuideMessage.type as returned by getItemViewType, so a message's type
        // must be one of the values handled here: 1 to 9 or 30.
        if (viewType == 1) {
            //头像
            view = inflater.inflate(R.layout.item_guide_avatar, parent, false);
        } else if (viewType == 2) {
            //引导文字
            view = inflater.inflate(R.layout.item_guide_guider_text, parent, false);
        } else if (viewType == 3) {
            //自己文字
            view = inflater.inflate(R.layout.item_guide_user_text, parent, false);
        } else if (viewType == 4) {
            //登录
            view = inflater.inflate(R.layout.item_guide_login, parent, false);
        } else if (viewType == 5) {
            //确认帐号
            view = inflater.inflate(R.layout.item_guide_change_account, parent, false);
        } else if (viewType == 6) {
            //信没开View
            view = inflater.inflate(R.layout.item_guide_letter_not_open, parent, false);
        } else if (viewType == 7) {
            //大区角色信息View
            view = new GuideRoleDataView(context);
            // A view built in code has no layout params from inflation, so these set full width
            // and content height for the row; RecyclerView keeps that width and height when it
            // swaps in its own params type.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else if (viewType == 8) {
            //推荐人物View
            view = inflater.inflate(R.layout.item_guide_recommend_user, parent, false);
        } else if (viewType == 9) {
            //推荐圈子View
            view = new GuideRecommendCircleWidget(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else if (viewType == 30) {
            //进入注册页面
            view = inflater.inflate(R.layout.item_guide_enter, parent, false);
        }
        // The holder gets the same viewType so it looks up only the child views this layout
        // contains.
        return new GuideViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns GuideViewHolder instances.
        bindHolder((GuideViewHolder) holder, position);
    }

    public void bindHolder(GuideViewHolder holder, int position) {
        // Content is bound first, then click handlers are attached; fields for views a row's type
        // lacks stay null, so each check below attaches handlers only to views that exist, and
        // reattaching the same handler on every rebind is harmless.
        holder.bind(items.get(position));
        if (holder.loginQqView != null) {
            //QQ登录
            holder.loginQqView.setOnClickListener(clickListener);
        }
        if (holder.loginWechatView != null) {
            //微信登录
            holder.loginWechatView.setOnClickListener(clickListener);
        }
        if (holder.confirmAccountText != null) {
            //确认帐号
            holder.confirmAccountText.setOnClickListener(clickListener);
        }
        if (holder.changeAccountText != null) {
            //换个帐号
            holder.changeAccountText.setOnClickListener(clickListener);
        }
        if (holder.letterNotOpenView != null) {
            //信没开
            holder.letterNotOpenView.setOnClickListener(clickListener);
        }
        if (holder.donotFollowText != null) {
            //不关注
            holder.donotFollowText.setOnClickListener(clickListener);
        }
        if (holder.followText != null) {
            //关注
            holder.followText.setOnClickListener(clickListener);
        }
        if (holder.circleDoneText != null) {
            //圈子完成
            holder.circleDoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The circle-done click still goes through the shared handler, which reads the
                    // selected circle ids from the view's data_tag tag.
                    clickListener.onClick(v);
                    if (holder.circleWidget != null) {

                    }
                }
            });
        }
        if (holder.enterAppText != null) {
            //直接进入主页
            holder.enterAppText.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so RecyclerView reuses holders only among
        // rows with the same type.
        return items.get(position).type;
    }

    /**
     * Holds direct references to the child views of one row type; fields for other types remain
     * null for the holder's whole life.
     */
    public static class GuideViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatarView;
        private TextView messageText;
        private View loginQqView;
        private View loginWechatView;
        private TextView confirmAccountText;
        private TextView changeAccountText;
        private View letterNotOpenView;
        private GuideRoleDataView roleDataView;
        private GuideRecommendUserWidget recommendUserWidget;
        private TextView donotFollowText;
        private TextView followText;
        private TextView circleDoneText;
        private GuideRecommendCircleWidget circleWidget;
        private TextView enterAppText;

        public GuideViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                //头像
                avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
            } else if (viewType == 2
                    || viewType == 3) {
                //文字
                messageText = (TextView) itemView.findViewById(R.id.message_text);
            } else if (viewType == 4) {
                //登录
                loginQqView = itemView.findViewById(R.id.login_qq);
                loginWechatView = itemView.findViewById(R.id.login_wechat);
            } else if (viewType == 5) {
                //确认帐号
                confirmAccountText = (TextView) itemView.findViewById(R.id.confirm_account_text);
                changeAccountText = (TextView) itemView.findViewById(R.id.change_account_text);
            } else if (viewType == 6) {
                //信没开View
                letterNotOpenView = itemView;
            } else if (viewType == 7) {
                //大区角色信息View
                roleDataView = (GuideRoleDataView) itemView;
            } else if (viewType == 8) {
                //推荐人物View
                recommendUserWidget = (GuideRecommendUserWidget) itemView.findViewById(R.id.recommend_user_widget);
                donotFollowText = (TextView) itemView.findViewById(R.id.donot_follow_text);
                followText = (TextView) itemView.findViewById(R.id.follow_text);
            } else if (viewType == 9) {
                //推荐圈子View
                circleDoneText = (TextView) itemView.findViewById(R.id.circle_done_text);
                // The type 9 root is the GuideRecommendCircleWidget itself, and the done button is
                // looked up inside it.
                circleWidget = (GuideRecommendCircleWidget) itemView;
            } else if (viewType == 30) {
                //直接进入主页
                enterAppText = (TextView) itemView.findViewById(R.id.enter_app_text);
            }
        }


        /**
         * Types 4, 5, 6 and 30 carry no per-message content here; their rows are fixed layouts
         * with only click handlers.
         */
        public void bind(GuideFlowController.GuideMessage message) {
            if (message.type == 1) {
                //头像
                avatarView.setImageResource(R.drawable.zhushou_touxiang_da);
            } else if (message.type == 2
                    || message.type == 3) {
                //文字
                messageText.setText(message.text);
            } else if (message.type == 7) {
                //大区角色信息View
                roleDataView.bindData(message.roleInfo, message.roleCapInfo, message.roleHeroInfo);
            } else if (message.type == 8) {
                //推荐人物View
                recommendUserWidget.setRecommendList(message.recommendUsers);
            } else if (message.type == 9) {
                //推荐圈子View
                circleWidget.setCircleIdList(message.circleIds);
            }
        }
    }

    /**
     * Callbacks run on whatever thread delivers view clicks, which is the UI thread for standard
     * Android views.
     */
    public interface GuideActionListener {
        /**
         * 登录回调
         *
         * @param type 登录类型
         */
        void onLogin(int type);

        /**
         * 确认帐号
         */
        void onConfirmAccount();

        /**
         * 换个帐号
         */
        void onChangeAccount();

        /**
         * 信没开回调
         */
        void onLetterNotOpen();

        /**
         * 不关注回调
         */
        void onDonotFollow();

        /**
         * 关注回调
         */
        void onFollow();

        /**
         * 圈子完成
         */
        void onCircleDone(ArrayList<Integer> circleIds);

        /**
         * 进入注册页面
         */
        void onEnterApp();
    }

    /**
     * Scans messages in list order and returns the recommendUsers reference of the first type 8
     * message; with no such message, or an empty list, it returns null.
     */
    public List<GuideRecommendUserWidget.RecommendItem> getRecommendUsers() {
        for (GuideFlowController.GuideMessage item : items) {
            if (item.type == 8) {
                return item.recommendUsers;
            }
        }
        return null;
    }
}
