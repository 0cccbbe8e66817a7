/*
 * Robolectric tests that start MatchFound with sender extras, then check its message, finish
 * transitions, chat intent and circular pictures. Pictures come from classpath URLs, an
 * unreachable local URL, or profile files copied into internal or external storage.
 */
package com.dalvetra.vegashome;

import static com.dalvetra.vegas.R.anim.*;
import static com.dalvetra.vegas.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.widget.*;
import com.dalvetra.vegaschat.ChatActivity;
import java.io.File;
import java.nio.file.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1200dp-mdpi")
public class MatchFoundTest {
    /**
     * The sender name Ann and id 1001 are fixed; a null pic leaves the picture extra null.
     */
    private MatchFound start(String pic) {
        Intent intent = new Intent().putExtra("SENDER_USERNAME", "Ann").putExtra("SENDER_FB_ID", "1001");
        return Robolectric.buildActivity(MatchFound.class, intent.putExtra("SENDER_PIC", pic)).setup().get();
    }

    private void save(File dir, String picture) throws Exception {
        // This is the relative path where the activity looks for the user's own profile picture.
        File file = new File(dir, "Vegas/Media/Images/Profile_Pictures/ProfilePic0.jpg");
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("src/test/resources", picture), file.toPath());
    }

    /** Waits for Picasso; the placeholder is 48 px. */
    private void assertCircle(MatchFound activity, int viewId, int size, int color) throws Exception {
        ImageView view = activity.findViewById(viewId);
        // Polls up to 20 times while the view still holds a plain BitmapDrawable; the exact-class
        // check stops once a subclass replaces the placeholder.
        for (int i = 0; i < 20 && view.getDrawable().getClass() == BitmapDrawable.class; i++) {
            Thread.sleep(50);
            // The real sleep lets Picasso's background thread work, and idling the main looper
            // delivers its result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(size, bitmap.getWidth());
        assertEquals(color, bitmap.getPixel(size / 2, size / 2));
        // A transparent corner shows the image was cut to a circle.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
    }

    private void assertFinishedWith(MatchFound activity, int enter, int exit) {
        assertTrue(activity.isFinishing());
        assertEquals(enter, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void messageNamesTheMatch() {
        TextView message = start(null).findViewById(tvMatchedMsg);
        assertEquals("You and Ann have liked each other.", message.getText());
        // Without extras, the name is joined into the text as null.
        message = Robolectric.buildActivity(MatchFound.class).setup().get().findViewById(tvMatchedMsg);
        assertEquals("You and null have liked each other.", message.getText());
    }

    @Test
    public void keepSwipingAndBackFinishWithScaleTransition() {
        MatchFound activity = start(null);
        activity.findViewById(btnKeepSwiping_FoundMatch).performClick();
        assertFinishedWith(activity, activity_open_scale, activity_close_translate);
        activity = start(null);
        activity.onBackPressed();
        assertFinishedWith(activity, activity_open_scale, activity_close_translate);
    }

    @Test
    public void sendMessageOpensChat() {
        // The URL is only passed through as the FriendImageUrl extra.
        MatchFound activity = start("http://127.0.0.1:1/");
        activity.findViewById(btnSend_Mesaage_FoundMatch).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra("friendfacebookid"));
        assertEquals("1", chat.getStringExtra("check_for_push"));
        assertEquals("http://127.0.0.1:1/", chat.getStringExtra("FriendImageUrl"));
        assertFinishedWith(activity, activity_open_translate, activity_close_scale);
        // The started chat titles itself Ann, so the intent also carries FriendName.
        assertEquals("Ann", Robolectric.buildActivity(ChatActivity.class, chat).setup().get().getTitle());
    }

    @Test
    public void picturesFromUrlsShowAsScaledCircles() throws Exception {
        // This is a file URL to the red test image on the test classpath.
        String url = getClass().getResource("/red.png").toString();
        // SessionManager reads this same key, so the user's own picture also loads from this URL.
        RuntimeEnvironment.getApplication().getSharedPreferences("VegasSession", 0).edit()
                .putString("ProfilePicUrl0", url).commit();
        MatchFound activity = start(url);
        assertCircle(activity, ivMatchImage_FoundMatch, 293, Color.RED);
        assertCircle(activity, ivMyImage_FoundMatch, 263, Color.RED);
        // A failed load keeps the 48 px gray placeholder.
        assertCircle(start("http://127.0.0.1:1/"), ivMatchImage_FoundMatch, 48, Color.GRAY);
    }

    @Test
    public void ownPictureComesFromTheStorageInUse() throws Exception {
        // The two colors show which copy is used: blue on external storage, red in the files dir.
        save(Environment.getExternalStorageDirectory(), "blue.png");
        save(RuntimeEnvironment.getApplication().getFilesDir(), "red.png");
        // Until external storage is marked mounted, the files dir copy is shown.
        assertCircle(start(null), ivMyImage_FoundMatch, 263, Color.RED);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertCircle(start(null), ivMyImage_FoundMatch, 263, Color.BLUE);
    }
}
