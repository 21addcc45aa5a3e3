package com.lanvetor.XDjing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvetor.XDjing.Activitys.MainActivity;
import com.lanvetor.XDjing.Activitys.SoundsActivity;
import com.lanvetor.XDjing.DataSource.DJManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a user would: starts them through the manifest and taps their views.
 */
final class Screens {
    private Screens() {
    }

    /** Runs what the main looper has due, also what the app's worker threads post meanwhile. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the app's clock, running the deck timer as it goes. */
    static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the launcher screen, gives its window focus and waits until its decks are loaded (the spinner hides). */
    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        waitForDecks(main.get());
        return main;
    }

    static void waitForDecks(MainActivity activity) {
        View spinner = activity.findViewById(R.id.progressBar);
        long end = System.currentTimeMillis() + 10000;
        do {
            settle();
        } while (spinner.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
    }

    /** Picks a bundled sound in the Sounds screen's Library for a deck, then returns to the main screen. */
    static void loadSound(ActivityController<MainActivity> main, int deck, int sound) {
        main.get().findViewById(deck == 0 ? R.id.track_info_0 : R.id.track_info_1).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<SoundsActivity> sounds = Robolectric.buildActivity(SoundsActivity.class, open).setup();
        settle();
        row(sounds.get(), R.id.sound_table, sound).performClick();
        main.pause().stop().restart().start().resume();
        waitForDecks(main.get());
        sounds.pause().stop().destroy();
    }

    static View row(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View byName(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger at (x, y) of the view, sent through its window: it reaches whatever the screen shows there. */
    static void finger(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), action, at[0] + x, at[1] + y);
    }

    /** A tap through the window at the given fractions of the view's width and height. */
    static void tap(View view, float fx, float fy) {
        finger(view, MotionEvent.ACTION_DOWN, view.getWidth() * fx, view.getHeight() * fy);
        finger(view, MotionEvent.ACTION_UP, view.getWidth() * fx, view.getHeight() * fy);
        settle();
    }

    /** The deck timer of the DJManager singleton, restarted in each test's fresh looper. */
    static void restartDeckTimer() throws Exception {
        ((Runnable) field(DJManager.getInstance(), "positionTimerRun")).run();
    }

    /** A screen's private field, such as its player. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A recording as the app keeps them: a WAV in its XDJSound folder, here a copy of a bundled sound. */
    static java.io.File recording(String name, int rawSound) throws java.io.IOException {
        java.io.File file = new java.io.File(app().getDir("XDJSound", 0), name + ".wav");
        try (java.io.InputStream in = app().getResources().openRawResource(rawSound)) {
            java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}
