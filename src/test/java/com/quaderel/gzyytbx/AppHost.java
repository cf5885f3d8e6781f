package com.quaderel.gzyytbx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

/**
 * The host's part that Robolectric leaves to the test: the stand-in server, media info for the
 * media player, running the main looper while the app's background requests finish, and reading
 * what is on screen.
 */
public final class AppHost {
    public static AppServer server;

    /** Starts the stand-in server once (per Robolectric sandbox) and points the app's URLs at it. */
    public static synchronized String startServer() throws Exception {
        if (server == null) {
            server = AppServer.start(0);
        }
        System.setProperty("app.server", server.url);
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::mediaInfo);
        return server.url;
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        return new ShadowMediaPlayer.MediaInfo(2000, 0);
    }

    /**
     * Gives the microphone a voice, read at the pace of 16 kHz 16-bit mono (Robolectric's gives
     * silence at once): a tone for the first 100 ms of every 400 ms, so a take is partly voiced.
     */
    public static void voice() {
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            long at; // bytes given so far

            @Override
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                try { Thread.sleep(n / 32); } catch (InterruptedException e) { return 0; }
                for (int i = 0; i + 1 < n; i += 2, at += 2) {
                    short s = at / 3200 % 4 == 0 ? (short) (8000 * Math.sin(i * Math.PI / 36)) : 0;
                    b[off + i] = (byte) s; b[off + i + 1] = (byte) (s >> 8);
                }
                return n;
            }
        });
    }

    /** The score that a screen shows ("得分：80.0 ..."), once it shows one. */
    public static double score(View root, long ms) throws InterruptedException {
        String[] shown = new String[1];
        runUntil(() -> texts(root).stream().anyMatch(t -> t.matches("(?s)得分：[0-9.]+.*") && (shown[0] = t) != null), ms);
        return Double.parseDouble(shown[0].replaceAll("(?s)得分：([0-9.]+).*", "$1"));
    }

    /** The screen (fragment) on show in MainActivity; its popupWindow is up while it loads, and lists then ignore taps. */
    public static com.quaderel.gzyytbx.utilitis.HostFragment screen(MainActivity main) {
        return (com.quaderel.gzyytbx.utilitis.HostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Runs the main looper (and its delayed tasks) until the condition holds, or fails after ms
     * (three times ms, for a slow or busy machine).
     */
    public static void runUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + 3 * ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            // The clock of the main looper moves on with real time, so the app's timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens MainActivity's drawer and clicks its item showing text (系统设置, 联系我们, ...). */
    public static void drawer(MainActivity main, String item) throws InterruptedException {
        main.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false);
        runUntil(() -> texts(main.navView).contains(item), 5000);
        click(main.navView, item);
    }

    /** Scrolls the home screen's grid down to the column showing title, as a learner would; returns the grid. */
    public static android.widget.GridView showColumn(MainActivity main, String title) throws InterruptedException {
        runUntil(() -> main.findViewById(R.id.gvFunctions) != null, 5000);
        android.widget.GridView grid = main.findViewById(R.id.gvFunctions);
        for (int i = 0; !texts(grid).contains(title) && i < grid.getCount(); i++) {
            grid.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    /** Taps the home screen's column showing title. */
    public static void column(MainActivity main, String title) throws InterruptedException {
        click(showColumn(main, title), title);
    }

    /** The texts of the visible views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Clicks the first visible view showing text (or its nearest clickable parent). */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Touches (down, then up) the first visible view showing text, for views that answer touches, not clicks. */
    public static void touch(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** What a device does with a VideoView's path: prepares a player on it (media info above) and hands it to the view's prepared listener. */
    public static MediaPlayer prepare(android.widget.VideoView view) throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(shadowOf(view).getVideoPath());
        player.prepare();
        shadowOf(view).setDuration(player.getDuration());
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return player;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG under target/. */
    public static File png(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480, h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * BitmapFactory as on a device: a picture file that a download is still writing decodes to
     * null instead of throwing (named in robolectric.properties).
     */
    @Implements(value = BitmapFactory.class, shadowPicker = DeviceBitmapFactory.Picker.class)
    public static class DeviceBitmapFactory extends ShadowBitmapFactory {
        /** Where a test draws natively (@GraphicsMode NATIVE, as StartTest for its PNG), the native BitmapFactory stays. */
        public static class Picker extends org.robolectric.shadows.GraphicsShadowPicker<Object> {
            public Picker() { super(DeviceBitmapFactory.class, org.robolectric.shadows.ShadowNativeBitmapFactory.class); }
        }

        @Implementation
        protected static Bitmap decodeFile(String path) {
            return decodeFile(path, null);
        }

        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            try {
                return ShadowBitmapFactory.decodeFile(path, options);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** ImageView as on a device for a file's URI: it shows the picture (Robolectric's ImageDecoder gives none and throws). */
    @Implements(ImageView.class)
    public static class DeviceImageView extends ShadowView {
        @RealObject
        private ImageView real;

        @Implementation
        protected void setImageURI(Uri uri) {
            real.setImageBitmap(uri == null ? null : BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    /** DownloadManager as on a device: its cursors tell their last row (Robolectric's throw). */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public boolean isLast() {
                    return getPosition() == getCount() - 1;
                }
            };
        }
    }

    /** MediaPlayer with the playback speed of a device (Robolectric has none: getPlaybackParams gives null). */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }
}
