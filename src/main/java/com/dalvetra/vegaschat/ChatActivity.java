/*
 * Activity that reads one intent extra and uses it as the title.
 */
package com.dalvetra.vegaschat;

import android.app.Activity;
import android.os.Bundle;

/** Stands for the chat screen of the larger app: it only titles itself with the friend's name. */
public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no FriendName extra, the title is set to null.
        setTitle(getIntent().getStringExtra("FriendName"));
    }
}
