/*
 * The constructor registers the raw sounds with the media player, sets up MID, zeroes the frame
 * interval and calls the renderer's surface callbacks in the order a GL thread would. Every step
 * afterwards (a frame, a touch, Back, a dialog button) ends by idling the main looper and calling
 * report, so work posted to the main thread, such as PaymentManager.pay's requests through
 * UiHandler, runs before the next step. run turns a script into these steps. report keeps the last
 * state and the dialog and toast counts, so only changes are printed.
 */
package com.jallatro.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.MID;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.UpgradePanel;
import com.jallatro.fenghuangplanemod.R;
import com.jallatro.render.Config;
import com.jallatro.render.GLRenderer;
import com.jallatro.render.GameView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import gpu.GpuStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part, which Robolectric does not play: the GL thread's frames on the GPU stand-in,
 * the touch screen, the Back key and the activity's pause and resume. Runs on the test's thread.
 */
public final class Device {
    public final ActivityController<MID> controller;
    public final MID activity;
    public final GpuStandIn gpu = new GpuStandIn();
    /**
     * Draws and uploads go to gpu, which counts the draw calls and textures that summary prints.
     */
    private final GL10 gl = GpuStandIn.create(gpu);
    private final boolean verbose;
    /**
     * -1 means nothing reported yet, so the first line prints the state without an arrow.
     */
    private int lastState = -1;
    /**
     * Counts already seen, so report prints only dialogs and toasts shown since the last step.
     */
    private int dialogs;
    private int toasts;

    public Device(boolean verbose) throws IllegalAccessException {
        this.verbose = verbose;
        // The device's codec knows the raw sounds; Robolectric's MediaPlayer must be told of them.
        for (Field field : R.raw.class.getFields()) {
            // Only int fields are resource ids.
            if (field.getType() != int.class) {
                continue;
            }
            // The URI is built from each resource id; MediaInfo gives a 1000 ms duration and no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.jallatro.fenghuangplanemod/"
                    + field.getInt(null)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // setup() takes the activity through create, start and resume to visible before any frame
        // runs.
        controller = Robolectric.buildActivity(MID.class).setup();
        activity = controller.get();
        // Frames run back to back: every tick is one frame of game logic.
        Config.frameInterval = 0;
        GLRenderer renderer = GLRenderer.getInstance();
        // Created before changed, both before the first frame; onSurfaceCreated does not read the
        // config, so null is passed.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, MID.screenWidth, MID.screenHeight);
        // Prints the state the game starts in.
        report();
    }

    public GameScreen game() {
        return GameView.game;
    }

    public int state() {
        return GameView.game.state;
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            GLRenderer.getInstance().onDrawFrame(gl);
            // Runs everything posted to the main looper, so a billing result posted during the
            // frame is handled before the next one.
            shadowOf(Looper.getMainLooper()).idle();
            report();
        }
    }

    /** Runs frames until the game is in the state, at most limit frames; true if it got there. */
    public boolean until(int state, int limit) {
        // The state is checked before each frame: already there means zero frames, and limit 0
        // only checks.
        for (int i = 0; i < limit && state() != state; i++) {
            frames(1);
        }
        return state() == state;
    }

