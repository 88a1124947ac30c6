/*
 * Glide extension that adds a signature to requests whose URL GlideUtils.isCdnUrl accepts; other
 * URLs get the options back unchanged.
 */
package com.tencent.solromex.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.request.BaseRequestOptions;

@GlideExtension
public class CdnExtentionModule {
    // Suppress default constructor to ensure non-instantiability.
    private CdnExtentionModule() {
    }

    @NonNull
    @GlideOption
    public static BaseRequestOptions<?> cdnStrategy(BaseRequestOptions<?> options, String imageUrl) {
        if(GlideUtils.isCdnUrl(imageUrl)){
            // The signature joins Glide's cache key, so a different genCdnSignature value makes
            // earlier cached results miss.
            return options.signature(GlideUtils.genCdnSignature());
        }
        return options;
    }
}
