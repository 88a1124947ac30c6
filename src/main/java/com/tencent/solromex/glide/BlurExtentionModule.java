/*
 * Glide extension whose blur options become methods on the generated request options, applying a
 * SupportRSBlurTransformation and requesting ARGB_8888 decoding.
 */
package com.tencent.solromex.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.BaseRequestOptions;

import jp.wasabeef.glide.transformations.SupportRSBlurTransformation;

@GlideExtension
public class BlurExtentionModule {
    // Suppress default constructor to ensure non-instantiability.
    private BlurExtentionModule() {
    }

    @NonNull
    @GlideOption
    public static BaseRequestOptions<?> blur(BaseRequestOptions<?> options, int radius, int scale) {
        return options.transform(new SupportRSBlurTransformation(radius, scale)).format(DecodeFormat.PREFER_ARGB_8888);
    }

    @NonNull
    @GlideOption
    public static BaseRequestOptions<?> blur(BaseRequestOptions<?> options, int radius) {
        // Same as the three-argument form with scale fixed at 1.
        return options.transform(new SupportRSBlurTransformation(radius, 1)).format(DecodeFormat.PREFER_ARGB_8888);
    }

}
