/*
 * Connects a ShopHotGoodsListView to its layout views and routes their clicks to it. bind stores
 * four views in the target's fields and puts a listener on three views: the check image, the text
 * next to it and a wider click area. All three listeners call onCheckBoxClick. unbind clears only
 * the four fields.
 */
package com.tencent.solromex.social.module.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class ShopHotGoodsListView$$ViewBinder<T extends ShopHotGoodsListView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.hotGoodsDescView = finder.castView((View) finder.findRequiredView(source, R.id.hot_goods_desc, "field 'hotGoodsDescView'"), R.id.hot_goods_desc, "field 'hotGoodsDescView'");
    target.allGoodsDescView = finder.castView((View) finder.findRequiredView(source, R.id.all_goods_desc, "field 'allGoodsDescView'"), R.id.all_goods_desc, "field 'allGoodsDescView'");
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'"), R.id.recycler, "field 'recyclerView'");
    View view;
    view = finder.findRequiredView(source, R.id.only_afford_check_image, "field 'checkedImageView' and method 'onCheckBoxClick'");
    target.checkedImageView = finder.castView(view, R.id.only_afford_check_image, "field 'checkedImageView'");
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the main
    // thread has run. Two clicks that close together therefore flip the checkbox only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxClick();
      }
    });
    // The text has no field, so it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.only_afford_text, "method 'onCheckBoxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxClick();
      }
    });
    view = finder.findRequiredView(source, R.id.only_afford_check_image_click_area, "method 'onCheckBoxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.hotGoodsDescView = null;
    target.allGoodsDescView = null;
    target.recyclerView = null;
    target.checkedImageView = null;
  }
}
