/*
 * Runs as a command instead of an assertion. It reads system properties naming data files, an
 * optional activity with string extras, and views to tap. It starts the backend and the activity,
 * follows it with settle, and taps each id in turn, settling after each tap. Then it prints the
 * class and visible texts of the front activity and writes a PNG of it. The finally block stops
 * the server even when a start or tap throws.
 */
package com.prirotia.breakpattern.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * The start command (see README): backend stand-in with -Dlaunch.data (data files, comma-separated), then the launcher activity, or -Dlaunch.activity
 * with -Dlaunch.extras=key=value,...; -Dlaunch.tap=id,... taps those views, one after another, as a user would.
 * Prints the texts of the screen it ends on and writes -Dlaunch.png (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // Several data files are passed to the backend together, in the order given.
        String[] names = System.getProperty("launch.data", "stubs/server/data/example.json").split(",");
        File[] data = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            data[i] = new File(names[i]);
        }
        BackendServer server = AppHost.startBackend(data);
        try {
            String name = System.getProperty("launch.activity", "");
            Intent intent = AppHost.launcherIntent();
            if (!name.isEmpty()) {
                // An explicit component replaces the launcher intent, so launch.activity must be
                // the full class name within the app's package.
                intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
                for (String pair : System.getProperty("launch.extras", "").split(",")) {
                    if (pair.contains("=")) {
                        // Splits at the first "=", so a value may itself contain "=": "q=a=b"
                        // gives extra "q" with value "a=b". Every extra is a String, and pieces
                        // without "=", such as the single empty piece of an unset property, are
                        // skipped.
                        intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                    }
                }
            }
            // A quiet window of 3 s with a limit of 60 s, used again after each tap.
            Activity activity = AppHost.settle(AppHost.start(intent), 3000, 60000);
            for (String id : System.getProperty("launch.tap", "").split(",")) {
                if (!id.isEmpty()) {
                    // Taps always go to the front activity as the previous settle left it, so each
                    // id must exist on that screen or tap throws.
                    AppHost.tap(activity, id);
                    activity = AppHost.settle(activity, 3000, 60000);
                }
            }
            System.out.println("== screen: " + activity.getClass().getName());
            for (String text : AppHost.texts(activity.getWindow().getDecorView())) {
                System.out.println(text);
            }
            File png = new File(System.getProperty("launch.png", "target/screen.png"));
            // Drawing produces real pixels because the class runs in NATIVE graphics mode.
            AppHost.png(activity, png);
            System.out.println("== png: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
