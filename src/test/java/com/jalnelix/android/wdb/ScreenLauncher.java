/*
 * Runs as a single Robolectric test driven by system properties. open turns -Dscreen into an
 * Intent, either by letting Nav route the URL and taking the activity it started or by naming the
 * class, and adds the parsed extras. It then resolves which activity the intent targets and builds
 * it through Robolectric's lifecycle. Finally it alternates draining the main looper with
 * re-describing the window's view tree until two descriptions match, then prints and draws the
 * result.
 */
package com.jalnelix.android.wdb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.Serializable;

/**
 * The host's launcher (README): starts the gateway stand-in and the program, opens the screen named by
 * -Dscreen (a route URL, through Nav as users go, or an activity class with -Dextras), runs the main
 * looper until the screen has loaded, prints what it shows and writes target/screen.png.
 * -Dextras: "key=value;key:Class={json}" (the second form passes a Serializable parsed from JSON).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLauncher {

    @BeforeClass
    public static void gateway() {
        Gateway.start(); // before the Application, so its start-up calls reach it
    }

    @Test
    public void open() throws Exception {
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.contains("://")) {
            if (!Nav.from(RuntimeEnvironment.getApplication()).toUri(screen)) {
                throw new AssertionError("no screen answers " + screen);
            }
            // Under Robolectric the started activity is only recorded, so the Intent Nav produced
            // is read back from the shadow application and launched below.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        }
        // Example: "id=42;order:com.x.Order={"no":1}" puts the string "42" under "id" and an Order
        // parsed from the JSON under "order". An empty property splits into one empty entry, which
        // has no '=' and is skipped.
        for (String extra : System.getProperty("extras", "").split(";")) {
            // The first '=' ends the key, so the JSON value may itself contain '='.
            int eq = extra.indexOf('=');
            if (eq < 0) continue;
            String key = extra.substring(0, eq);
            int colon = key.indexOf(':');
            if (colon < 0) {
                intent.putExtra(key, extra.substring(eq + 1));
            } else {
                intent.putExtra(key.substring(0, colon),
                        (Serializable) JSON.parseObject(extra.substring(eq + 1), Class.forName(key.substring(colon + 1))));
            }
        }
        // Resolving against the manifest gives a concrete activity class even when the routed
        // intent names none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // setup() runs create, start and resume, and makes the window visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        View root = activity.getWindow().getDecorView();
        String shown = "", last = null;
        // Each round idles 25 times with 20 ms sleeps, so it takes at least 500 ms. The loop stops
        // once a round leaves the text unchanged, or after 8 s, checked only between rounds; the
        // first round always runs because last starts null.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end && !shown.equals(last); ) {
            last = shown;
            for (int i = 0; i < 25; i++) { // Thor replies arrive from other threads: let them in
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shown = describe(root, "");
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.print(shown);
        // A window never laid out has zero size, and no bitmap can be made from it.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== window drawn to target/screen.png");
        }
    }

    private static String describe(View view, String indent) {
        // A hidden view returns nothing, so its whole subtree is left out.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without a positive id print an empty name before the colon; each level of
            // depth adds two spaces of indent.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            out.append(indent).append(id).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
            }
        }
        return out.toString();
    }
}
