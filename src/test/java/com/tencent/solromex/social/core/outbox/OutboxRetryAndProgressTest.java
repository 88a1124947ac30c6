package com.tencent.solromex.social.core.outbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.solromex.social.core.network.socket.RequestCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The outbox (offline send queue): which failures are sent again, and the upload state the chat and article rows show. */
@RunWith(RobolectricTestRunner.class)
public class OutboxRetryAndProgressTest {

    @After
    public void tearDown() {
        Outbox.getInstance().destroy();
    }

    // Breaks if OutboxHandler.couldRetryTask stops retrying network codes, widens the 1802/1827 exception, or retries server refusals.
    @Test
    public void onlyNetworkFailuresAndListedArticleCodesAreRetried() {
        // A lost or timed-out connection: any command (201 chat message, 1001 group message) is sent again.
        assertTrue(OutboxHandler.couldRetryTask(201, RequestCode.NoNetwork));
        assertTrue(OutboxHandler.couldRetryTask(1001, RequestCode.NetworkSendDataTimeout));
        assertTrue(OutboxHandler.couldRetryTask(201, RequestCode.NetworkKickedOffline));
        // A server refusal of a chat message is final, so the message shows as failed.
        assertFalse(OutboxHandler.couldRetryTask(201, 2));
        assertFalse(OutboxHandler.couldRetryTask(201, -1));
        // Article publish (1802) and 1827 retry on -1, 2 and 33 only.
        assertTrue(OutboxHandler.couldRetryTask(1802, -1));
        assertTrue(OutboxHandler.couldRetryTask(1802, 2));
        assertTrue(OutboxHandler.couldRetryTask(1827, 33));
        assertFalse(OutboxHandler.couldRetryTask(1802, 3));
        assertFalse(OutboxHandler.couldRetryTask(1827, 0));
    }

    // The chat row's "uploading" flag (key msgId * 10) and its percentage (key msgId) live in one map and must not overwrite each other.
    @Test
    public void chatImageUploadingFlagAndProgressAreKeptApart() {
        Outbox outbox = Outbox.getInstance();
        assertFalse(outbox.getChatImgUploading(7));
        assertEquals(0, outbox.getChatImgUploadProgress(7));

        outbox.setChatImgUploading(7, 1);
        outbox.setChatImgProgress(7, 40);
        assertTrue(outbox.getChatImgUploading(7));
        assertEquals(40, outbox.getChatImgUploadProgress(7));

        outbox.finishUploading(7);
        assertFalse(outbox.getChatImgUploading(7));
        assertEquals(40, outbox.getChatImgUploadProgress(7));

        outbox.cleanUploadingProgress(7);
        assertEquals(0, outbox.getChatImgUploadProgress(7));

        outbox.setChatImgUploading(8, 0);
        assertFalse(outbox.getChatImgUploading(8));
    }

    // Breaks if the Math.max in setVideoProgress / setArticleImgFakeProgress is dropped (progress bar jumping back on a retry).
    @Test
    public void articleUploadProgressNeverGoesBackAndFinishSetsItFull() {
        Outbox outbox = Outbox.getInstance();
        assertEquals(-1f, outbox.getVideoUploadProgress(5), 0f);
        assertEquals(-1, outbox.getArticleImgFakeUploadProgress(5));

        outbox.setVideoProgress(5, 0.6f);
        outbox.setVideoProgress(5, 0.2f);
        assertEquals(0.6f, outbox.getVideoUploadProgress(5), 0f);
        outbox.setArticleImgFakeProgress(5, 0);
        outbox.setArticleImgFakeProgress(5, 70);
        outbox.setArticleImgFakeProgress(5, 30);
        assertEquals(70, outbox.getArticleImgFakeUploadProgress(5));

        outbox.finishUploadingArticleMedias(5);
        assertEquals(1f, outbox.getVideoUploadProgress(5), 0f);
        assertEquals(100, outbox.getArticleImgFakeUploadProgress(5));
    }
}
