/*
 * Opens a forwarding screen either for a chat or for a local image with a game id. The two static
 * starters put their choice in intent extras, and onCreate copies the fields it reads into a
 * Bundle that it passes to a ChatForwardFragment loaded into the container view.
 */
package com.tencent.solromex.social.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;

public class ChatForwardActivity extends SolromexBaseActivity {

    /**
     * type 2 shares a local image together with a game id.
     */
    public static void startWithImage(Activity activity, String filePath, int gameId, String next){
        Intent intent = new Intent(activity, ChatForwardActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("local_image_path", filePath);
        // No chat_id is set here, so onCreate hands the fragment a chat id of 0.
        intent.putExtra("share_game_id", gameId);
        intent.putExtra("pop_back_to", next);
        activity.startActivity(intent);
    }

    /**
     * type 0 forwards the given chat.
     */
    public static void startWithChat(Activity activity, long chatId, String next){
        Intent intent = new Intent(activity, ChatForwardActivity.class);
        // No image path or game id is set here, so the fragment receives null and 0 for them.
        intent.putExtra("type", 0);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("pop_back_to", next);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the extras into the fragment arguments. Missing extras default to 0 or null, so
        // type falls back to 0.
        Bundle bundle = new Bundle();
        bundle.putInt("type", getIntent().getIntExtra("type", 0));
        bundle.putLong("chat_id", getIntent().getLongExtra("chat_id", 0));
        bundle.putString("local_image_path", getIntent().getStringExtra("local_image_path"));
        bundle.putInt("share_game_id", getIntent().getIntExtra("share_game_id", 0));
        loadRootFragment(R.id.container, new ChatForwardFragment(), bundle);
    }
}
