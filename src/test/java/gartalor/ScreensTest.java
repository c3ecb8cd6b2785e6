/*
 * Checks the window's screens and its ways of quitting. The game starts once, on its own thread,
 * while this thread polls the new frames for the load-screen text. The tests then move between
 * menu, credits and rules by button id, follow the title theme into a battle, open a second
 * full-screen window and quit three ways. Each System.exit the game asks for is caught by
 * GameDriver's security manager and recorded in exit_status, which reset clears before every test.
 */
package gartalor;

import static gartalor.GameDriver.*;
import static gartalor.MainMenu.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest {
    static GameWindow w;
    static boolean load_screen_seen;

    @BeforeAll
    static void open() throws Exception {
        // Frames that existed before start are ignored, so only the new window's load screen
        // counts.
        List<Frame> before = List.of(Frame.getFrames());
        // Starting on another thread lets this thread poll every 20 ms, for up to 15 seconds,
        // while GameWindow.main runs.
        FutureTask<GameWindow> task = new FutureTask<>(GameDriver::start);
        new Thread(task).start();
        for (long end = System.currentTimeMillis() + 15000; !task.isDone() && System.currentTimeMillis() < end; Thread.sleep(20))
            for (Frame f : Frame.getFrames())
                load_screen_seen |= !before.contains(f) && shows(f, "Wird geladen ...");
        // Throws TimeoutException if the window has not come up within a further 15 seconds.
        w = task.get(15, TimeUnit.SECONDS);
    }

    @AfterAll
    static void close() {
        close(w);
    }

    static void close(GameWindow w) {
        w.status = GameWindow.STATUS_GAME;
        if (w.getMainTheme() != null)
            w.getMainTheme().stopTrack();
        w.dispose();
    }

    @BeforeEach
    void reset() {
        // exit_status is static in GameDriver and would otherwise carry over an exit caught in an
        // earlier test.
        exit_status = -1;
    }

    static boolean shows(Container c, String text) {
        for (Component child : c.getComponents()) {
            String t = child instanceof JLabel ? ((JLabel) child).getText()
                    : child instanceof JTextComponent ? ((JTextComponent) child).getText() : null;
            // && binds tighter than ||, so only the child's own text must be showing; the
            // recursive call checks showing for each descendant in turn.
            if (t != null && t.contains(text) && child.isShowing() || child instanceof Container && shows((Container) child, text))
                return true;
        }
        return false;
    }

    /** The window opens with the load screen, then the main menu with its four buttons. */
    @Test
    void opensWithLoadScreenThenMenu() {
        assertTrue(load_screen_seen);
        assertFalse(shows(w, "Wird geladen ..."));
        assertEquals(GameWindow.STATUS_MENU, w.status);
        // Menu button ids run consecutively from NEWGAME to EXIT, and each must have exactly one
        // showing button.
        for (int id = MENU_BUTTON_NEWGAME; id <= MENU_BUTTON_EXIT; id++)
            assertEquals(1, buttons(w, id).size());
    }

    /** The theme restarts after playing to its end, a battle stops it for good. */
    @Test
    void themePlaysRestartsAndStopsInBattle() throws Exception {
        AudioTrack first = w.getMainTheme();
        // Waits up to 10 seconds (500 × 20 ms) for a different AudioTrack object, the sign that
        // the theme restarted.
        for (int i = 0; i < 500 && (w.getMainTheme() == first || w.getMainTheme() == null); i++)
            Thread.sleep(20);
        assertNotSame(first, w.getMainTheme());
        battle(w, 0, 5, new int[] {0}, new int[] {0});
        AudioTrack last = w.getMainTheme();
        // Once the battle runs, the last track may end, but no new track may replace it within the
        // 5 s join plus 0.5 s.
        if (last != null)
            last.join(5000);
        Thread.sleep(500);
        assertSame(last, w.getMainTheme());
        assertTrue(last == null || !last.isAlive());
        // stopMainTheme must clear the reference, leaving no theme at all.
        onEventThread(w::stopMainTheme);
        assertNull(w.getMainTheme());
        click(w, InfoPanel.INFO_BUTTON_MENU);
        click(w, MenuDialog.MENU_MAIN_MENU);
    }

    /** Credits and back to the main menu. */
    @Test
    void creditsAndBack() throws Exception {
        click(w, MENU_BUTTON_CREDITS);
        assertEquals(GameWindow.STATUS_CREDITS, w.status);
        assertTrue(buttons(w, MENU_BUTTON_NEWGAME).isEmpty());
        click(w, Credits.CREDITS_BUTTON_BACK);
        assertEquals(GameWindow.STATUS_MENU, w.status);
        assertTrue(buttons(w, Credits.CREDITS_BUTTON_BACK).isEmpty());
        assertEquals(1, buttons(w, MENU_BUTTON_NEWGAME).size());
    }

    /** The rules as text, in the order the setup asks, and back to the main menu. */
    @Test
    void rulesAndBack() throws Exception {
        click(w, MENU_BUTTON_RULES);
        assertEquals(GameWindow.STATUS_RULES, w.status);
        assertTrue(shows(w, "Die Schlacht endet"));
        assertTrue(shows(w, "Zuerst werden die Karte"));
        assertTrue(buttons(w, MENU_BUTTON_NEWGAME).isEmpty());
        click(w, Rules.RULES_BUTTON_BACK);
        assertEquals(GameWindow.STATUS_MENU, w.status);
        assertFalse(shows(w, "Die Schlacht endet"));
        assertEquals(1, buttons(w, MENU_BUTTON_NEWGAME).size());
    }

    /** With fullscreen=1 in config.txt the window covers the whole screen without a frame. */
    @Test
    void fullScreenCoversScreen() throws Exception {
        // config.txt is read from the working directory; its old content is written back in
        // finally even if start fails.
        Path config = Path.of("config.txt");
        String kept = Files.readString(config);
        Files.writeString(config, "fullscreen=1\n");
        GameWindow full;
        try {
            full = start();
        } finally {
            Files.writeString(config, kept);
        }
        assertTrue(full.isUndecorated());
        assertEquals(full.getGraphicsConfiguration().getBounds().getSize(), full.getSize());
        // Leaves full-screen mode before the extra window is closed.
        full.getGraphicsConfiguration().getDevice().setFullScreenWindow(null);
        close(full);
    }

    /** Quitting by the menu's button, by Escape (not while locked) and by closing the window. */
    @Test
    void quitsByButtonEscapeAndClosing() throws Exception {
        click(w, MENU_BUTTON_EXIT);
        // The caught exit keeps the JVM alive; the SecurityException is swallowed by
        // onEventThread, and exit_status records 0.
        assertEquals(0, exit_status);
        exit_status = -1;
        w.lockEscapeKey(true);
        key(w, KeyEvent.VK_ESCAPE);
        assertEquals(-1, exit_status);
        w.lockEscapeKey(false);
        key(w, KeyEvent.VK_ESCAPE);
        assertEquals(0, exit_status);
        exit_status = -1;
        // Closing the window must also exit with status 0.
        onEventThread(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        assertEquals(0, exit_status);
    }
}