    /** A touch in logical 480×800 coordinates; a shown dialog's window takes it from the game. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Scales logical units to screen pixels: on a 720×1280 screen (240, 400) becomes (360,
        // 640).
        MotionEvent event = MotionEvent.obtain(now, now, action, x * MID.screenWidth / 480.0F,
                y * MID.screenHeight / 800.0F, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = activity.findViewById(android.R.id.content);
        // Only the latest dialog is checked; with none showing, the event goes to the first child
        // of the activity's content view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dispatchTouchEvent(event);
        } else {
            ((android.view.ViewGroup) view).getChildAt(0).dispatchTouchEvent(event);
        }
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A frame between down and up lets the game tick with the finger held before the release.
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    /** Presses the shown dialog's button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE), if one is shown. */
    public void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without a showing dialog nothing is pressed, but the looper is still idled and a report
        // made.
        if (dialog != null && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    /** Script words: wait N, tap X Y, down X Y, move X Y, up X Y, back, positive, negative, pause, resume. */
    public void run(String script) {
        // Words are split on spaces, commas and semicolons, so "tap 240,560; wait 30" gives tap,
        // 240, 560, wait, 30; a blank script gives none.
        String[] words = script.trim().isEmpty() ? new String[0] : script.trim().split("[\\s,;]+");
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (word.equals("wait")) {
                // ++i consumes the argument; a missing or non-numeric one throws and ends the
                // script.
                frames(Integer.parseInt(words[++i]));
            } else if (word.equals("back")) {
                back();
            } else if (word.equals("positive") || word.equals("negative")) {
                press(word.equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
            } else if (word.equals("pause")) {
                // No report follows pause or resume, so a state change they cause prints after the
                // next frame or touch.
                controller.pause();
            } else if (word.equals("resume")) {
                controller.resume();
            } else {
                // Every other word takes two coordinates; words other than tap, down and move send
                // ACTION_UP.
                float x = Float.parseFloat(words[++i]);
                float y = Float.parseFloat(words[++i]);
                if (word.equals("tap")) {
                    tap(x, y);
                } else {
                    touch(word.equals("down") ? MotionEvent.ACTION_DOWN
                            : word.equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y);
                }
            }
        }
    }

    private void report() {
        // Prints only in verbose mode and only when the state has changed.
        if (verbose && GameView.game != null && GameView.game.state != lastState) {
            System.out.println("state " + (lastState == -1 ? "" : lastState + " -> ") + GameView.game.state);
        }
        lastState = GameView.game == null ? -1 : GameView.game.state;
        // When several dialogs appear in one step, only the latest is printed; its text comes from
        // a TextView content view or else the message.
        if (verbose && ShadowDialog.getShownDialogs().size() > dialogs) {
            ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
            System.out.println("dialog " + dialog.getTitle() + " " + (dialog.getView() instanceof TextView
                    ? ((TextView) dialog.getView()).getText() : dialog.getMessage()));
        }
        dialogs = ShadowDialog.getShownDialogs().size();
        if (verbose && ShadowToast.shownToastCount() > toasts) {
            // The toast's text is read from its view's text child.
            System.out.println("toast " + ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(R.id.text)).getText());
        }
        toasts = ShadowToast.shownToastCount();
    }

    /** Makes System.exit(status) throw SecurityException("exit status"); returns the manager it replaces. */
    public static SecurityManager trapExit() {
        // The manager in place before, often none, is returned so the caller can restore it in a
        // finally block.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Granting every other permission leaves only exit refused, and lets
            // System.setSecurityManager(before) restore the old manager later.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Start prints this message, for example "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        return before;
    }

    public void summary() {
        // Each static is printed under the label given here rather than its name, scoreMultiplier
        // as gold cast to int to drop the fraction.
        System.out.println("score " + PhoenixPlaneScene.score + ", gold " + (int) PhoenixPlaneScene.scoreMultiplier
                + ", lives " + PhoenixPlaneScene.playerLives + ", stage " + PhoenixPlaneScene.stageIndex);
        System.out.println("saved: tutorial step " + GameSave.highScore + ", login day " + GameSave.shieldCount
                + ", bombs " + UpgradePanel.itemCounts[4] + ", S skills " + GameSave.difficulty + ", game bought "
                + GameSave.musicOn + ", music playing "
                + (GameScreen.bgmMenu != null && GameScreen.bgmMenu.isPlaying()));
        System.out.println("draw calls " + gpu.drawCalls + ", textures on the GPU " + gpu.textures);
        System.out.println(missingAssets() + " images missing");
    }

    public int missingAssets() {
        int missing = 0;
        // Every log line under ImageUtil's tag counts, both missing assets and undecodable images,
        // and each is echoed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ImageUtil")) {
            System.out.println(item.msg);
            missing++;
        }
        return missing;
    }
}
