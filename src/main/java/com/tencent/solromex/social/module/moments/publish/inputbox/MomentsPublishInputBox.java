/*
 * A bottom bar for composing a moment, with buttons that switch between an emoji pager, an audio
 * recording panel and a music search field. Button taps and soft-keyboard show or hide events
 * change one InputState field, and updateLayout turns that state into the holder height, icon
 * transparency and which panel is visible. Tapping an emoji edits an outer EditText supplied by
 * the host, while the music search field is capped at maxInputLength code points and enables or
 * disables the search button. Host listeners receive audio panel requests, search submits,
 * recording results and panel visibility. The keyboard listener is attached in onAttachedToWindow
 * and detached in onDetachedFromWindow.
 */
package com.tencent.solromex.social.module.moments.publish.inputbox;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message2.EmojiData;
import com.tencent.solromex.social.module.chat.view.EmojiPickerView;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.search.lyrics.view.LyricSearchView;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import java.util.ArrayList;
import java.util.Properties;

public class MomentsPublishInputBox extends BaseInputBox implements View.OnClickListener {
   /**
    * Tag for the debug log lines written on keyboard changes, state changes and hideInput.
    */
   private final String logTag = MomentsPublishInputBox.class.getSimpleName();
   /**
    * Upper bound, counted in Unicode code points rather than chars, that the text watcher enforces
    * on the music search text.
    */
   private static int maxInputLength = 50;
   private static Object lock = new Object();
   protected int mode = 0;
   @Bind(R.id.btn_audio)
   LottieAnimationView audioImageView;
   @Bind(R.id.btn_music)
   LottieAnimationView musicImageView;
   @Bind(R.id.btn_emoji)
   ImageView emojiImageView;
   @Bind(com.tencent.solromex.R.id.emoji_view_pager)
   ViewPager viewPager;
   @Bind(com.tencent.solromex.R.id.music_search_container)
   RelativeLayout musicSearchContainer;
   @Bind(com.tencent.solromex.R.id.keyboard_holder)
   ViewGroup keyboardHolder;
   @Bind(com.tencent.solromex.R.id.search_txt)
   TextView searchTextView;
   @Bind(com.tencent.solromex.R.id.music_search_edit_text)
   EditText musicSearchEditText;
   @Bind(com.tencent.solromex.R.id.normal_container)
   View normalContainer;
   private MomentsPublishInputBox.ActionListener actionListener;
   private InputBox.PanelShowListener panelShowListener;
   private AudioAdditionView.AdditionalButtonListener additionalButtonListener;
   /**
    * Target of emoji insertion and deletion. It must be set through setOuterMomentsEditTextView
    * before the first emoji tap, because the emoji listener reads its selection straight away.
    */
   private EditText outerEditText;
   private AudioAdditionView audioAdditionView;
   private LyricSearchView lyricSearchView;
   /**
    * Decides which panel shows. setState changes it and lays the box out again; the keyboard
    * listener assigns it directly and then calls updateLayout itself.
    */
   private MomentsPublishInputBox.InputState state = MomentsPublishInputBox.InputState.NORMAL;
   /**
    * When true, the audio and music icons drop to 0.1 alpha whatever the state.
    */
   private boolean addMediaDisabled = false;
   /**
    * Last keyboard visibility reported by KeyboardUtil, or forced to false by hideInput. In NORMAL
    * state it decides whether the holder keeps the keyboard's height.
    */
   private boolean keyboardShown = false;
   /**
    * Dots drawn over the emoji pager, one per page; they are redrawn whenever the pager scrolls.
    */
   private View pageIndicator;
   private EmojiPickerView.OnEmojiClickListener emojiClickListener = new EmojiPickerView.OnEmojiClickListener() {
      // Deletion removes the one code point before the cursor, so an emoji stored as a surrogate
      // pair goes as a whole. For example, "ab😀" with the cursor at char 4 gives a prefix of 3
      // code points, keeps the first 2 ("ab") and puts the cursor at 2. Insertion goes in at the
      // cursor, or at the end when there is no cursor.
      public void onEmojiClick(String emoji, boolean isDelete) {
         final int selection = MomentsPublishInputBox.this.outerEditText.getSelectionStart();
         if(isDelete) {
            Editable title = MomentsPublishInputBox.this.outerEditText.getEditableText();
            final String text = title != null?title.toString():"";
            // A selection of -1 (no cursor) deletes from the end, as insert appends there.
            final int cursor = selection >= 0 ? selection : text.length();
            final String deleted = text.substring(0, cursor);
            final int length = deleted.codePointCount(0, deleted.length());
            // With an empty prefix, Math.max(...,0) keeps it empty, so a delete at position 0
            // leaves the text unchanged.
            final String fixedDelete = deleted.substring(deleted.offsetByCodePoints(0, 0), deleted.offsetByCodePoints(0, Math.max(length - 1, 0)));
            final String fixed = fixedDelete + text.substring(cursor, text.length());
            // setText replaces the whole content, so the selection is put back afterwards at the
            // point where the removed code point started.
            MomentsPublishInputBox.this.outerEditText.setText(fixed);
            MomentsPublishInputBox.this.outerEditText.setSelection(Math.min(fixedDelete.length(), fixed.length()));
         } else {
            Editable text1 = MomentsPublishInputBox.this.outerEditText.getEditableText();
            if(text1 != null) {
               // A selection equal to the length is handled by append, which puts the emoji at the
               // same place insert would.
               if(selection >= 0 && selection < text1.length()) {
                  text1.insert(selection, emoji);
               } else {
                  text1.append(emoji);
               }
            }
         }

      }
   };
   /**
    * Handle returned by KeyboardUtil.attachListener, kept so that onDetachedFromWindow detaches
    * the same listener.
    */
   ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
   /**
    * Wall-clock time of the latest search-button tap.
    */
   private long lastSearchTime;

