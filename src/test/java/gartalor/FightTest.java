/*
 * Drives fights through the shared game window. armies builds a battle with one unit per side and
 * moves both units onto chosen hexagons. attack right-clicks the attacker, left-clicks the framed
 * target, presses a fight-panel button and keeps pressing OK until the panel closes. Outcomes are
 * read from the units and from the death labels the fight panel places on the map panel. The rules
 * test calls Fight directly, without the window.
 */
package gartalor;

import static gartalor.FightPanel.*;
import static gartalor.GameDriver.*;
import static gartalor.InfoPanel.*;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON3;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class FightTest {
    static GameWindow w;
    /**
     * Set only by armies, so it stays null in tests such as rules that build no battle; back
     * leaves a battle only when one exists.
     */
    Game g;

    @BeforeAll
    static void open() throws Exception {
        w = GameDriver.start();
    }

    @AfterEach
    void back() throws Exception {
        if (g != null)
            BattlefieldTest.leave(w);
    }

    Hexagon hex(int r, int c) {
        return g.getHexagonByRowColumn(r, c);
    }

    /**
     * p0 and p1 index each side's unit grid, and battle uses map 0 with round limit 0 (last man
     * standing). Each army's first unit is placed, the attacker at index 0 and the defender at 1.
     */
    Unit[] armies(int p0, int p1, int r0, int c0, int r1, int c1) throws Exception {
        g = battle(w, 0, 0, new int[] {p0}, new int[] {p1});
        Unit[] u = {(Unit) g.getPlayer(0).getArmy().get(0), (Unit) g.getPlayer(1).getArmy().get(0)};
        put(u[0], r0, c0);
        put(u[1], r1, c1);
        return u;
    }

    void put(Unit u, int r, int c) throws Exception {
        onEventThread(() -> u.moveTo(hex(r, c)));
    }

    void attack(Unit a, Hexagon target, int button) throws Exception {
        // The right-click selects the attacker; status 1 on the target is the framed, attackable
        // state that the trebuchet test also expects.
        clickHex(g, a.getHexagon(), BUTTON3);
        assertEquals(1, target.getStatus());
        clickHex(g, target, BUTTON1);
        assertEquals(a.hasAmbush(), !buttons(w, FIGHT_AMBUSH).isEmpty());
        click(w, button);
        // At most 500 OK clicks 20 ms apart, about ten seconds, for the fight to run through.
        for (int i = 0; i < 500 && !buttons(w, FIGHT_OK).isEmpty(); i++) {
            click(w, FIGHT_OK);
            Thread.sleep(20);
        }
    }

    /** The deaths the fight panel reports for the side whose values lie x pixels into the dialog. */
    int deaths(int x) {
        FightPanel f = g.getFightPanel();
        // The death labels are direct children of the map panel, matched by exact position: 301
        // pixels down, with x = 121 for the attacker's column or 325 for the defender's, as melee
        // reads them.
        for (java.awt.Component c : g.getMapPanel().getComponents())
            if (c instanceof GUILabel && ((GUILabel) c).getXCoord() == f.getDialogXOffset() + x
                    && ((GUILabel) c).getYCoord() == f.getDialogYOffset() + 301)
                return Integer.parseInt(((GUILabel) c).getText());
        throw new AssertionError("no deaths label");
    }

    /** A melee attack takes the men the fight reports; the attacker may neither move nor attack again that turn. */
    @Test
    void melee() throws Exception {
        // Adjacent hexagons (3, 3) and (3, 4); both units start with 40 men, as the next asserts
        // rely on.
        Unit[] u = armies(1, 0, 3, 3, 3, 4);
        attack(u[0], hex(3, 4), FIGHT_ATTACK);
        assertEquals(40 - deaths(121), u[0].getMen());
        assertEquals(40 - deaths(325), u[1].getMen());
        for (Unit x : u)
            assertTrue(x.isKilled() == (x.getMen() == 0));
        assertFalse(u[0].isMoveAllowed() || u[0].isAttackAllowed());
        clickHex(g, hex(3, 3), BUTTON3);
        assertTrue(BattlefieldTest.shows(g.getStatusPanel(), "Diese Einheit darf nicht mehr angreifen"));
    }

    /** A ranged attack hurts only the target. */
    @Test
    void ranged() throws Exception {
        // The attacker stands two hexagons from its target; its expected 20 men show that it took
        // no losses.
        Unit[] u = armies(3, 0, 3, 3, 3, 5);
        attack(u[0], hex(3, 5), FIGHT_ATTACK);
        assertEquals(20, u[0].getMen());
    }

    /** An ambush of a unit with ambush is never struck back. */
    @Test
    void ambush() throws Exception {
        Unit[] u = armies(5, 0, 3, 3, 3, 4);
        attack(u[0], hex(3, 4), FIGHT_AMBUSH);
        assertEquals(18, u[0].getMen());
    }

    /** A retreat closes the fight without losses, and the unit may still attack. */
    @Test
    void retreat() throws Exception {
        Unit[] u = armies(1, 0, 3, 3, 3, 4);
        attack(u[0], hex(3, 4), FIGHT_RETREAT);
        assertTrue(u[0].getMen() == 40 && u[1].getMen() == 40 && u[0].isAttackAllowed());
        click(w, INFO_BUTTON_END_TURN);
        assertSame(g.getPlayer(1), g.getCurrentPlayer());
    }

    /** Artillery shoots an empty building until it falls. */
    @Test
    void building() throws Exception {
        // The enemy is put far off at (0, 11). Each loop round attacks the farm at (8, 3) and ends
        // both players' turns so the artillery may attack again, for at most 60 rounds.
        Unit[] u = armies(8, 0, 7, 2, 0, 11);
        Building farm = hex(8, 3).getBuilding();
        for (int i = 0; i < 60 && !farm.isKilled(); i++) {
            attack(u[0], hex(8, 3), FIGHT_ATTACK);
            click(w, INFO_BUTTON_END_TURN);
            click(w, INFO_BUTTON_END_TURN);
        }
        assertTrue(farm.getHealth() == 0 && !hex(8, 3).hasBuilding());
    }

    /** A Trebuchet frames an enemy at distance 2 but not a neighbour. */
    @Test
    void trebuchet() throws Exception {
        Unit[] u = armies(9, 0, 3, 3, 3, 4);
        clickHex(g, hex(3, 3), BUTTON3);
        // A neighbour is not framed (status 0); after the enemy moves to distance 2, the attacker
        // is clicked twice before the target shows status 1.
        assertEquals(0, hex(3, 4).getStatus());
        put(u[1], 2, 5);
        clickHex(g, hex(3, 3), BUTTON3);
        clickHex(g, hex(3, 3), BUTTON3);
        assertEquals(1, hex(2, 5).getStatus());
    }

    /** Who strikes back, hits = saves + deaths, no side below zero, building damage, malfunction. */
    @Test
    void rules() {
        assertTrue(Fight.strikesBack(2, 1, 1, false));
        assertFalse(Fight.strikesBack(5, 1, 2, false) || Fight.strikesBack(3, 1, 1, true)
                || Fight.strikesBack(6, 1, 1, false) || Fight.strikesBack(1, 6, 1, false));
        Unit a = (Unit) UnitPool.newSoldknechtArmy().get(2), d = (Unit) UnitPool.newOttomansArmy().get(0);
        // With the attacker cut to one man, attacker rows may lose at most 1, and defender rows at
        // most 40.
        a.setMen(1);
        Fight f = new Fight(null);
        f.init(a, d, 1);
        for (int i = 0; i < 200; i++)
            for (int[] p : f.computeStrikes(false)) {
                assertEquals(p[2], p[3] + p[4]);
                assertTrue(p[4] >= 0 && p[4] <= (p[0] == FIGHT_ANIMATION_ATTACKER ? 1 : 40));
            }
        f.init((Unit) UnitPool.newSoldknechtArmy().get(8), BuildingPool.newFarm(), 2);
        // Against the farm, computeStrikes(true) yields one defender row with hits 5 and nothing
        // else.
        assertArrayEquals(new int[][] {{FIGHT_ANIMATION_DEFENDER, 5, 0, 0, 0}}, f.computeStrikes(true));
        assertArrayEquals(new int[] {5, 0, 5}, Fight.buildingStrike(3, 1.0, 2, 5));
        assertArrayEquals(new int[] {4, 0, 4}, Fight.strike(10, 1.0, 1, 0.0, 4));
    }
}
