package com.tencent.solromex;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.pay.PayMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import standin.server.ShopArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Top-up: the pay screen (nothing in the program opens it, so the test pushes it as its
 * helpers would) asks the server for the diamond balance, the diamond top-up runs up to the billing
 * stand-in, which answers unpaid; no "paid" toast, and neither balance changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayJobTest {

    @Test
    public void topUpAnsweredUnpaidLeavesTheBalance() throws Exception {
        ShadowChoreographer.setPaused(true);
        MainActivity main = JobHelper.startAndSignIn("pay-a");
        long uid = JobHelper.server().userFor("pay-a").uid;
        int coins = JobHelper.server().area(ShopArea.class).balance(uid);
        main.startFragment(new PayMainFragment(), new Bundle(), true, 1, true);
        JobHelper.waitUntil("the pay screen", () -> EconomyUi.top(main) instanceof PayMainFragment
                && EconomyUi.topView(main).findViewById(R.id.pay_action_diamond) != null);
        // let the balance request (1501 with diamonds) come back: a valid answer shows no error toast
        JobHelper.waitUntil("a while", () -> { Thread.sleep(300); return true; });
        ShadowToast.reset();

        // the top-up button has its word
        assertEquals("充值", ((TextView) EconomyUi.topView(main).findViewById(R.id.pay_action_diamond)).getText().toString());
        Screen.click(EconomyUi.topView(main).findViewById(R.id.pay_action_diamond));
        JobHelper.waitUntil("the billing answer", () -> { Thread.sleep(300); return true; });
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertFalse(toast, toast.contains("充值成功"));
        assertEquals("0", ((TextView) EconomyUi.topView(main).findViewById(R.id.pay_num_diamond_count)).getText().toString());
        assertEquals(coins, JobHelper.server().area(ShopArea.class).balance(uid));
        AppStartTest.screenshot(main, "pay");
        topUpBoxedAndInset(EconomyUi.topView(main));
    }

    /** 充值 looks like a button: a box behind its word (the word reading on it, contrast at least 3), the box and the
     *  page's words at least 8 dp inside the page's sides. */
    private static void topUpBoxedAndInset(android.view.View page) {
        TextView button = page.findViewById(R.id.pay_action_diamond);
        int box = 0;
        if (button.getBackground() != null) {
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            button.getBackground().draw(new android.graphics.Canvas(drawn));
            box = drawn.getPixel(button.getWidth() / 2, button.getHeight() / 2);
        }
        double ratio = (box >>> 24) == 0xFF ? VoiceRoomCreateJobTest.contrast(button.getCurrentTextColor(), box) : 0;
        float dp = page.getResources().getDisplayMetrics().density;
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(page, page, looked);
        int left = KaiheiRoomJobTest.onScreen(button).left - KaiheiRoomJobTest.onScreen(page).left, right = left + button.getWidth();
        String message = String.format("充值's box #%08X (text #%08X, contrast %.2f) at %d-%d of %d px; words less than 8 dp inside the sides:%s",
                box, button.getCurrentTextColor(), ratio, left, right, page.getWidth(), near);
        org.junit.Assert.assertTrue(message, ratio >= 3 && left >= 8 * dp && right <= page.getWidth() - 8 * dp && near.isEmpty());
    }
}
