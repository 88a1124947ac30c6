// Stands in for the hot-fix host's UpgradePatch (com.tencent.tinker.lib.patch): the way a patch would
// be applied, handed to TinkerInstaller.install; this host applies none.
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
