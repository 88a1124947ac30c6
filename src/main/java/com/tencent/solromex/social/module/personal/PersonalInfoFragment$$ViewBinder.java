/*
 * Binds the personal-info layout's views to the fragment's fields and sends their clicks to the
 * fragment's single onClick handler. bind looks up each id inside source through the Finder. Where
 * the field is typed narrower than View it casts the view, then stores it on the target, and it
 * attaches a debouncing click listener for each id that onClick handles. unbind later drops the
 * stored references. Every field stays null until bind has run.
 */
package com.tencent.solromex.social.module.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

/**
 * Typed on T so bind can assign the fragment's package-private fields directly; that only compiles
 * because this class sits in the fragment's own package.
 */
public class PersonalInfoFragment$$ViewBinder<T extends PersonalInfoFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_id_value, "field 'idValueView'");
    // castView turns the found View into the field's declared TextView type, reporting against the
    // same id and field name if the cast fails.
    target.idValueView = finder.castView(view, R.id.info_id_value, "field 'idValueView'");
    view = finder.findRequiredView(source, R.id.info_id_copy, "field 'infoIdCopyView' and method 'onClick'");
    target.infoIdCopyView = finder.castView(view, R.id.info_id_copy, "field 'infoIdCopyView'");
    // Each clickable view gets its own listener instance, but all of them call the same
    // target.onClick, which tells them apart by view id. The debouncing base class drops a repeat
    // click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields with no onClick role get only the lookup and cast, with no listener.
    view = finder.findRequiredView(source, R.id.origin_nick, "field 'originNick'");
    target.originNick = finder.castView(view, R.id.origin_nick, "field 'originNick'");
    view = finder.findRequiredView(source, R.id.info_location_value, "field 'locationValueView'");
    target.locationValueView = finder.castView(view, R.id.info_location_value, "field 'locationValueView'");
    view = finder.findRequiredView(source, R.id.info_purpose_value, "field 'purposeValueView'");
    target.purposeValueView = finder.castView(view, R.id.info_purpose_value, "field 'purposeValueView'");
    view = finder.findRequiredView(source, R.id.info_signature_value, "field 'signatureValueView'");
    target.signatureValueView = finder.castView(view, R.id.info_signature_value, "field 'signatureValueView'");
    view = finder.findRequiredView(source, R.id.owner_add_location, "field 'ownerAddLocationView' and method 'onClick'");
    target.ownerAddLocationView = finder.castView(view, R.id.owner_add_location, "field 'ownerAddLocationView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.owner_add_purpose, "field 'ownerAddPurposeView' and method 'onClick'");
    target.ownerAddPurposeView = finder.castView(view, R.id.owner_add_purpose, "field 'ownerAddPurposeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.owner_add_signature, "field 'ownerAddSignatureView' and method 'onClick'");
    target.ownerAddSignatureView = finder.castView(view, R.id.owner_add_signature, "field 'ownerAddSignatureView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.charm_value, "field 'charmValueView'");
    target.charmValueView = finder.castView(view, R.id.charm_value, "field 'charmValueView'");
    view = finder.findRequiredView(source, R.id.medal_value, "field 'medalValueView'");
    target.medalValueView = finder.castView(view, R.id.medal_value, "field 'medalValueView'");
    view = finder.findRequiredView(source, R.id.main_medal, "field 'mainMedalView'");
    target.mainMedalView = finder.castView(view, R.id.main_medal, "field 'mainMedalView'");
    view = finder.findRequiredView(source, R.id.gift_container, "field 'giftContainer'");
    target.giftContainer = finder.castView(view, R.id.gift_container, "field 'giftContainer'");
    view = finder.findRequiredView(source, R.id.gift_container_divider, "field 'giftContainerDivider'");
    // The divider, list container and empty-state fields are declared as plain View, so the found
    // view is stored without castView.
    target.giftContainerDivider = view;
    view = finder.findRequiredView(source, R.id.gift_list_container, "field 'giftListContainer'");
    target.giftListContainer = view;
    view = finder.findRequiredView(source, R.id.owner_gift_empty, "field 'ownerGiftEmptyView'");
    target.ownerGiftEmptyView = view;
    view = finder.findRequiredView(source, R.id.medal_container, "field 'medalContainer'");
    target.medalContainer = finder.castView(view, R.id.medal_container, "field 'medalContainer'");
    view = finder.findRequiredView(source, R.id.medal_container_divider, "field 'medalContainerDivider'");
    target.medalContainerDivider = view;
    view = finder.findRequiredView(source, R.id.medal_list_container, "field 'medalListContainer'");
    target.medalListContainer = view;
    view = finder.findRequiredView(source, R.id.owner_add_medal, "field 'ownerAddMedalView' and method 'onClick'");
    // The add and more medal controls are plain View fields but still clickable, so they get both
    // the assignment and a listener.
    target.ownerAddMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.owner_more_medal, "field 'ownerMoreMedalView' and method 'onClick'");
    target.ownerMoreMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tag_container, "field 'tagContainer'");
    target.tagContainer = finder.castView(view, R.id.tag_container, "field 'tagContainer'");
    view = finder.findRequiredView(source, R.id.tag_container_divider, "field 'tagContainerDivider'");
    target.tagContainerDivider = view;
    view = finder.findRequiredView(source, R.id.owner_add_tag, "field 'ownerAddTagView' and method 'onClick'");
    target.ownerAddTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.owner_more_tag, "field 'ownerMoreTagView' and method 'onClick'");
    target.ownerMoreTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The root container is bound last among the fields; the fragment hides it as a whole when it
    // has no uid to show.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    // The five medal slots have no field here. Only their clicks are wired; the fragment collects
    // the same five ids itself with findViewById and stores each shown medal's id in the slot's
    // data_tag for onClick to read.
    view = finder.findRequiredView(source, R.id.medal1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.medal2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.medal3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.medal4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.medal5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.idValueView = null;
    target.infoIdCopyView = null;
    target.originNick = null;
    target.locationValueView = null;
    target.purposeValueView = null;
    target.signatureValueView = null;
    target.ownerAddLocationView = null;
    target.ownerAddPurposeView = null;
    target.ownerAddSignatureView = null;
    target.charmValueView = null;
    target.medalValueView = null;
    target.mainMedalView = null;
    target.giftContainer = null;
    target.giftContainerDivider = null;
    target.giftListContainer = null;
    target.ownerGiftEmptyView = null;
    target.medalContainer = null;
    target.medalContainerDivider = null;
    target.medalListContainer = null;
    target.ownerAddMedalView = null;
    target.ownerMoreMedalView = null;
    target.tagContainer = null;
    target.tagContainerDivider = null;
    target.ownerAddTagView = null;
    target.ownerMoreTagView = null;
    target.container = null;
  }
}
