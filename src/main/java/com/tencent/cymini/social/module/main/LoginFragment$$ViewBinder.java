/*
 * Binds the views of LoginFragment after inflation and releases them again. bind looks up each
 * required view by ID in the source and stores it in the fragment's package-visible fields,
 * casting terms and splashAniView to their concrete types. It routes clicks on both login buttons
 * to the fragment's single onClick through debouncing listeners. unbind clears every field that
 * bind set, which LoginFragment.setLoginButtonsVisible guards against by checking for null.
 */
package com.tencent.cymini.social.module.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.cymini.R;
import com.tencent.cymini.ui.SafeLottieAnimationView;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.login_qq, "field 'qqLogin' and method 'onClick'");
        target.qqLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = (View) finder.findRequiredView(source, R.id.login_wechat, "field 'weChatLogin' and method 'onClick'");
        target.weChatLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = (View) finder.findRequiredView(source, R.id.terms, "field 'terms'");
        target.terms = (TextView) finder.castView(view, R.id.terms, "field 'terms'");
        view = (View) finder.findRequiredView(source, R.id.splash_ani, "field 'splashAniView'");
        target.splashAniView = (SafeLottieAnimationView) finder.castView(view, R.id.splash_ani, "field 'splashAniView'");
      }

      @Override public void unbind(T target) {
        target.qqLogin = null;
        target.weChatLogin = null;
        target.terms = null;
        target.splashAniView = null;
      }
    }
