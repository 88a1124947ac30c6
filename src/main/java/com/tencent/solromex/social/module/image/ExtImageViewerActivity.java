/*
 * Extends the image viewer by replacing its page adapter callback: save clicks send a tracking
 * event for two stat page names, and long-presses decode a snapshot of the window to offer an
 * extra action. onCreateLongClickItem renders the decor view into a drawing cache, passes it to
 * SyncGalleryDecoder, keeps the result in a field and appends an item with id 2 when the result
 * field is 1. onLongClickItemSelected later reads that stored result and opens its dataInfo string
 * in BrowserActivity, so it relies on the long-press list having been built first.
 */
package com.tencent.solromex.social.module.image;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.browser.BrowserActivity;
import com.tencent.solromex.social.module.browser.BrowserFragment;
import com.tencent.qbar.SyncGalleryDecoder;
import com.zennoren.lib.imageviewer.ImageViewerActivity;
import com.zennoren.lib.imageviewer.data.ImageViewerPagerAdapter;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.view.AbstractActionSheetDialog;

import java.util.ArrayList;

public class ExtImageViewerActivity extends ImageViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageViewerContainer.setImageAdapterCallback(new ImageViewerPagerAdapter.ImageAdapterCallback() {
            @Override
            public void onSaveImageClick() {
                // Only these two page names send an event; any other page name sends nothing.
                if (TextUtils.equals(getMtaStatPageName(), "moredata_skins_detail")) {
                    MtaReporter.trackCustomEvent("moredata_skins_bigpic_download");
                } else if (TextUtils.equals(getMtaStatPageName(), "chat_window_picmes_detail")) {
                    MtaReporter.trackCustomEvent("chat_window_picmes_download");
                }
            }

            // Shared between the two long-press methods; it stays null until a decode returns and
            // is replaced by each later decode that returns.
            private SyncGalleryDecoder.Result decodeResult;

            @Override
            public void onCreateLongClickItem(ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionSheetItems) {
                try {
                    long drawStart = System.currentTimeMillis();
                    View decorView = getWindow().getDecorView();
                    // The cache covers the whole window, so the decoder sees what is on screen
                    // rather than only the image file.
                    decorView.buildDrawingCache();
                    Log.e("Robin", (System.currentTimeMillis() - drawStart) + "ms");
                    long decodeStart = System.currentTimeMillis();
                    decodeResult = SyncGalleryDecoder.decode(decorView.getDrawingCache());
                    // The item is added only when the result field is 1; its id 2 is the value
                    // onLongClickItemSelected switches on.
                    if (decodeResult.result == 1) {
                        actionSheetItems.add(new AbstractActionSheetDialog.ActionSheetItem("识别图中二维码", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 2));
                    }
                    Log.e("Robin", (System.currentTimeMillis() - decodeStart) + "ms");
                } catch (Exception e) {
                    Logger.e(Logger.TAG, e.toString(), e);
                } catch (Error e) {
                    Logger.e(Logger.TAG, e.toString(), e);
                } finally {
                    // Runs after success and failure alike, so the cached snapshot is released
                    // every time.
                    getWindow().getDecorView().destroyDrawingCache();
                }
            }

            @Override
            public void onLongClickItemSelected(Context context, int clickId) {
                switch (clickId) {
                    case 2:
                        // The stored result is checked again because it can be null when no decode
                        // has returned yet.
                        if (decodeResult != null && decodeResult.result == 1) {
                            String type = decodeResult.bundle.getString("dataType");
                            String scheme = decodeResult.bundle.getString("dataInfo");
                            // Only a non-empty dataInfo string is opened, passed to the browser as
                            // URL arguments.
                            if (!TextUtils.isEmpty(scheme)) {
                                BrowserActivity.start(context, BrowserFragment.createUrlArguments(scheme));
                            }
                        }
                        break;
                }
            }
        });
    }
}
