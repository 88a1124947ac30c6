/*
 * Rescales views from a fixed 750×1334 design canvas to the real screen in pixels. Layout sizes,
 * margins, guideline offsets, paddings, text size and max widths are each converted with px /
 * density * 2 / design * screen. Horizontal values use the width factor and vertical values the
 * height factor. A view tag marks each converted view so repeated calls on the same tree leave it
 * unchanged. Density and screen size are cached in static fields on the first call, and every
 * later call shares them.
 */
package com.zennoren.lib.layout.constraint;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennoren.lib.R;

public class ConstraintHelper {
	
	/**
	 * Key for the Boolean tag that records whether a view is already scaled. Any other use of this
	 * id as a tag key on the same views would interfere.
	 */
	private static final int CONVERT_FLAG = R.id.checkbox_checked_icon;
	private static float density;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	private static int designWidth = 750;
	private static int designHeight = 1334;
	
	/**
	 * Children that are ViewGroups are recursed into first and then have their own params
	 * converted. A nested non-ConstraintLayout group is already tagged by the recursion, so that
	 * second call returns early.
	 */
	public static View convertConstraintLayout(ViewGroup viewGroup) {
		initValue(viewGroup.getContext());
		if (!(viewGroup instanceof ConstraintLayout)) {
			convertConstraintParams(viewGroup);
		}
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof ViewGroup) {
				convertConstraintLayout((ViewGroup)view);
			}
			convertConstraintParams(view);
		}
		return viewGroup;
	}
	
	/**
	 * Example: 100 px at density 2 is 50 dp, which is 100 design units, and on a 1080-wide screen
	 * becomes 100 / 750 * 1080 = 144 px.
	 */
	public static View convertConstraintParams(View view) {
		initValue(view.getContext());
		if (checkConverted(view)) {
			return view;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		boolean isAlreadyControlSize = false;
		
		//ConstraintLayout.LayoutParams 要判断 ratio
		if (params instanceof ConstraintLayout.LayoutParams) {
			ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) params;
			String ratio = constraintParams.dimensionRatio;
			if (!TextUtils.isEmpty(ratio)) {
				int len = ratio.length();
				float realRatio = 0;
				int valueStat = 0;
				int valueStart = 0;
				// An optional "W," or "H," prefix is skipped by starting the number parse after
				// the comma. For "H,16:9" valueStart is 2, giving 16 and 9 and a ratio of about
				// 1.78.
				int funcPos = ratio.indexOf(',');
				if (funcPos > 0 && funcPos < len - 1) {
					String ratioFunc = ratio.substring(0, funcPos);
					if (ratioFunc.equalsIgnoreCase("W")) {
						valueStat = 0;
					} else if (ratioFunc.equalsIgnoreCase("H")) {
						valueStat = 1;
					}
					valueStart = funcPos + 1;
				}

				int ratioDelimiter = ratio.indexOf(':');
				if ((ratioDelimiter >= 0) && (ratioDelimiter < (len - 1))) {
					String nStr = ratio.substring(valueStart, ratioDelimiter);
					String dStr = ratio.substring(ratioDelimiter + 1);
					if ((nStr.length() > 0) && (dStr.length() > 0)) {
						try {
							float nVal = Float.parseFloat(nStr);
							float dVal = Float.parseFloat(dStr);
							if (nVal > 0 && dVal > 0) {
								// The parsed ratio is width over height whatever the prefix, so
								// realRatio is always width over height for the two branches below.
								realRatio = Math.abs(nVal / dVal);
							}
						} catch (NumberFormatException ex) {
						}
					}
				} else {
					// Without a colon, the text after any prefix is read as a single number, such
					// as "1.5".
					String rStr = ratio.substring(valueStart);
                    if (rStr.length() > 0) {
                        try {
                            realRatio = Float.parseFloat(rStr);
                        } catch (NumberFormatException ex) {
                        }
                    }
				}
				
				if (realRatio > 0) {
					// A zero width with a fixed height scales only the height and derives the
					// width from the ratio. With a ratio of 2, a scaled height of 100 gives a
					// width of 200, so the ratio holds on the new screen.
					if (constraintParams.width == 0 && constraintParams.height > 0) {
						isAlreadyControlSize = true;
						params.height = (int) ((float)params.height / density * 2 / designHeight * screenHeight);
						params.width = (int) ((float)params.height * realRatio);
					} else if (constraintParams.height == 0 && constraintParams.width > 0) {
						isAlreadyControlSize = true; 
						params.width = (int) ((float)params.width / density * 2 / designWidth * screenWidth);
						params.height = (int) ((float)params.width / realRatio);
					}
				} 
			}
		}
		if (!isAlreadyControlSize) {
			// Square sizes are both scaled by the width factor so they stay square. Zero and
			// negative values such as MATCH_PARENT and WRAP_CONTENT are never scaled.
			if (params.width > 0 && params.height > 0 && params.height == params.width) {
				params.width = (int) ((float)params.width / density * 2 / designWidth * screenWidth);
				params.height = params.width;
			} else {
				if (params.width > 0) {
					params.width = (int) ((float)params.width / density * 2 / designWidth * screenWidth);
				}
				if (params.height > 0) {
					params.height = (int) ((float)params.height / density * 2 / designHeight * screenHeight);
				}
			}
		}

		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
			marginLayoutParams.leftMargin = (int) ((float) marginLayoutParams.leftMargin / density * 2 / designWidth * screenWidth);
			marginLayoutParams.rightMargin = (int) ((float) marginLayoutParams.rightMargin / density * 2 / designWidth * screenWidth);
			marginLayoutParams.topMargin = (int) ((float) marginLayoutParams.topMargin / density * 2 / designHeight * screenHeight);
			marginLayoutParams.bottomMargin = (int) ((float) marginLayoutParams.bottomMargin / density * 2 / designHeight * screenHeight);
		}
		
		if (params instanceof ConstraintLayout.LayoutParams) {
			ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) params;
			// A horizontal guideline sits at an offset along the height, so its offsets use the
			// height design and screen size.
			boolean isHorizontal = constraintParams.orientation == ConstraintLayout.LayoutParams.HORIZONTAL;
			int desWidthMetric = isHorizontal ? designHeight : designWidth;
			int screenMetric = isHorizontal ? screenHeight : screenWidth;
			if (constraintParams.guideBegin > 0) {
				constraintParams.guideBegin = (int) ((float)constraintParams.guideBegin / density * 2 / desWidthMetric * screenMetric);
			}
			if (constraintParams.guideEnd > 0) {
				// Scaled the same way as guideBegin.
				constraintParams.guideEnd = (int) ((float)constraintParams.guideEnd / density * 2 / desWidthMetric * screenMetric);
			}
		}
		
		// TextView 要处理字体大小
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			float textSize = textView.getTextSize();
		    Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
			// Text size is grown by a quarter of the font's extra line height (descent minus
			// ascent minus size) and then scaled by the height factor.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((textSize + (fontMetrics.descent - fontMetrics.ascent - textSize) / 4.0f) / density * 2 / designHeight * screenHeight));
			// getMaxWidth needs API 16. Dividing by density turns the px value into the unit that
			// convertWidth expects.
			if ((Build.VERSION.SDK_INT >= 16) && textView.getMaxWidth() > 0) {
				textView.setMaxWidth(convertWidth(view.getContext(), textView.getMaxWidth() / density));
			}
		}
		
		// ImageView 要处理 wrap_content 尺寸
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			// A WRAP_CONTENT size is replaced by a fixed scaled size, measuring unconstrained
			// first when the view has not yet been measured.
			if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
				if (view.getMeasuredWidth() > 0) {
					params.width = (int) (((float)view.getMeasuredWidth()) / density * 2 / designWidth * screenWidth);
				} else {
					view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					params.width = (int) (((float)view.getMeasuredWidth()) / density * 2 / designWidth * screenWidth);
				}
			}
			if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				if (view.getMeasuredHeight() > 0) {
					// The height is scaled by the width factor here.
					params.height = (int) (((float)view.getMeasuredHeight()) / density * 2 / designWidth * screenWidth);
				} else {
					view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					params.height = (int) (((float)view.getMeasuredHeight()) / density * 2 / designWidth * screenWidth);
				}
			}
			if ((Build.VERSION.SDK_INT >= 16) && imageView.getMaxWidth() > 0) {
				imageView.setMaxWidth(convertWidth(view.getContext(), imageView.getMaxWidth() / density));
			}
		}
		view.setLayoutParams(params);
		view.setPadding(
				(int) (((float)view.getPaddingLeft()) / density * 2 / designWidth * screenWidth), 
				(int) (((float)view.getPaddingTop()) / density * 2 / designHeight * screenHeight), 
				(int) (((float)view.getPaddingRight()) / density * 2 / designWidth * screenWidth), 
				(int) (((float)view.getPaddingBottom()) / density * 2 / designHeight * screenHeight));
		// Tagging happens last, so an exception part way through leaves the view unmarked.
		setChildConverted(view, true);
		return view;
	}
	
	private static boolean checkConverted(View view) {
		return view.getTag(CONVERT_FLAG) != null ? (boolean) view.getTag(CONVERT_FLAG) : false;
	}
	
	private static void setChildConverted(View view, boolean isConverted) {
		view.setTag(CONVERT_FLAG, isConverted);
	}
	
	/**
	 * Each value is read only while it is unset. The first context supplies density and screen
	 * size for the life of the process.
	 */
	private static void initValue(Context context) {
		if (context == null) {
			throw new RuntimeException("context is null");
		}
        if (density <= 0) {
        	density = context.getResources().getDisplayMetrics().density;
        }
		if (screenWidth <= 0 || screenHeight <= 0) {
			@SuppressWarnings("deprecation")
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			screenWidth = windowManager.getDefaultDisplay().getWidth();
			screenHeight = windowManager.getDefaultDisplay().getHeight();
		}
    }
	
	/**
	 * Takes a size in dp and returns pixels scaled by the width factor. For example, 50 gives 144
	 * on a 1080-wide screen.
	 */
	public static int convertWidth(Context context, float size) {
		initValue(context);
		return (int) (size * 2 / designWidth * screenWidth);
	}
	
	/**
	 * Uses the width factor, the same as convertWidth.
	 */
	public static int convertHeight(Context context, float size) {
		initValue(context);
		return (int) (size * 2 / designWidth * screenWidth);
	}
	
	/**
	 * Uses the height factor, unlike convertHeight.
	 */
	public static int convertHeightForce(Context context, float size) {
		initValue(context);
		return (int) (size * 2 / designHeight * screenHeight);
	}
}
