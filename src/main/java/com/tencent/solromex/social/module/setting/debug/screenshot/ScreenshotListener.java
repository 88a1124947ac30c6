/*
 * Callback receiving the file path of an image judged a screenshot.
 */
package com.tencent.solromex.social.module.setting.debug.screenshot;

public interface ScreenshotListener {
    void onScreenshot(String path);
}
