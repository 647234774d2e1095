/*
 * Shared JUnit base for the Robolectric app tests. One API server is started per test class, and
 * its URL is put in the shop.api system property before any test runs; the server is stopped after
 * the class. The qualifiers w360dp-h640dp at xxhdpi's factor of 3 give the screen size. waitFor,
 * started and texts are the helpers subclasses use to wait on network answers, read launched
 * intents and collect visible text.
 */
package com.briroza.tjkylg.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import shop.api.ShopApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the shop API stand-in on a free loopback port, the app pointed at it, and a phone
 * screen of 1080 x 1920 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class ShopTest {
    static ShopApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopApiServer();
        System.setProperty("shop.api", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper while real time passes, until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // 250 rounds of idling plus a 20 ms sleep make up the five seconds. The looper is idled
        // first, so answers already posted are delivered before each check.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last check after the loop fails with a message instead of returning silently.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static Intent started() {
        // Takes the next recorded start from the application's queue, so each call returns a later
        // intent, and null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view hides its whole subtree, because its children are never visited.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        // Each non-empty text is followed by a newline, and empty TextViews add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
