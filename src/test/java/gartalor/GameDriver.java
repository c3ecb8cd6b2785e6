package gartalor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Test helper: starts the game as its main() does and works it through its own listeners, on the
 * event thread, as the pointer and the keyboard would.
 */
class GameDriver {

    /**
     * the status of the last System.exit the game asked for, -1 while none.
     */
    static volatile int exit_status = -1;

    /**
     * Starts the game through GameWindow.main; it returns with the main menu showing.
     */
    static GameWindow start() throws Exception {
        if (System.getSecurityManager() == null)
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(Permission p) {
                }

                public void checkExit(int status) {
                    // only the game's own exit is caught; the test runner still ends its JVM
                    if (StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().startsWith("gartalor.GameWindow")))) {
                        exit_status = status;
                        throw new SecurityException("exit " + status);
                    }
                }
            });
        exit_status = -1;
        GameWindow.main(new String[0]);
        Frame[] frames = Frame.getFrames();
        for (int i = frames.length - 1; i >= 0; i--)
            if (frames[i] instanceof GameWindow && frames[i].isVisible())
                return (GameWindow) frames[i];
        throw new IllegalStateException("no game window");
    }

    /**
     * @return the showing buttons with the id, in the order of the component tree
     */
    static ArrayList buttons(Container root, int id) {
        ArrayList found = new ArrayList();
        collect(root, id, found);
        return found;
    }

    private static void collect(Container c, int id, ArrayList found) {
        for (Component child : c.getComponents()) {
            if (child instanceof GUIButton && ((GUIButton) child).getButtonID() == id && child.isShowing())
                found.add(child);
            if (child instanceof Container)
                collect((Container) child, id, found);
        }
    }

    /**
     * @return the first showing button with the id
     */
    static GUIButton button(Container root, int id) {
        return (GUIButton) buttons(root, id).get(0);
    }

    /**
     * Clicks the first showing button with the id.
     */
    static void click(Container root, int id) throws Exception {
        click(button(root, id), 5, 5, MouseEvent.BUTTON1);
    }

    /**
     * Clicks a component at a point inside it.
     */
    static void click(Component c, int x, int y, int button) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, button);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, button);
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y, button);
    }

    /**
     * Hands one mouse event to the component on the event thread and waits for its handling.
     */
    static void mouse(Component c, int type, int x, int y, int button) throws Exception {
        onEventThread(() -> c.dispatchEvent(new MouseEvent(c, type, System.currentTimeMillis(), 0, x, y,
                1, false, type == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : button)));
    }

    /**
     * Runs the work on the event thread and waits for it; a caught System.exit of the game ends
     * the work quietly (exit_status tells it).
     */
    static void onEventThread(Runnable work) throws Exception {
        try {
            SwingUtilities.invokeAndWait(work);
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof SecurityException))
                throw e;
        }
    }

    /**
     * Clicks the middle of a hexagon on the map.
     */
    static void clickHex(Game game, Hexagon hex, int button) throws Exception {
        click(game.getMapPanel(), hex.getXCoord() + 30, hex.getYCoord() + 26, button);
    }

    /**
     * Presses a key on the window.
     */
    static void key(GameWindow window, int code) throws Exception {
        onEventThread(() -> window.dispatchEvent(new KeyEvent(window, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Sets up a battle from the main menu: the map with the index in the map list, a round limit
     * (0 for last man standing) and for each player the indexes of the units in its fraction's
     * grid; player 2 takes the Osmanen. Returns the game with player 1 to move.
     */
    static Game battle(GameWindow window, int map, int rounds, int[] units_1, int[] units_2) throws Exception {
        click(window, MainMenu.MENU_BUTTON_NEWGAME);
        click((GUIButton) buttons(window, Setup.SETUP_GAMECONFIG_MAP).get(map), 5, 5, MouseEvent.BUTTON1);
        if (rounds > 0) {
            click(window, Setup.SETUP_GAMECONFIG_GOAL_ROUNDS);
            SwingUtilities.invokeAndWait(() -> window.getSetup().getGameconfigSliderRounds().setValue(rounds));
        }
        click(window, Setup.SETUP_FORWARD);
        for (int p = 0; p < 2; p++) {
            if (p == 1)
                click(window, Setup.SETUP_PLAYERCONFIG_FRACTION_OTTOMANS);
            int[] units = p == 0 ? units_1 : units_2;
            for (int i = 0; i < units.length; i++)
                click((GUIButton) buttons(window, Setup.SETUP_PLAYERCONFIG_UNIT_REGIMENT).get(units[i]), 5, 5,
                        MouseEvent.BUTTON1);
            click(window, Setup.SETUP_FORWARD);
        }
        return window.game;
    }
}
