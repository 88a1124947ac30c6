package com.tencent.solromex.glide.preload;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;

/**
 * Makes the scroll listener that preloads the images of list items about to come on screen. The
 * adapter lists each item's PreloadInfo; their sizes come from the PreloadInfo itself.
 */
public final class PreloadGenerator {

    /**
     * Items ahead of the visible ones whose images are preloaded.
     */
    private static final int MAX_PRELOAD = 6;

    private PreloadGenerator() {
    }

    public static RecyclerViewPreloader<PreloadInfo> createRecyclerViewPreloader(Fragment fragment,
                                                                                ListPreloader.PreloadModelProvider<PreloadInfo> provider) {
        return create(Glide.with(fragment), provider);
    }

    public static RecyclerViewPreloader<PreloadInfo> createRecyclerViewPreloader(FragmentActivity activity,
                                                                                ListPreloader.PreloadModelProvider<PreloadInfo> provider) {
        return create(Glide.with(activity), provider);
    }

    private static RecyclerViewPreloader<PreloadInfo> create(RequestManager requestManager,
                                                             ListPreloader.PreloadModelProvider<PreloadInfo> provider) {
        return new RecyclerViewPreloader<>(requestManager, provider, new ListPreloader.PreloadSizeProvider<PreloadInfo>() {
            @Override
            public int[] getPreloadSize(PreloadInfo item, int adapterPosition, int perItemPosition) {
                return new int[]{item.width, item.height};
            }
        }, MAX_PRELOAD);
    }
}
