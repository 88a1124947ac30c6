/*
 * Loads the sticker and sticker-package tables from binary protobuf assets on first use, sorts
 * each ascending by its order field, and answers lookups by package id and sticker id. Each getter
 * builds its list locally and then writes the volatile field once. It also records in the user's
 * shared preferences which packages have been seen: saveSeenPackages stores the current package
 * ids as a bracketed string and hasUnseenPackages compares against it. A separate per-package
 * boolean, set by markPackageShown and read by isPackageNew, tracks whether a single package has
 * been shown.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerConfigUtil {

    private static volatile ArrayList<ClientConfOuterClass.ClientStickerConf> stickerList;
    private static volatile ArrayList<ClientConfOuterClass.ClientStickerPackageConf> packageList;

    public static List<ClientConfOuterClass.ClientStickerPackageConf> getStickerPackageConfList() {
        if (packageList == null) {
            ArrayList<ClientConfOuterClass.ClientStickerPackageConf> loaded = new ArrayList<>();
            try {
                // Published only after parsing and sorting, so a failed load leaves an empty list
                // that is returned from then on.
                loaded.addAll(ClientConfOuterClass.ClientStickerPackageConfList.parseFrom(ResourceProxy.readAssetBytes("config/client_sticker_package_conf.bin"))
                        .getListDataList());
                Collections.sort(loaded, new Comparator<ClientConfOuterClass.ClientStickerPackageConf>() {
                    @Override
                    public int compare(ClientConfOuterClass.ClientStickerPackageConf o1, ClientConfOuterClass.ClientStickerPackageConf o2) {
                        return Integer.compare(o1.getOrder(), o2.getOrder());
                    }
                });
            } catch (Exception e) {
                Logger.e("StickerConfigUtil", e.toString(), e);
            }
            packageList = loaded;
        }

        return packageList;
    }

    /**
     * Private: callers reach the order-sorted sticker list through getStickersInPackage and
     * findSticker.
     */
    private static List<ClientConfOuterClass.ClientStickerConf> getStickerConfList() {
        if (stickerList == null) {
            ArrayList<ClientConfOuterClass.ClientStickerConf> loaded = new ArrayList<>();
            try {
                loaded.addAll(ClientConfOuterClass.ClientStickerConfList.parseFrom(ResourceProxy.readAssetBytes("config/client_sticker_conf.bin"))
                        .getListDataList());
                Collections.sort(loaded, new Comparator<ClientConfOuterClass.ClientStickerConf>() {
                    @Override
                    public int compare(ClientConfOuterClass.ClientStickerConf o1, ClientConfOuterClass.ClientStickerConf o2) {
                        return Integer.compare(o1.getOrder(), o2.getOrder());
                    }
                });
            } catch (Exception e) {
                Logger.e("StickerConfigUtil", e.toString(), e);
            }
            stickerList = loaded;
        }

        return stickerList;
    }

    /**
     * Returns a new list on every call, keeping the order-sorted sequence; it is empty when no
     * sticker carries this package id.
     */
    public static List<ClientConfOuterClass.ClientStickerConf> getStickersInPackage(int packageId) {
        List<ClientConfOuterClass.ClientStickerConf> list = new ArrayList<>();

        List<ClientConfOuterClass.ClientStickerConf> confs = getStickerConfList();
        for (ClientConfOuterClass.ClientStickerConf conf : confs) {
            if (conf.getStickerPackageId() == packageId) {
                list.add(conf);
            }
        }

        return list;
    }

    /**
     * Both ids must match, so the same sticker id in another package is not returned; null when
     * nothing matches.
     */
    public static ClientConfOuterClass.ClientStickerConf findSticker(int packageId, int stickerId) {
        List<ClientConfOuterClass.ClientStickerConf> list = getStickerConfList();
        for (ClientConfOuterClass.ClientStickerConf conf : list) {
            if (conf.getStickerPackageId() == packageId && conf.getStickerId() == stickerId) {
                return conf;
            }
        }

        return null;
    }

    /**
     * The brackets keep the check exact: with "[12]" stored, package 1 looks for "[1]", does not
     * find it, and counts as unseen. An empty stored string makes every package unseen, and an
     * empty package list gives false.
     */
    public static boolean hasUnseenPackages() {
        String s = SharePreferenceManager.getInstance().getUserSP().getString("last_sticker_packages", "");
        List<ClientConfOuterClass.ClientStickerPackageConf> packageConfs = getStickerPackageConfList();
        for (ClientConfOuterClass.ClientStickerPackageConf conf : packageConfs) {
            if (!s.contains("[" + conf.getStickerPackageId() + "]")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Overwrites the stored string with every current package, for example ids 3 and 7 give
     * "[3][7]", so hasUnseenPackages stays false until the package table gains an id.
     */
    public static void saveSeenPackages() {
        StringBuilder builder = new StringBuilder();
        List<ClientConfOuterClass.ClientStickerPackageConf> packageConfs = getStickerPackageConfList();
        for (ClientConfOuterClass.ClientStickerPackageConf conf : packageConfs) {
            builder.append("[").append(conf.getStickerPackageId()).append("]");
        }
        SharePreferenceManager.getInstance().getUserSP().putString("last_sticker_packages", builder.toString());
    }

    public static boolean isPackageNew(int packageId) {
        // The flag defaults to false, so a package counts as new until markPackageShown stores
        // true for it; this flag is separate from the seen-packages string.
        return !SharePreferenceManager.getInstance().getUserSP().getBoolean("sticker_package_show_" + packageId, false);
    }

    public static void markPackageShown(int packageId) {
        SharePreferenceManager.getInstance().getUserSP().putBoolean("sticker_package_show_" + packageId, true);
    }

    /**
     * Nulls both lists so the next getter reparses its asset; the shared-preference records are
     * left as they are.
     */
    public static void clearCache() {
        if (stickerList != null) {
            stickerList = null;
        }

        if (packageList != null) {
            packageList = null;
        }
    }
}
