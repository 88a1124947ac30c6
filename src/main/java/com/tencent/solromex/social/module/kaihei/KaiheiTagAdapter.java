/*
 * Adapts a list of selectable tag buttons in which an item of type TYPE_NOLIMIT acts as an
 * exclusive "no limit" choice. onItemClick keeps the two kinds of selection in step: choosing no
 * limit clears every other tag, and toggling any other tag selects or clears no limit depending on
 * whether some other tag is still selected. Every mutated item is passed to change() with its
 * index. Rows are drawn as virtual-DOM components through FlashViewHolder, with colors taken from
 * the shared static fields.
 */
package com.tencent.solromex.social.module.kaihei;

import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;
import com.zennoren.lib.utils.FontUtils;

public class KaiheiTagAdapter extends BaseListAdapter2<KaiheiTagAdapter.TagItem> {

    /**
     * Public static colors read each time a row is built, so reassigning them affects rows built
     * afterwards.
     */
    public static int colorUnselectedBg = ResUtils.sAppTxtColor_9;
    public static int colorSelectedBg = ResUtils.sAppTxtColor_1;
    public static int dividerColor = ResUtils.sAppTxtColor_10;
    public static int textColorNormal = ResUtils.sAppTxtColor_6;
    public static int textColorSelected = ResUtils.sAppTxtColor_9;
    public static int hintColor = ResUtils.sAppTxtColor_11;


    protected KaiheiTagAdapter() {
        super(null);
    }

    @Override
    public int getViewType(TagItem item, int position) {
        // All rows share one view type, so head and foot holders are not built.
        return 0;
    }

    @Override
    public void onItemClick(TagItem item, int i, View view) {
        if(item!=null){
           if(item.type == TagItem.TYPE_NOLIMIT){//点击了"不限制"
               // Clicking an already selected no-limit item leaves it selected but still clears
               // every other tag.
               if(!item.selected) {
                   item.selected = true;
                   change(i, item);
               }

               for(int j=0;j<mDatas.size();j++){
                   TagItem other = mDatas.get(j);
                   if(other!=null&& other.type!=TagItem.TYPE_NOLIMIT){
                       if(other.selected){
                           other.selected = false;
                           change(j, other);
                       }
                   }
               }
           }else {// 点击了除"不限制"以外的其他按钮
               // A regular tag toggles, and the no-limit item is then adjusted to match.
               item.selected = !item.selected;
               change(i, item);

               //如果其他按钮都未选中,则自动选中"不限制"按钮,否则取消其选中
               boolean shouldUnlimit = isAllUnselected();
               // Checks after the toggle. Example: no limit is selected and the user selects tag
               // A; isAllUnselected sees no limit selected and returns false, so no limit is
               // cleared. If A was the only selected tag and is deselected, nothing is selected,
               // so no limit is selected again.
               for(int j=0;j<mDatas.size();j++){
                   TagItem other = mDatas.get(j);
                   if(other!=null&& other.type==TagItem.TYPE_NOLIMIT){
                       if(shouldUnlimit){
                           if(!other.selected){
                               other.selected = true;
                               change(j, other);
                           }
                       }else{
                           if(other.selected){
                               other.selected = false;
                               change(j, other);
                           }
                       }

                        // Stops at the first no-limit item, so only one is adjusted even if
                        // several exist.
                        break;//最多一个"不限制"
                   }
               }
           }
        }
    }


    /**
     * Returns true only if no regular tag and no no-limit item is selected; it stops early at a
     * selected no-limit item and returns false when mDatas is null.
     */
    private boolean isAllUnselected(){
        boolean result = true;
        if(mDatas!=null){
            for(int j=0;j<mDatas.size();j++){
               TagItem other = mDatas.get(j);
               if(other != null && other.type != TagItem.TYPE_NOLIMIT){
                   result &= !other.selected;
               }

               if(other != null && other.type == TagItem.TYPE_NOLIMIT) {
                   if(other.selected) {
                       result = false;
                       break;
                   }
               }

            }

        }else{
           result = false;
        }
        return result;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        return FlashViewHolder.create(mContext, parent, new FlashViewHolder.ViewComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object data, int pos) {
                return toViewComponent((TagItem) data, pos);
            }

            public ViewComponent toViewComponent(TagItem data, int position) {
                return buildItemView(data, position);
            }
        });


    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup headView, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup footView, int viewType) {
        return null;
    }

    private ViewComponent buildItemView(TagItem item,int index){
        // Splits the screen width minus 30 dp into three columns, truncated to int. For example,
        // 390 dp gives a span of 120, so the margin is (120 - 110) / 2 = 5.
        int spanW = (int)((VitualDom.getWidthDp() - 30f)/3f);
        float itemMarginLeft= (spanW - 110f)/2f;
        float x = 0;
        float y = 0;

        // Column from index % 3: offsets are 0, margin, or twice the margin; with the 5 dp margin
        // above, x is 0, 5 or 10. y is 0 for every row.
        switch (index%3){
            case 0:
                x = 0;
                break;
            case 1:
                x = itemMarginLeft;
                break;
            case 2:
                x = itemMarginLeft*2;
                break;
        }

        // A null item still yields an empty 110 by 35 box, so the holder gets a component in every
        // case.
        ViewComponent itemView = ViewComponent.create(x, y,110f,35f);

        if (item != null) {
            Prop bgProp = new Prop() {{
                if(!item.selected){
                    backgroundColor=colorUnselectedBg;
                }else{
                    backgroundColor = colorSelectedBg;
                }

                // White 2 dp border drawn inside the bounds, with all four corners rounded to 6.
                lineColor=0xffffffff;
                lineWeight=2;
                lineStyle= LineStyle.INSIDE;

                backgroundCorner = 6;
                backgroundCornerSpec = new boolean[]{true,true,true,true};

            }};
            itemView.setProp(bgProp);
            itemView.addView(TextComponent.create(0,0,110f,35f).setProp(new TextProp(){{

                text = item.text;
                int textColor;
                if(!item.selected){
                    textColor= textColorNormal;
                }else{
                    textColor= textColorSelected;
                }
                this.textColor = textColor;
                textSizeDp = 14;
                align = Align.CENTER;
                typeface = FontUtils.getTypeface(mContext);
            }}));
        }
        return itemView;
    }

    /**
     * Plain data row: type TYPE_NOLIMIT marks the exclusive item and any other type value is a
     * regular tag; selected is changed in place by onItemClick.
     */
    public static class TagItem{
        public String text;
        public int type;
        public static final int TYPE_NOLIMIT = 1;//不限制
        public boolean selected;
    }
}
