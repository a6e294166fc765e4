package com.bg.table.excel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bg.table.excel.activity.LauncherActivity;
import com.bg.table.excel.activity.MainActivity;
import com.bg.table.excel.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.server.StubServer;

/**
 * The start of the app under its host, Robolectric: starts the server stand-in, launches the
 * manifest's launcher activity, agrees on the privacy dialog as a new user would, lets the launch
 * go on to MainActivity and writes a PNG of each screen it reached under target/start/. It asserts
 * nothing; run it with {@code mvn -B -q test -Pstart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(8765, new File("stubs/server"));
        server.start();
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Dialog privacy = ShadowDialog.getLatestDialog();
            snap(start, privacy, "1-privacy.png");
            privacy.findViewById(R.id.tv_agree).performClick();
            LauncherActivity launcher = TestSupport.next(start, LauncherActivity.class);
            snap(launcher, null, "2-launcher.png");
            long end = System.currentTimeMillis() + 20_000;
            while (shadowOf(launcher).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
            }
            MainActivity main = TestSupport.next(launcher, MainActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            snap(main, null, "3-main.png");
        } finally {
            server.stop();
        }
    }

    /** Draws the activity's window, and the dialog's on top of it when there is one, into a PNG. */
    private static void snap(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawARGB(96, 0, 0, 0);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(dir, name).getAbsolutePath());
    }
}
