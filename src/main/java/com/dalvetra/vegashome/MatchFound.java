/*
 * Shows a match screen from three intent extras: the matched person's name, id and picture URL,
 * read in onCreate before initialization wires up the views. The match's picture loads from its
 * URL. The user's own picture loads from a cached file on external or internal storage, or from a
 * URL held by SessionManager if that file is absent. Both pictures go through CircleTransformation
 * and are resized by screen scaling factors. One button closes the screen; the other passes the
 * extras on to ChatActivity and then closes this one.
 */
package com.dalvetra.vegashome;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalvetra.vegas.R;
import com.dalvetra.vegaschat.ChatActivity;
import com.dalvetra.vegasutility.CircleTransformation;
import com.dalvetra.vegasutility.Scaler;
import com.dalvetra.vegasutility.SessionManager;

import java.io.File;

public class MatchFound  extends Activity {
    private ImageView ivMyImage, ivMatchImage;
    private TextView tvMatchedMsg;
    private Button btnKeepSwiping, btnSendMessage;
    private double dblScalingFactor[];
    private String strMatchName, strMatchFbId, strMatchpic;
    private SessionManager smManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_found_layout);

        // Each extra is null if the caller did not set it; the values are kept in fields because
        // both the header text and the send-message listener read them later.
        strMatchName = getIntent().getStringExtra("SENDER_USERNAME");
        strMatchFbId = getIntent().getStringExtra("SENDER_FB_ID");
        strMatchpic = getIntent().getStringExtra("SENDER_PIC");

        // Must run after setContentView, since findViewById only finds views in the inflated
        // layout.
        initialization();
    }

    private void initialization() {
        smManager = new SessionManager(this);

        tvMatchedMsg = findViewById(R.id.tvMatchedMsg);
        tvMatchedMsg.setText("You and "+strMatchName+" have liked each other.");

        // Index 0 scales widths and index 1 heights; the match picture uses 175+20 = 195 base
        // units, so a factor of 2.0 gives 390 px, larger than the user's own 175-unit picture.
        dblScalingFactor = Scaler.getScalingFactor(MatchFound.this);

        ivMyImage = findViewById(R.id.ivMyImage_FoundMatch);
        ivMatchImage = findViewById(R.id.ivMatchImage_FoundMatch);
        btnKeepSwiping = findViewById(R.id.btnKeepSwiping_FoundMatch);
        btnSendMessage = findViewById(R.id.btnSend_Mesaage_FoundMatch);


        Picasso.with(MatchFound.this).load(strMatchpic).
                transform(new CircleTransformation()).placeholder(R.drawable.default_user_circle).
                error(R.drawable.default_user_circle).resize((int)Math.round((175+20) * dblScalingFactor[0]), (int)Math.round((175+20) * dblScalingFactor[1])).
                into(ivMatchImage);

        String strDumpFolder ="";
        File mFileTemp;
        // The storage state is reduced to a "mounted" flag; matches is a full regex match, so only
        // the exact text "mounted" selects external storage.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        { strDumpFolder ="mounted" ; }
        else
        { strDumpFolder ="unmounted"; }

        // The same relative path is used under either base directory, so the cached picture is
        // looked up in only one place per run.
        if(strDumpFolder.matches("mounted"))
        { mFileTemp = new File(Environment.getExternalStorageDirectory() + "/Vegas/Media/Images/Profile_Pictures/ProfilePic0.jpg"); }
        else
        { mFileTemp = new File(getFilesDir() + "/Vegas/Media/Images/Profile_Pictures/ProfilePic0.jpg"); }


        // Own profile picture is shown at 175 x 175, scaled to the screen
        double[] dblMyScalingFactor = Scaler.getScalingFactor(MatchFound.this);
        double dblWidth = 175 * dblMyScalingFactor[0];
        double dblHeight = 175 * dblMyScalingFactor[1];


        // A local cached copy is preferred; the session URL is used only when no file exists at
        // the chosen path.
        if (mFileTemp.exists()) {
            Picasso.with(MatchFound.this).load(Uri.fromFile(mFileTemp)).transform(new CircleTransformation()).
                    placeholder(R.drawable.default_user_circle).error(R.drawable.default_user_circle).resize((int) Math.round(dblWidth),(int) Math.round(dblHeight)).into(ivMyImage);
        }
        else {
            Picasso.with(MatchFound.this).load(smManager.getProfilePicUrl0()).transform(new CircleTransformation())
                    .placeholder(R.drawable.default_user_circle).error(R.drawable.default_user_circle).resize((int) Math.round(dblWidth),(int) Math.round(dblHeight)).into(ivMyImage);
        }


        btnKeepSwiping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the given animations apply to this screen closing.
                overridePendingTransition(R.anim.activity_open_scale,
                        R.anim.activity_close_translate);
            }
        });

        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle mBundle = new Bundle();
                // The match's id, picture and name are handed to ChatActivity under these keys,
                // together with a fixed "1" flag.
                mBundle.putString("friendfacebookid", strMatchFbId);
                mBundle.putString("check_for_push", "1");
                mBundle.putString("FriendImageUrl", strMatchpic);
                mBundle.putString("FriendName", strMatchName);
                Intent mIntent = new Intent(MatchFound.this, ChatActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                // Finishing after startActivity removes this screen, so leaving the chat does not
                // return to it.
                finish();
                overridePendingTransition(R.anim.activity_open_translate,
                        R.anim.activity_close_scale);

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The back key closes with the same animation pair as the Keep Swiping button.
        overridePendingTransition(R.anim.activity_open_scale,
                R.anim.activity_close_translate);
    }
}
