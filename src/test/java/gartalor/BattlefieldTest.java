package gartalor;

import static gartalor.GameDriver.*;
import static gartalor.InfoPanel.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;

import javax.swing.JLabel;

import org.junit.jupiter.api.*;

class BattlefieldTest {
    static GameWindow w;
    Game g;

    @BeforeAll
    static void open() throws Exception {
        w = GameDriver.start();
    }

    @AfterEach
    void back() throws Exception {
        leave(w);
    }

    static void leave(GameWindow w) throws Exception {
        if (!buttons(w, StatisticDialog.STATISTIC_MAIN_MENU).isEmpty())
            click(w, StatisticDialog.STATISTIC_MAIN_MENU);
        else {
            click(w, INFO_BUTTON_MENU);
            click(w, MenuDialog.MENU_MAIN_MENU);
        }
    }

    static boolean shows(Container c, String text) {
        for (Component k : c.getComponents())
            if (k instanceof JLabel && k.isShowing() && text.equals(((JLabel) k).getText())
                    || k instanceof Container && shows((Container) k, text))
                return true;
        return false;
    }

    /** @return false if a showing label is too narrow for its text (Swing cuts it to "..."). */
    static boolean whole(Container c) {
        for (Component k : c.getComponents())
            if (k instanceof JLabel && k.isShowing() && k.getPreferredSize().width > k.getWidth()
                    || k instanceof Container && !whole((Container) k))
                return false;
        return true;
    }

    Hexagon hex(int r, int c) {
        return g.getHexagonByRowColumn(r, c);
    }

    Hexagon at(int i) {
        return hex(i / 12, i % 12);
    }

    Unit unit(int p, int i) {
        return (Unit) g.getPlayer(p).getArmy().get(i);
    }

    void put(Unit u, int r, int c) throws Exception {
        onEventThread(() -> u.moveTo(hex(r, c)));
    }

    Hexagon inRange(int distance, Hexagon from) {
        for (int i = 0; i < 108; i++)
            if (at(i).isInRange() && at(i).distanceTo(from) == distance)
                return at(i);
        return null;
    }

    String titleAt(Hexagon h, int x, int y) throws Exception {
        mouse(g.getMapPanel(), MOUSE_MOVED, h.getXCoord() + x, h.getYCoord() + y, 0);
        return w.getTitle();
    }

    /** The battle opens with both armies on their edges and the buildings placed; a restart may draw every start hexagon, the last one (8,1) too. */
    @Test
    void opens() throws Exception {
        g = battle(w, 0, 0, new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[] {0, 1, 2, 3, 4, 5});
        int buildings = 0;
        for (int i = 0; i < 108; i++)
            if (at(i).hasBuilding() && at(i).getBuilding().isShowing())
                buildings++;
        assertEquals(10, buildings);
        for (int p = 0; p < 2; p++)
            for (Object u : g.getPlayer(p).getArmy()) {
                Hexagon h = ((Unit) u).getHexagon();
                assertTrue(((Unit) u).isShowing() && h.getUnit() == u && h.isPassableTerrain());
                assertTrue(p == 0 ? h.getColumn() < 2 : h.getColumn() > 9);
            }
        for (int i = 0; i < 20 && !hex(8, 1).hasUnit(); i++) {
            click(w, INFO_BUTTON_MENU);
            click(w, MenuDialog.MENU_RESTART);
        }
        assertTrue(hex(8, 1).hasUnit());
    }

    /** Clicks show the details of a unit, a building and the terrain; a unit on its camp shows the raised movement in the bonus colour; no text is cut. */
    @Test
    void details() throws Exception {
        g = battle(w, 0, 0, new int[] {0}, new int[] {0});
        put(unit(0, 0), 4, 2);
        String[] names = {"Azaps", "Burg", "Fluss", "Freiknechte"};
        Hexagon[] at = {unit(1, 0).getHexagon(), hex(4, 7), hex(3, 6), unit(0, 0).getHexagon()};
        for (int i = 0; i < 4; i++) {
            clickHex(g, at[i], BUTTON1);
            assertTrue(shows(g.getInfoPanel(), names[i]) && whole(g.getInfoPanel()));
            assertEquals(i == 3, !buttons(w, INFO_BUTTON_MARCH).isEmpty());
        }
        GUILabel movement = SetupTest.find(g.getInfoPanel(), GUILabel.class, l -> l.getXCoord() == 58 && l.getYCoord() == 440);
        assertEquals("4", movement.getText());
        assertEquals(Globals.getBonusColor(1), movement.getForeground());
    }

