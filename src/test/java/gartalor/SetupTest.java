/*
 * Exercises the setup screens through their buttons. The game page (map, goal, budget sliders)
 * comes first, then one player page per player (name, fraction, heraldry, unit grid, army slots),
 * each reached by forward and left by back. Buttons are fetched by id: the raw ids 0, 203 and 204
 * are the heraldry buttons, the unit grid and the army slots. Labels are found by their exact
 * coordinates. After each test, leave pushes forward until the game starts, adding unit 0 to an
 * empty army so forward is taken, then returns to the main menu.
 */
package gartalor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.function.Predicate;

import javax.swing.JSlider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SetupTest {
    static GameWindow w;

    @BeforeAll
    static void start() throws Exception {
        w = GameDriver.start();
    }

    @AfterEach
    void leave() throws Exception {
        // Up to five forward clicks. A showing unit grid means a player page, where an empty army
        // would hold forward back, so unit 0 is added first.
        for (int i = 0; i < 5 && w.status == GameWindow.STATUS_SETUP; i++) {
            if (!b(203).isEmpty() && army() == 0)
                unit(0);
            GameDriver.click(w, Setup.SETUP_FORWARD);
        }
        if (w.status == GameWindow.STATUS_GAME) {
            GameDriver.click(w, InfoPanel.INFO_BUTTON_MENU);
            GameDriver.click(w, MenuDialog.MENU_MAIN_MENU);
        }
        // Every test must hand the next one a window in the main menu.
        assertEquals(GameWindow.STATUS_MENU, w.status);
    }

    /**
     * Showing buttons with the id, in component-tree order; indexes passed to click and unit
     * follow that order.
     */
    static ArrayList<GUIButton> b(int id) {
        return GameDriver.buttons(w, id);
    }

    static void click(GUIButton b) throws Exception {
        GameDriver.click(b, 5, 5, MouseEvent.BUTTON1);
    }

    static void click(int id, int index) throws Exception {
        click(b(id).get(index));
    }

    static void unit(int index) throws Exception {
        click(Setup.SETUP_PLAYERCONFIG_UNIT_REGIMENT, index);
    }

    static void forward() throws Exception {
        GameDriver.click(w, Setup.SETUP_FORWARD);
    }

    static void back() throws Exception {
        // Several back buttons can match the id; the last one in tree order is clicked.
        ArrayList<GUIButton> back = b(Setup.SETUP_BACK);
        click(back.get(back.size() - 1));
    }

    static int army() {
        // Army slots whose resource id ends in _dummy count as empty; for example, two placed
        // units give 2.
        return (int) b(204).stream().filter(x -> !x.getResourceIDPlain().endsWith("_dummy")).count();
    }

    /**
     * Depth-first search for the first showing instance that passes p. A container that is not
     * showing is still searched, so a showing descendant can match.
     */
    static <T> T find(Container root, Class<T> c, Predicate<T> p) {
        for (Component x : root.getComponents()) {
            if (c.isInstance(x) && x.isShowing() && p.test(c.cast(x)))
                return c.cast(x);
            T t = x instanceof Container ? find((Container) x, c, p) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    static String text(int x, int y) {
        // Throws NullPointerException when no showing label sits exactly at (x, y).
        return find(w, GUILabel.class, l -> l.getXCoord() == x && l.getYCoord() == y).getText();
    }

    static int points() {
        // The remaining budget is the label at (381, 430), parsed as a plain integer.
        return Integer.parseInt(text(381, 430));
    }

    static GUITextField name() {
        return find(w, GUITextField.class, f -> true);
    }

    static void set(GUISlider s, int value) throws Exception {
        GameDriver.onEventThread(() -> s.setValue(value));
    }

    static boolean active(GUISlider s) {
        // The GUISlider wraps a JSlider as its first child, whose enabled state tells whether the
        // setting applies.
        return ((JSlider) s.getComponent(0)).isEnabled();
    }

    static boolean offers(GUISlider s, int[] v) throws Exception {
        // The JSlider's maximum must be one less than the number of offered values, and each value
        // set must read back unchanged. The slider's own value is restored afterwards, all inside
        // one event-thread task.
        boolean[] ok = {((JSlider) s.getComponent(0)).getMaximum() == v.length - 1};
        int keep = s.getValue();
        GameDriver.onEventThread(() -> {
            for (int x : v) {
                s.setValue(x);
                ok[0] &= s.getValue() == x;
            }
            s.setValue(keep);
        });
        return ok[0];
    }

    static void newGame() throws Exception {
        GameDriver.click(w, MainMenu.MENU_BUTTON_NEWGAME);
    }

    /** A game on a big map with last man standing; the budget slider per map size. */
    @Test
    void bigMapLastManStanding() throws Exception {
        newGame();
        Setup s = w.getSetup();
        GUISlider points = s.getGameconfigSliderArmyPoints();
        // The default map is index 0, whose budget starts at 2500; map 1 raises it to 3500 and
        // offers the big-map list.
        assertEquals(2500, points.getValue());
        assertTrue(offers(points, Setup.SETUP_GAMECONFIG_ARRAY_POINTS_SMALL));
        assertFalse(active(s.getGameconfigSliderRounds()));
        click(Setup.SETUP_GAMECONFIG_MAP, 1);
        assertEquals(3500, points.getValue());
        assertTrue(offers(points, Setup.SETUP_GAMECONFIG_ARRAY_POINTS_BIG));
        click(Setup.SETUP_GAMECONFIG_MAP, 0);
        assertEquals(2500, points.getValue());
        click(Setup.SETUP_GAMECONFIG_MAP, 1);
        GameDriver.click(w, Setup.SETUP_GAMECONFIG_GOAL_ROUNDS);
        assertTrue(active(s.getGameconfigSliderRounds()));
        GameDriver.click(w, Setup.SETUP_GAMECONFIG_GOAL_LASTMAN);
        assertFalse(active(s.getGameconfigSliderRounds()));
        forward();
        unit(0);
        forward();
        unit(1);
        forward();
        // The last two entries match no round limit and the 3500 budget; the chosen map button
        // carries "big".
        assertArrayEquals(new int[] {2, 1, Setup.SETUP_GAMECONFIG_GOAL_LASTMAN, 0, 3500}, w.game.getGameConfig());
        assertEquals("big", s.getMapButtonGroup().getSelectedButton().getAuxiliaryDataString1());
    }

    /** A unit is refused once the budget is spent. */
    @Test
    void unitRefusedOnceBudgetSpent() throws Exception {
        newGame();
        forward();
        // Unit 6 costs 400, so seven clicks on a 2500 budget place six (2400) and leave 100. Unit
        // 0 at 180 is then refused.
        for (int i = 0; i < 7; i++)
            unit(6);
        assertEquals(6, army());
        assertEquals(100, points());
        unit(0);
        assertEquals(6, army());
        assertEquals(100, points());
    }

    /** The second player cannot take the first one's heraldry (changeHeraldries, setNextSelectedButton). */
    @Test
    void secondPlayerCannotTakeFirstHeraldry() throws Exception {
        newGame();
        forward();
        // Player 1 takes the fifth heraldry (index 4), which becomes icon_heraldry_s5.
        click(0, 4);
        unit(0);
        forward();
        ArrayList<GUIButton> h = b(0);
        // On player 2's page that heraldry is inactive, the first one is selected, and a click on
        // it selects nothing.
        assertFalse(h.get(4).isActive());
        assertTrue(h.get(0).isSelected());
        click(h.get(4));
        assertFalse(h.get(4).isSelected());
        click(h.get(3));
        click(Setup.SETUP_PLAYERCONFIG_FRACTION_OTTOMANS, 0);
        // Under the other fraction every heraldry is free; switching back blocks index 4 again and
        // keeps index 3 selected.
        assertTrue(h.stream().allMatch(GUIButton::isActive));
        click(Setup.SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE, 0);
        assertFalse(h.get(4).isActive());
        assertTrue(h.get(3).isSelected());
        unit(0);
        forward();
        assertEquals("icon_heraldry_s5", w.game.getPlayer(0).getHeraldryResourceID());
        assertEquals("icon_heraldry_s4", w.game.getPlayer(1).getHeraldryResourceID());
    }

    /** Back and forward keep the game settings and each player's entries. */
    @Test
    void backAndForwardKeepEntries() throws Exception {
        newGame();
        Setup s = w.getSetup();
        // Big map, a 25-round limit and a 4000 budget, which must all survive two backs and two
        // forwards.
        click(Setup.SETUP_GAMECONFIG_MAP, 1);
        GameDriver.click(w, Setup.SETUP_GAMECONFIG_GOAL_ROUNDS);
        set(s.getGameconfigSliderRounds(), 25);
        set(s.getGameconfigSliderArmyPoints(), 4000);
        forward();
        // Setting the text directly stands in for typing; it runs on the event thread like every
        // change to Swing state here.
        GameDriver.onEventThread(() -> name().setText("Anna"));
        click(Setup.SETUP_PLAYERCONFIG_FRACTION_OTTOMANS, 0);
        click(0, 2);
        unit(0);
        unit(1);
        forward();
        GameDriver.onEventThread(() -> name().setText("Bert"));
        unit(3);
        // Back from player 2's page must show player 1's entries unchanged, then back again the
        // game page.
        back();
        assertPlayerOneKept();
        back();
        assertTrue(s.getMapButtonGroup().getButton(1).isSelected());
        assertTrue(b(Setup.SETUP_GAMECONFIG_GOAL_ROUNDS).get(0).isSelected());
        assertTrue(active(s.getGameconfigSliderRounds()));
        assertEquals(25, s.getGameconfigSliderRounds().getValue());
        assertEquals(4000, s.getGameconfigSliderArmyPoints().getValue());
        forward();
        assertPlayerOneKept();
        forward();
        // Player 2's name and its one unit are also kept across the round trip.
        assertEquals("Bert", name().getText());
        assertEquals(1, army());
        forward();
        Game g = w.game;
        assertArrayEquals(new int[] {2, 1, Setup.SETUP_GAMECONFIG_GOAL_ROUNDS, 25, 4000}, g.getGameConfig());
        assertEquals("Anna", g.getPlayer(0).getName());
        assertEquals(Setup.SETUP_PLAYERCONFIG_FRACTION_OTTOMANS, g.getPlayer(0).getFraction());
        assertEquals("icon_heraldry_o3", g.getPlayer(0).getHeraldryResourceID());
        assertEquals(2, g.getPlayer(0).getArmy().size());
        assertEquals("Bert", g.getPlayer(1).getName());
    }

    static void assertPlayerOneKept() {
        assertEquals("Anna", name().getText());
        assertTrue(b(Setup.SETUP_PLAYERCONFIG_FRACTION_OTTOMANS).get(0).isSelected());
        assertTrue(b(0).get(2).isSelected());
        assertEquals("unit_o_azap_setup", b(203).get(0).getResourceIDPlain());
        assertEquals(2, army());
        // The two Ottoman units placed on player 1's page cost 580 together, from the 4000 budget.
        assertEquals(4000 - 180 - 400, points());
    }

    /** The cost is charged, an exact fit is taken, an army click refunds, clear army and a lower budget. */
    @Test
    void budgetChargedRefundedAndCleared() throws Exception {
        newGame();
        forward();
        assertEquals(2500, points());
        unit(0);
        unit(6);
        // Unit 0 costs 180 and unit 6 costs 400, so 2500 − 580 = 1920.
        assertEquals(2500 - 180 - 400, points());
        click(204, 0);
        // Clicking slot 0 removes unit 0 and refunds 180 (2100); the unit 6 behind it moves into
        // slot 0.
        assertEquals(2100, points());
        assertEquals("unit_s_reisige_setup", b(204).get(0).getResourceIDPlain());
        for (int i = 0; i < 5; i++)
            unit(6);
        // Five more units at 400 each leave 2100 − 2000 = 100.
        assertEquals(100, points());
        click(204, 0);
        // Removing one unit 6 gives back 400 (500); unit 7 costs exactly 500 and is still taken,
        // leaving 0.
        unit(7);
        assertEquals(0, points());
        assertEquals(6, army());
        back();
        set(w.getSetup().getGameconfigSliderArmyPoints(), 1000);
        forward();
        // Lowering the budget to 1000 leaves two units and 200 points on the player page.
        assertEquals(2, army());
        assertEquals(200, points());
        GameDriver.click(w, Setup.SETUP_PLAYERCONFIG_CLEAR_ARMY);
        assertEquals(0, army());
        // Clearing refunds everything: no units and the full 1000.
        assertEquals(1000, points());
    }

    /** An army holds at most 15 units and one leader. */
    @Test
    void fifteenUnitsAndOneLeader() throws Exception {
        newGame();
        set(w.getSetup().getGameconfigSliderArmyPoints(), 3500);
        forward();
        unit(7);
        // The second unit 7 is refused although 3000 would still pay for it.
        unit(7);
        assertEquals(1, army());
        assertEquals(3000, points());
        for (int i = 0; i < 15; i++)
            unit(0);
        assertEquals(15, army());
        assertEquals(3000 - 14 * 180, points());
    }

    /** Fraction buttons reload units and heraldries, one fraction an army, forward only with a unit; no text is cut. */
    @Test
    void oneFractionAndForwardWithUnit() throws Exception {
        newGame();
        forward();
        assertTrue(BattlefieldTest.whole(w));
        assertEquals("unit_s_freiknecht_setup", b(203).get(0).getResourceIDPlain());
        assertEquals("icon_heraldry_s1_setup", b(0).get(0).getResourceIDPlain());
        unit(0);
        click(Setup.SETUP_PLAYERCONFIG_FRACTION_OTTOMANS, 0);
        assertEquals("unit_o_azap_setup", b(203).get(0).getResourceIDPlain());
        assertEquals("icon_heraldry_o1_setup", b(0).get(0).getResourceIDPlain());
        assertEquals(UnitPool.newOttomansArmy().size(),
                b(203).stream().filter(x -> !x.getResourceIDPlain().endsWith("_dummy")).count());
        unit(1);
        assertEquals(1, army());
        // 2500 − 180 = 2320 for Ottoman unit 1.
        assertEquals(2320, points());
        GameDriver.click(w, Setup.SETUP_PLAYERCONFIG_CLEAR_ARMY);
        // Forward with an empty army keeps player 1's page, so the default name stays "Spieler 1".
        forward();
        assertEquals("Spieler 1", name().getText());
        unit(1);
        assertEquals(1, army());
        forward();
        assertEquals("Spieler 2", name().getText());
    }

    /** The pointer over a unit shows its details, leaving a slot clears them, an army click shows the unit that slides in; ambush range one lower, artillery one man. */
    @Test
    void pointerOverUnitShowsDetails() throws Exception {
        newGame();
        forward();
        ArrayList pool = UnitPool.newSoldknechtArmy();
        // Pool order matches the grid order of button 203, so grid index i shows pool unit i.
        for (int i = 0; i < pool.size(); i++) {
            Unit u = (Unit) pool.get(i);
            GameDriver.mouse(b(203).get(i), MouseEvent.MOUSE_ENTERED, 5, 5, MouseEvent.NOBUTTON);
            assertEquals(u.getName(), text(600, 293));
            assertEquals(u.hasAmbush(), text(600, 345).endsWith(", Hinterhalt"));
            assertEquals(u.isLeader(), text(600, 345).contains(", Anf\u00fchrer"));
            // The shown range is one lower for units with ambush; for example, range 3 with ambush
            // shows "2".
            assertEquals(Integer.toString(u.getAttackRange() - (u.hasAmbush() ? 1 : 0)), text(860, 431));
            // Type 6 shows "1" as its men, whatever getMen returns.
            assertEquals(u.getType() == 6 ? "1" : Integer.toString(u.getMen()), text(800, 471));
            GameDriver.mouse(b(203).get(i), MouseEvent.MOUSE_EXITED, 5, 5, MouseEvent.NOBUTTON);
            assertEquals("", text(600, 293));
        }
        unit(0);
        unit(pool.size() - 1);
        GameDriver.mouse(b(204).get(0), MouseEvent.MOUSE_ENTERED, 5, 5, MouseEvent.NOBUTTON);
        // With the pointer already over slot 0, the click removes unit 0, and the last unit, which
        // slides in, is shown at once.
        click(204, 0);
        assertEquals(((Unit) pool.get(pool.size() - 1)).getName(), text(600, 293));
        assertEquals("1", text(800, 471));
        // With the slot now empty, a second click clears the details.
        click(204, 0);
        assertEquals("", text(600, 293));
    }
}