   /**
    * Each constructor calls initView after super, so the layout is inflated and its fields are
    * bound before the box can be used.
    */
   public MomentsPublishInputBox(Context context) {
      super(context);
      this.initView();
   }

   public MomentsPublishInputBox(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView();
   }

   public MomentsPublishInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initView();
   }

   public void setOuterMomentsEditTextView(EditText momentsEditText) {
      this.outerEditText = momentsEditText;
   }

   /**
    * Inflates the layout into this box, binds its fields, builds the emoji pages and their
    * indicator, adds the audio panel and installs the search text watcher. Idle icons start at 0.4
    * alpha, matching what updateLayout gives them in NORMAL state.
    */
   protected void initView() {
      View root = inflate(this.getContext(), R.layout.view_moments_publish_input_box, this);
      // Binding must follow the inflate call, because the binder looks the views up inside the
      // tree that inflate has just added.
      ButterKnife.bind(this, this);
      // Hands the music search field to BaseInputBox as its edit text.
      this.setEditText(this.musicSearchEditText);
      // Taps on the box itself reach onClick, whose switch matches only the four button ids, so
      // they have no effect. Because a view with a click listener is clickable, those taps are
      // consumed rather than passed to views underneath.
      root.setOnClickListener(this);
      this.audioImageView.setAlpha(0.4F);
      this.emojiImageView.setAlpha(0.4F);
      this.audioImageView.setOnClickListener(this);
      this.emojiImageView.setOnClickListener(this);
      this.searchTextView.setOnClickListener(this);
      audioImageView.cancelAnimation();
      musicImageView.cancelAnimation();
      // The still icons that the intro animation also ends on (a LottieAnimationView can't take
      // android:src in its layout).
      audioImageView.setImageResource(R.drawable.icon_luying);
      musicImageView.setImageResource(R.drawable.icon_yingyue_2);
      // The music button gets a click listener only when music messages are enabled in the config;
      // otherwise it is GONE and stays that way.
      if(ConfigUtil.isMusicMsgOpen()) {
         this.musicImageView.setAlpha(0.4F);
         this.musicImageView.setOnClickListener(this);
      } else {
         this.musicImageView.setVisibility(GONE);
      }

      final ArrayList<View> pickers = new ArrayList();
      // Each page holds 31 emojis. Float division before the ceil rounds up: 100 emojis give
      // ceil(3.23) = 4 pages, starting at indexes 0, 31, 62 and 93.
      int pickerCount = (int)Math.ceil((double)((float)EmojiData.emojis.size() / 31.0F));

      for(int adapter = 0; adapter < pickerCount; ++adapter) {
         EmojiPickerView picker = new EmojiPickerView(this.getContext());
         picker.setOnEmojiClickListener(this.emojiClickListener);
         picker.setStartIndex(adapter * 31);
         pickers.add(picker);
      }

      // The pages are the prebuilt pickers, added to and removed from the pager but never
      // recreated. instantiateItem returns the view itself, so isViewFromObject is a simple
      // identity check.
      PagerAdapter adapter1 = new PagerAdapter() {
         public int getCount() {
            return pickers.size();
         }

         public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pickers.get(position));
            return pickers.get(position);
         }

         public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pickers.get(position));
         }

         public boolean isViewFromObject(View view, Object object) {
            return view == object;
         }
      };
      this.viewPager.setAdapter(adapter1);
      this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         // Redrawing on every scroll step keeps the highlighted dot in step with the page the
         // pager settles on.
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(MomentsPublishInputBox.this.pageIndicator != null) {
               MomentsPublishInputBox.this.pageIndicator.postInvalidate();
            }

         }

         public void onPageSelected(int position) {
         }

         public void onPageScrollStateChanged(int state) {
         }
      });
      this.pageIndicator = new View(this.getContext()) {
         private Paint paint = new Paint();

         protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Despite its name, adapterCount holds the index of the current page.
            int adapterCount = MomentsPublishInputBox.this.viewPager.getCurrentItem();
            int spaceBetween = (int) ((float) 7 * this.getContext().getResources()
                  .getDisplayMetrics().density);
            int size = (int)((float)6 * this.getContext().getResources().getDisplayMetrics().density);
            int count = 0;
            if(MomentsPublishInputBox.this.viewPager.getAdapter() != null) {
               count = MomentsPublishInputBox.this.viewPager.getAdapter().getCount();
            }

            if(count > 0) {
               // Centres the row of dots. With density 2, size is 12 px and the gap is 14 px, so 4
               // dots span 48 + 42 = 90 px; on a 720 px canvas startX is 315, and dot i is centred
               // at x = 315 + 26i + 6.
               int startX = (canvas.getWidth() - count * size - (count - 1) * spaceBetween) / 2;

               for(int i = 0; i < count; ++i) {
                  // The current page's dot gets one colour and every other dot gets another.
                  this.paint.setColor(adapterCount == i?-4013374:-1249807);
                  // Dots sit 14 dp plus one dot size above the bottom edge of the canvas.
                  canvas.drawCircle((float)(startX + i * (size + spaceBetween)) + (float)size / 2.0F, (float)canvas.getHeight() - 14.0F * this.getResources().getDisplayMetrics().density - (float)size, (float)size / 2.0F, this.paint);
               }
            }

         }
      };
      // Match-parent size plus the four align rules lay the indicator exactly over the pager, as a
      // sibling inside keyboardHolder.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
      params.addRule(RelativeLayout.ALIGN_TOP, this.viewPager.getId());
      params.addRule(RelativeLayout.ALIGN_LEFT, this.viewPager.getId());
      params.addRule(RelativeLayout.ALIGN_RIGHT, this.viewPager.getId());
      params.addRule(RelativeLayout.ALIGN_BOTTOM, this.viewPager.getId());
      this.pageIndicator.setLayoutParams(params);
      this.keyboardHolder.addView(this.pageIndicator);
      this.audioAdditionView = new AudioAdditionView(this.getContext());
      this.audioAdditionView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
      // Recording callbacks are passed on to the host listener when one is set. On confirm, the
      // box returns to NORMAL first, so the audio panel is already closed when the host receives
      // the file.
      this.audioAdditionView.setOnAdditionalButtonClickListener(new AudioAdditionView.AdditionalButtonListener() {
         public void onRecordStarted() {
            if(MomentsPublishInputBox.this.additionalButtonListener != null) {
               MomentsPublishInputBox.this.additionalButtonListener.onRecordStarted();
            }

         }

         public void onRecordConfirmed(String recordFilePath, long duration, int localId, String voiceId, String fileTag) {
            MomentsPublishInputBox.this.setState(MomentsPublishInputBox.InputState.NORMAL);
            if(MomentsPublishInputBox.this.additionalButtonListener != null) {
               MomentsPublishInputBox.this.additionalButtonListener.onRecordConfirmed(recordFilePath, duration, localId, voiceId, fileTag);
            }

         }

         public void onRecordCancelled() {
            if(MomentsPublishInputBox.this.additionalButtonListener != null) {
               MomentsPublishInputBox.this.additionalButtonListener.onRecordCancelled();
            }

         }
      });
      this.keyboardHolder.addView(this.audioAdditionView);
      this.musicSearchEditText.addTextChangedListener(new TextWatcher() {
         private int cursorPosition = 0;

         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         // Any edit resets the lyric search view, clearing results that belonged to the earlier
         // text.
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(MomentsPublishInputBox.this.lyricSearchView != null) {
               MomentsPublishInputBox.this.lyricSearchView.reset();
            }

            String curString = s.toString();
            int codePointCount = curString.codePointCount(0, curString.length());
            // Example with the limit of 50: a paste that makes 80 code points is first cut to
            // min(60, 79) = 60, then the loop drops one code point at a time down to 50. With 51
            // code points the first cut goes straight to min(60, 50) = 50. The cursor goes back to
            // where the change began, limited to the new length.
            if(codePointCount > MomentsPublishInputBox.maxInputLength) {
               this.cursorPosition = start;

               //先截取到最大长度加10个字符以内
               curString = curString.substring(curString.offsetByCodePoints(0, 0), curString.offsetByCodePoints(0, Math.min(MomentsPublishInputBox.maxInputLength + 10, codePointCount - 1)));

               //字符串截取后再检查下当前数据长度,控制在最大长度以内
               codePointCount = curString.codePointCount(0, curString.length());
               while (codePointCount > MomentsPublishInputBox.maxInputLength) {
                  curString = curString.substring(curString.offsetByCodePoints(0, 0), curString.offsetByCodePoints(0, Math.max(codePointCount - 1, 0)));
                  codePointCount = curString.codePointCount(0, curString.length());
               }

               // setText calls onTextChanged again, but the text is now within the limit, so that
               // call skips the trim and only updates the button.
               MomentsPublishInputBox.this.musicSearchEditText.setText(curString);
               MomentsPublishInputBox.this.musicSearchEditText.setSelection(Math.min(this.cursorPosition, curString.length()));
            }

            // Searching is allowed only for non-empty text that Utils.isSymbolString does not
            // reject. The button's background and enabled flag follow this, and a disabled button
            // receives no clicks.
            boolean canSearch = !TextUtils.isEmpty(curString) && !Utils.isSymbolString(curString);
            MomentsPublishInputBox.this.searchTextView.setBackgroundResource(canSearch?R.drawable.button_pink_red:R.drawable.bg_white_alpha_5_corner_5);
            if(canSearch) {
               MomentsPublishInputBox.this.searchTextView.setEnabled(true);
            } else {
               MomentsPublishInputBox.this.searchTextView.setEnabled(false);
            }

         }

         public void afterTextChanged(Editable s) {
         }
      });
   }

   /**
    * Plays at most once per user. The user preference flag is set as soon as the delayed run is
    * scheduled, not when the animation ends. After 150 ms both icons reappear at 1.3× scale and
    * play their Lottie animations, and the emoji icon grows from 0 to full size about its centre
    * over 366 ms.
    */
   private void playIntroAnimation() {
      if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("has_shown_moments_publish_animation", false)) {
         boolean musicEnable = ConfigUtil.isMusicMsgOpen();
         audioImageView.setVisibility(View.INVISIBLE);
         if (musicEnable) {
            musicImageView.setVisibility(View.INVISIBLE);
         }
         postDelayed(new Runnable() {
            @Override
            public void run() {
               audioImageView.setVisibility(View.VISIBLE);
               if (musicEnable) {
                  musicImageView.setVisibility(View.VISIBLE);
               }

               // Full alpha and the larger scale last only for the animation; the end handler
               // brings both back.
               audioImageView.setAlpha(1f);
               audioImageView.setScaleX(1.3f);
               audioImageView.setScaleY(1.3f);
               audioImageView.useHardwareAcceleration();
               audioImageView.setAnimation("lottie/moments_bar_audio/ButtonAnima_VoicePublishing_play.json");
               audioImageView.setImageAssetsFolder("lottie/moments_bar_audio/images");
               audioImageView.addAnimatorListener(new Animator.AnimatorListener() {
                  @Override
                  public void onAnimationStart(Animator animator) {

                  }

                  @Override
                  public void onAnimationEnd(Animator animator) {
                     // Restores the normal scale and the still icons for both buttons, then calls
                     // updateLayout so that alpha again follows the current state.
                     audioImageView.cancelAnimation();
                     audioImageView.setScaleX(1f);
                     audioImageView.setScaleY(1f);
                     audioImageView.setImageResource(R.drawable.icon_luying);
                     musicImageView.setImageResource(R.drawable.icon_yingyue_2);
                     updateLayout();
                  }

                  @Override
                  public void onAnimationCancel(Animator animator) {

                  }

                  @Override
                  public void onAnimationRepeat(Animator animator) {

                  }
               });
               audioImageView.playAnimation();


               if (musicEnable) {
                  musicImageView.setAlpha(1f);
                  musicImageView.useHardwareAcceleration();
                  musicImageView.setScaleX(1.3f);
                  musicImageView.setScaleY(1.3f);
                  musicImageView.setAnimation("lottie/moments_bar_music/ButtonAnima_MusicPublishing_play.json");
                  musicImageView.setImageAssetsFolder("lottie/moments_bar_music/images");
                  musicImageView.addAnimatorListener(new Animator.AnimatorListener() {
                     @Override
                     public void onAnimationStart(Animator animator) {

                     }

                     @Override
                     public void onAnimationEnd(Animator animator) {
                        // Resets only the scale; the music icon's still image is restored by the
                        // audio end handler above.
                        musicImageView.cancelAnimation();
                        musicImageView.setScaleX(1f);
                        musicImageView.setScaleY(1f);
                     }

                     @Override
                     public void onAnimationCancel(Animator animator) {

                     }

                     @Override
                     public void onAnimationRepeat(Animator animator) {

                     }
                  });
                  musicImageView.playAnimation();
               }
               ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
               scaleAnimation.setDuration(366);
               scaleAnimation.setInterpolator(BezierUtil.globalInterpolator);
               emojiImageView.startAnimation(scaleAnimation);
            }
         }, 150L);

         SharePreferenceManager.getInstance().getUserSP().putBoolean("has_shown_moments_publish_animation", true);
      }


   }

   public void bindFragment(BaseFragment baseFragment) {

   }

   private void updateActionListener() {
      if(this.actionListener != null) {
         ;
      }

   }

   /**
    * The context is cast to Activity, so this box must be hosted directly in an Activity. When the
    * keyboard appears, an open emoji or audio panel falls back to NORMAL. When the keyboard hides
    * while in KEYBOARD state, the box returns to NORMAL and is made invisible for 17 ms before
    * showing again.
    */
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.checkMicState();
      this.keyboardListener = KeyboardUtil.attachListener((Activity)this.getContext(), new OnKeyboardListener() {
         public void onKeyboardShowChange(boolean isShown) {
            Logger.d(MomentsPublishInputBox.this.logTag, "onKeyboardShowChange : " + isShown);
            MomentsPublishInputBox.this.keyboardShown = isShown;
            if(MomentsPublishInputBox.this.getVisibility() == View.VISIBLE) {
               InputState oldState = MomentsPublishInputBox.this.state;
               if(isShown) {
                  // state is assigned directly rather than through setState; the single
                  // updateLayout call below lays out the result.
                  if(oldState != InputState.KEYBOARD && oldState != InputState.NORMAL) {
                     MomentsPublishInputBox.this.state = InputState.NORMAL;
                  }
               } else if(oldState == InputState.KEYBOARD) {
                  MomentsPublishInputBox.this.state = InputState.NORMAL;
                  setVisibility(INVISIBLE);
                  ThreadPool.postUIDelayed(new Runnable() {
                     @Override
                     public void run() {
                        setVisibility(VISIBLE);
                     }
                  }, 17L);
               }

               MomentsPublishInputBox.this.updateLayout();
               // The panel listener is told on a later message-loop pass, and hears true only for
               // EMOJI or AUDIO_PANEL.
               MomentsPublishInputBox.this.post(new Runnable() {
                  public void run() {
                     if(MomentsPublishInputBox.this.panelShowListener != null) {
                        boolean panelShow = MomentsPublishInputBox.this.state == InputState.EMOJI || MomentsPublishInputBox.this.state == InputState.AUDIO_PANEL;
                        MomentsPublishInputBox.this.panelShowListener.onPanelShow(panelShow);
                     }

                  }
               });

               // Tried on every keyboard show; the preference flag inside playIntroAnimation keeps
               // it to the first time.
               if(MomentsPublishInputBox.this.keyboardShown){
                  playIntroAnimation();
               }
            }
         }
      });
   }

   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      KeyboardUtil.detachListener((Activity)this.getContext(), this.keyboardListener);
   }

   /**
    * The host can block audio or music taps through isAudioAllowed or isMusicAllowed; with no
    * listener set, both are allowed. Analytics events are sent only for taps that go through.
    */
   public void onClick(View view) {
      boolean audioAllow = true;
      boolean musicAllow = true;
      switch(view.getId()) {
         case R.id.btn_audio:
            if(this.actionListener != null) {
               audioAllow = this.actionListener.isAudioAllowed();
            }

            if(audioAllow) {
               // Audio toggles its panel, and onAudioPanelRequested runs only when opening it.
               if(this.state != InputState.AUDIO_PANEL) {
                  if(this.actionListener != null) {
                     this.actionListener.onAudioPanelRequested();
                  }

                  this.setState(InputState.AUDIO_PANEL);
               } else {
                  this.setState(InputState.NORMAL);
               }
               MtaReporter.trackCustomEvent("feededitor_addaudio");
            }
            break;
         case R.id.btn_music:
            if(this.actionListener != null) {
               musicAllow = this.actionListener.isMusicAllowed();
            }

            if(musicAllow) {
               // Leaving KEYBOARD here only hides the soft keyboard; the keyboard listener then
               // sees the hide and sets NORMAL.
               if(this.state != InputState.KEYBOARD) {
                  this.setState(InputState.KEYBOARD);
                  KeyboardUtil.showSoftKeyboard(this.getContext(), this.musicSearchEditText);
               } else {
                  KeyboardUtil.hideSoftKeyboard(this.getContext(), this.musicSearchEditText);
               }
               MtaReporter.trackCustomEvent("feededitor_addmusic");
            }
            break;
         case R.id.btn_emoji:
            // The keyboard is hidden first, so the emoji panel takes over the space the keyboard
            // was using.
            KeyboardUtil.hideSoftKeyboard(this.getContext(), this.musicSearchEditText);
            this.setState(this.state == InputState.EMOJI?InputState.NORMAL:InputState.EMOJI);
            break;
         case R.id.search_txt:
            this.lastSearchTime = System.currentTimeMillis();
            if(this.actionListener != null) {
               // Sends the raw field text; the text watcher has already limited its length.
               this.actionListener.onSearchSubmit(this, this.musicSearchEditText.getText().toString());
            }
            MtaReporter.trackCustomEvent("msg_music_click", new Properties() {
               {
                  this.put("musicplace", "feededit");
               }
            });
      }

   }

   /**
    * Sets keyboardHolder's height from the state, then the icon alpha and the visibility of each
    * panel. KEYBOARD uses the keyboard height only when ResUtils.getOrientation() returns 1, and 0
    * otherwise. EMOJI and AUDIO_PANEL always use the keyboard height.
    */
   private void updateLayout() {
      switch(this.state) {
         case KEYBOARD:
            if(ResUtils.getOrientation() == 1) {
               ViewGroup.LayoutParams lp = this.keyboardHolder.getLayoutParams();
               lp.height = KeyboardUtil.getKeyboardHeight(this.getContext());
               this.keyboardHolder.setLayoutParams(lp);
            } else {
               ViewGroup.LayoutParams lp1 = this.keyboardHolder.getLayoutParams();
               lp1.height = 0;
               this.keyboardHolder.setLayoutParams(lp1);
            }
            break;
         case EMOJI:
         case AUDIO_PANEL:
            ViewGroup.LayoutParams lp2 = this.keyboardHolder.getLayoutParams();
            lp2.height = KeyboardUtil.getKeyboardHeight(this.getContext());
            this.keyboardHolder.setLayoutParams(lp2);
            break;
         case NORMAL:
            ViewGroup.LayoutParams lp3 = this.keyboardHolder.getLayoutParams();
            // In NORMAL state the holder keeps the keyboard's height while the keyboard is still
            // up, and collapses to 0 once it is gone.
            if(this.keyboardShown) {
               lp3.height = KeyboardUtil.getKeyboardHeight(this.getContext());
            } else {
               lp3.height = 0;
            }

            this.keyboardHolder.setLayoutParams(lp3);
            this.musicSearchContainer.setVisibility(View.GONE);
            if(this.musicSearchEditText != null) {
               // Clearing the search text runs the text watcher, which disables the search button.
               this.musicSearchEditText.setText("");
            }
      }

      // Leaving KEYBOARD resets a lyric search view that is still showing.
      if(this.state != InputState.KEYBOARD && this.lyricSearchView != null && this.lyricSearchView.getVisibility() == View.VISIBLE) {
         this.lyricSearchView.reset();
      }

      if(this.addMediaDisabled) {
         this.audioImageView.setAlpha(0.1F);
         this.musicImageView.setAlpha(0.1F);
      } else {
         this.audioImageView.setAlpha(this.state == InputState.AUDIO_PANEL?1.0F:0.4F);
         this.musicImageView.setAlpha(this.state == InputState.KEYBOARD?1.0F:0.4F);
      }

      this.emojiImageView.setAlpha(this.state == InputState.EMOJI?1.0F:0.4F);
      this.musicSearchContainer.setVisibility(this.state == InputState.KEYBOARD?View.VISIBLE:View.GONE);
      this.viewPager.setVisibility(this.state == InputState.EMOJI?View.VISIBLE:View.GONE);
      this.pageIndicator.setVisibility(this.state == InputState.EMOJI?View.VISIBLE:View.GONE);
      this.audioAdditionView.setVisibility(this.state == InputState.AUDIO_PANEL?View.VISIBLE:View.GONE);
   }

   public void setOnActionListener(MomentsPublishInputBox.ActionListener listener) {
      this.actionListener = listener;
      this.updateActionListener();
   }

   public void setOnPanelShowListener(InputBox.PanelShowListener panelShowListener) {
      this.panelShowListener = panelShowListener;
   }

   public void setOnAdditionalButtonClickListener(AudioAdditionView.AdditionalButtonListener listener) {
      this.additionalButtonListener = listener;
   }

   /**
    * The layout is only recomputed when the flag actually changes.
    */
   public void setDisableAddMedia(boolean disable) {
      if(this.addMediaDisabled != disable) {
         this.addMediaDisabled = disable;
         this.updateLayout();
      }

   }

   public void setLyricSearchView(LyricSearchView lyricSearchView) {
      this.lyricSearchView = lyricSearchView;
   }

   /**
    * Passing true forces keyboardShown to false, so NORMAL collapses the holder to 0 even before a
    * keyboard-hide event arrives. The panel listener is always told the panel is closed.
    */
   public void hideInput(boolean clearKeyboardState) {
      Logger.d(this.logTag, "hide called");
      if(this.lyricSearchView != null) {
         this.lyricSearchView.reset();
      }

      if(clearKeyboardState) {
         this.keyboardShown = false;
      }

      this.setState(InputState.NORMAL);
      if(this.panelShowListener != null) {
         this.panelShowListener.onPanelShow(false);
      }

      this.updateLayout();
   }

   public void clearSearchText() {
      if(this.musicSearchEditText != null) {
         this.musicSearchEditText.setText("");
      }

   }

   /**
    * Every state change made through here is logged and laid out again; a null state fails at
    * name().
    */
   public void setState(InputState state) {
      Logger.d(this.logTag, "setState : " + state.name());
      this.state = state;
      this.updateLayout();
   }

   /**
    * Returns true only when an emoji or audio panel was closed. KEYBOARD and NORMAL are left as
    * they are and return false.
    */
   public boolean dismissPanel() {
      boolean ret = false;
      if(this.state == InputState.EMOJI || this.state == InputState.AUDIO_PANEL) {
         this.setState(InputState.NORMAL);
         ret = true;
      }

      return ret;
   }

   public void checkMicState(){
      boolean enableMic = false;
      boolean gameSeatEnable = getGameSeatEnable();
      boolean systemMicEnable = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME);
      enableMic = systemMicEnable && gameSeatEnable;
      if (!enableMic) {

      } else {

      }
   }

   /**
    * Returns false when there is no game core or it has no room state.
    */
   public static boolean getGameSeatEnable() {
      KaiheiRoomCore roomCore = RoomManager.getInstance().getGameCore();
      RoomInfo roomInfo = roomCore != null ? roomCore.getRoomState() : null;
      // Seats count as enabled only in a current room where the user holds a seat.
      return roomInfo != null && roomInfo.selfPlayerId > 0;
   }
   /**
    * Host callbacks: the two is...Allowed checks run before the matching button acts,
    * onAudioPanelRequested runs just before the audio panel opens, and onSearchSubmit gets this
    * box and the search text.
    */
   public interface ActionListener {
      void onAudioPanelRequested();

      void onSearchSubmit(MomentsPublishInputBox inputBox, String keyword);

      boolean isMusicAllowed();

      boolean isAudioAllowed();
   }

   /**
    * NORMAL shows no panel, KEYBOARD shows the music search field, EMOJI shows the pager with its
    * dots, and AUDIO_PANEL shows the recording view.
    */
   public enum InputState {
      NORMAL,
      KEYBOARD,
      EMOJI,
      AUDIO_PANEL
   }
}