    /** A unit moves within its range and not twice a turn; the next unit moves after it; a middle click cancels the move. */
    @Test
    void move() throws Exception {
        g = battle(w, 0, 0, new int[] {0, 1}, new int[] {0});
        for (int i = 0; i < 2; i++) {
            Unit u = unit(0, i);
            Hexagon from = u.getHexagon();
            clickHex(g, from, BUTTON1);
            assertNull(inRange(u.getMoveRange() + 1, from));
            Hexagon to = inRange(u.getMoveRange(), from);
            clickHex(g, to, BUTTON2);
            assertFalse(to.isInRange());
            clickHex(g, from, BUTTON1);
            clickHex(g, to, BUTTON1);
            assertTrue(u.getHexagon() == to && to.getUnit() == u && !from.hasUnit() && buttons(w, INFO_BUTTON_MARCH).isEmpty());
            clickHex(g, to, BUTTON1);
            assertTrue(shows(g.getStatusPanel(), "Diese Einheit darf nicht mehr ziehen"));
        }
    }

    /** Marching adds a step to the selected unit and uses up its attack; it fails near an enemy. */
    @Test
    void march() throws Exception {
        g = battle(w, 0, 0, new int[] {0, 1}, new int[] {0});
        Unit u = unit(0, 0);
        put(u, 6, 2);
        put(unit(0, 1), 0, 2);
        for (Hexagon h : new Hexagon[] {hex(3, 3), hex(0, 2), hex(6, 2)})
            clickHex(g, h, BUTTON1);
        assertNull(inRange(4, hex(6, 2)));
        click(w, INFO_BUTTON_MARCH);
        clickHex(g, inRange(4, hex(6, 2)), BUTTON1);
        assertTrue(u.getHexagon().distanceTo(hex(6, 2)) == 4 && !u.isAttackAllowed());
        clickHex(g, hex(0, 2), BUTTON1);
        assertNull(inRange(3, hex(0, 2)));
        click(w, INFO_BUTTON_END_TURN);
        click(w, INFO_BUTTON_END_TURN);
        put(u, 6, 2);
        put(unit(1, 0), 6, 4);
        clickHex(g, hex(6, 2), BUTTON1);
        click(w, INFO_BUTTON_MARCH);
        assertTrue(shows(g.getStatusPanel(), "Marschieren ist nicht m\u00f6glich!"));
        assertTrue(inRange(1, hex(6, 2)) == null && u.isAttackAllowed());
    }

    /** Ending the turn passes to the other player, then to the next round. */
    @Test
    void turns() throws Exception {
        g = battle(w, 0, 5, new int[] {0}, new int[] {0});
        click(w, INFO_BUTTON_END_TURN);
        assertSame(g.getPlayer(1), g.getCurrentPlayer());
        click(w, INFO_BUTTON_END_TURN);
        assertSame(g.getPlayer(0), g.getCurrentPlayer());
        assertTrue(shows(g.getStatusPanel(), "Runde 2 von 5"));
    }

    /** DistanceTo counts the steps between neighbours of getDeltaRowColumn; the move range stops at impassable terrain and units, and admits buildings the unit may enter. */
    @Test
    void moveRange() throws Exception {
        g = battle(w, 0, 0, new int[] {1, 5}, new int[] {0});
        for (int a = 0; a < 108; a++)
            for (int b = 0; b < 108; b++) {
                int d = at(a).distanceTo(at(b)), closer = 0;
                assertEquals(a == b, d == 0);
                for (int dir = 1; dir <= 6; dir++) {
                    int[] n = g.getDeltaRowColumn(a / 12, a % 12, dir);
                    int r = a / 12 + n[0], c = a % 12 + n[1];
                    if (r < 0 || r > 8 || c < 0 || c > 11)
                        continue;
                    int dn = hex(r, c).distanceTo(at(b));
                    assertTrue(Math.abs(dn - d) <= 1 && (r * 12 + c != b || d == 1));
                    closer += dn == d - 1 ? 1 : 0;
                }
                assertTrue(d == 0 || closer > 0);
            }
        put(unit(0, 0), 5, 7);
        put(unit(0, 1), 4, 3);
        put(unit(1, 0), 5, 3);
        clickHex(g, hex(4, 3), BUTTON1);
        for (int i = 0; i < 108; i++)
            if (at(i).isInRange())
                assertTrue(at(i).isPassable() && at(i).distanceTo(hex(4, 3)) <= 4);
        assertTrue(hex(4, 2).isInRange());
        assertFalse(hex(6, 3).isInRange() || hex(3, 7).isInRange() || hex(5, 3).isInRange());
        clickHex(g, hex(5, 7), BUTTON1);
        assertTrue(hex(4, 7).isInRange() && !hex(4, 9).isInRange());
    }

    /** The title shows row,column of the hexagon under the pointer (corners by transparency), else the version. */
    @Test
    void title() throws Exception {
        g = battle(w, 0, 0, new int[] {0}, new int[] {0});
        assertEquals(w.getVersion(), titleAt(hex(0, 0), -10, -10));
        for (int[] k : new int[][] {{3, 3, 6}, {57, 3, 2}, {3, 50, 5}, {57, 50, 3}}) {
            int[] d = g.getDeltaRowColumn(4, 3, k[2]);
            assertEquals((4 + d[0]) + "," + (3 + d[1]), titleAt(hex(4, 3), k[0], k[1]));
        }
        assertEquals("4,3", titleAt(hex(4, 3), 30, 3));
    }
}
