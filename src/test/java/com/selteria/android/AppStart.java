package com.selteria.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: launches Splash as the launcher does, lets it
 * hand over to MainActivity and saves that screen as target/main-activity.png, then, after the
 * back key has closed the drawer, as target/main-activity-grid.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.selteria.arabic", Splash.class.getName());
        Intent next = StartTest.nextAfterPause(Robolectric.buildActivity(Splash.class, launcher).setup().get());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        AppTestBase.idle();

        // as first shown: the drawer list opens on the first launch
        System.out.println("MainActivity's screen saved to " + save(main, "main-activity.png"));
        main.onBackPressed(); // the back key closes the drawer over the category grid
        for (int frame = 0; frame < 30; frame++) { // the drawer slides away as frames are drawn
            AppTestBase.idleFor(20);
            save(main, "main-activity-grid.png");
        }
        System.out.println("Its category grid saved to " + new File("target/main-activity-grid.png").getAbsolutePath());
    }

    private static String save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }
}
