/*
 * Drives whole battles through the real window with the GameDriver click and key helpers, and
 * checks how a battle pauses, restarts and ends. One GameWindow serves the whole class. Before
 * each test any running game is closed, the Escape lock released, the main menu shown and
 * exit_status reset to -1, so each test starts from the menu and can see whether Escape asked to
 * quit. assertRestarted states what a fresh battle must look like. approach and attack let a test
 * fight only by simulated mouse clicks.
 */
package gartalor;

import static gartalor.GameDriver.*;
import static gartalor.InfoPanel.*;
import static gartalor.MenuDialog.*;
import static gartalor.StatisticDialog.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BattleEndTest {
    static GameWindow w;

    @BeforeAll
    static void open() throws Exception {
        w = start();
    }

    @AfterAll
    static void close() {
        ScreensTest.close(w);
    }

    @BeforeEach
    void toMainMenu() throws Exception {
        // Only when a game exists; the changes run on the event thread because they alter Swing
        // components.
        if (w.game != null)
            onEventThread(() -> {
                // A test may end while an ending dialog has Escape locked, and the lock would
                // otherwise carry into the next test.
                w.lockEscapeKey(false);
                w.closeGame();
                w.runMainMenu();
            });
        // -1 means no exit was requested; roundEndingThenMainMenu expects 0 only after Escape in
        // the main menu.
        exit_status = -1;
    }

    static List<Hexagon> hexagons(Game g) {
        // Keeps only the Hexagon children of the map panel, in component order, and skips any
        // other component placed on it.
        return Arrays.stream(g.getMapPanel().getComponents()).filter(Hexagon.class::isInstance).map(Hexagon.class::cast).toList();
    }

    static void assertRestarted(Game g) {
        for (int p = 0; p < 2; p++)
            for (Object o : g.getPlayer(p).getArmy()) {
                Unit u = (Unit) o;
                assertTrue(!u.isKilled() && u.isMoveAllowed() && u.isAttackAllowed());
                assertEquals(u.getInitialMen(), u.getMen());
                // The unit and its hexagon must point at each other, and the unit must be a child
                // component of that hexagon.
                assertSame(u, u.getHexagon().getUnit());
                assertSame(u.getHexagon(), u.getParent());
                // Player 0 must stand within two columns of column 0. For player 1 the bound is
                // 11, so a column of 9 or more passes: with column 10, |11 - 10| = 1 < 3.
                assertTrue(Math.abs(11 * p - u.getHexagon().getColumn()) < 3);
            }
        assertEquals(1, g.getCurrentRound());
        assertSame(g.getPlayer(0), g.getCurrentPlayer());
        assertFalse(g.isAnyDialogOpen() || w.lock_escape);
    }

    /** The menu opens from the info panel, blocks the map and the info panel, and resume closes it. */
    @Test
    void menuOpensAndResumes() throws Exception {
        Game g = battle(w, 0, 5, new int[] {0}, new int[] {0});
        Hexagon hex = ((Unit) g.getPlayer(0).getArmy().get(0)).getHexagon();
        click(w, INFO_BUTTON_MENU);
        // While the menu is open, the hexagon click and the end-turn click below must do nothing:
        // no move starts and player 0 keeps the turn.
        assertTrue(g.isAnyDialogOpen());
        clickHex(g, hex, BUTTON1);
        click(w, INFO_BUTTON_END_TURN);
        assertEquals(Game.MOVE_STATUS_NONE, g.getMoveStatus());
        assertSame(g.getPlayer(0), g.getCurrentPlayer());
        click(w, MENU_RESUME);
        assertFalse(g.isAnyDialogOpen());
        // After resuming, the same click selects the unit for moving, which shows that only the
        // dialog blocked it.
        clickHex(g, hex, BUTTON1);
        assertEquals(Game.MOVE_STATUS_MOVING, g.getMoveStatus());
    }

    /** Restart mid-battle keeps the settings, places the armies anew, also where enemies stood, restores the buildings and starts round 1. */
    @Test
    void restartMidBattle() throws Exception {
        Game g = battle(w, 0, 5, new int[] {0, 1, 0}, new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        Unit u = (Unit) g.getPlayer(0).getArmy().get(0);
        clickHex(g, u.getHexagon(), BUTTON1);
        // After the selection, any hexagon marked in range is a legal target, so the first one
        // found is used.
        Hexagon dest = hexagons(g).stream().filter(Hexagon::isInRange).findFirst().get();
        clickHex(g, dest, BUTTON1);
        assertSame(dest, u.getHexagon());
        click(w, INFO_BUTTON_END_TURN);
        // Two end-turn clicks pass the turn to player 1 and back, which moves the battle on to
        // round 2 before the restart.
        click(w, INFO_BUTTON_END_TURN);
        Building b = hexagons(g).stream().filter(Hexagon::hasBuilding).findFirst().get().getBuilding();
        Hexagon site = b.getHexagon();
        // Damage equal to the building's full health destroys it.
        onEventThread(() -> b.decrementHealth(b.getHealth()));
        for (Object e : g.getPlayer(1).getArmy()) {
            // The hexagon is searched again for each enemy because the previous move filled one.
            // Columns 0 and 1 are player 0's start zone, so the restart has to place armies where
            // enemies now stand.
            Hexagon start = hexagons(g).stream().filter(h -> h.getColumn() < 2 && h.isPassableTerrain() && !h.hasUnit()).findFirst().get();
            onEventThread(() -> ((Unit) e).moveTo(start));
        }
        assertTrue(b.isKilled());
        click(w, INFO_BUTTON_MENU);
        click(w, MENU_RESTART);
        assertRestarted(g);
        // The second argument given to battle, 5, must survive the restart as getGameConfig()[3].
        assertEquals(5, g.getGameConfig()[3]);
        assertEquals(b.getInitialHealth(), b.getHealth());
        // The building must be back on its own hexagon both as that hexagon's building and as its
        // child component.
        assertTrue(!b.isKilled() && site.getBuilding() == b && b.getParent() == site);
    }

    /** The rules open from the battle and lead back to it. */
    @Test
    void rulesFromBattleAndBack() throws Exception {
        Game g = battle(w, 0, 5, new int[] {0}, new int[] {0});
        click(w, INFO_BUTTON_MENU);
        click(w, MENU_RULES);
        assertEquals(GameWindow.STATUS_RULES, w.status);
        assertFalse(g.getMapPanel().isShowing());
        click(w, Rules.RULES_BUTTON_BACK);
        assertEquals(GameWindow.STATUS_GAME, w.status);
        assertTrue(g.getMapPanel().isShowing());
        assertFalse(g.isAnyDialogOpen());
    }

    /** Leaving to the main menu, then a second game on a fresh setup. */
    @Test
    void mainMenuThenSecondGame() throws Exception {
        Game first = battle(w, 0, 5, new int[] {0}, new int[] {0});
        Setup setup = w.getSetup();
        click(w, INFO_BUTTON_MENU);
        click(w, MENU_MAIN_MENU);
        assertEquals(GameWindow.STATUS_MENU, w.status);
        assertFalse(first.getMapPanel().isShowing());
        Game second = battle(w, 1, 0, new int[] {1}, new int[] {1});
        assertNotSame(first, second);
        assertNotSame(setup, w.getSetup());
        clickHex(second, ((Unit) second.getPlayer(0).getArmy().get(0)).getHexagon(), BUTTON1);
        assertEquals(Game.MOVE_STATUS_MOVING, second.getMoveStatus());
    }

    /** The round ending after the last round locks Escape; its main menu button leaves the battle. */
    @Test
    void roundEndingThenMainMenu() throws Exception {
        Game g = battle(w, 0, 5, new int[] {0}, new int[] {0});
        // With the second argument 5 and two players, ten end-turn clicks finish 5 rounds: after
        // nine no dialog shows, and the tenth opens the round ending.
        for (int i = 0; i < 9; i++)
            click(w, INFO_BUTTON_END_TURN);
        assertFalse(g.isAnyDialogOpen());
        click(w, INFO_BUTTON_END_TURN);
        assertTrue(ScreensTest.shows(w, "Die letzte Runde ist gespielt."));
        assertTrue(ScreensTest.shows(w, g.getPlayer(1).getName() + " hat gesiegt!"));
        key(w, KeyEvent.VK_ESCAPE);
        // Escape is locked while the ending shows, so it must not set exit_status.
        assertEquals(-1, exit_status);
        click(w, STATISTIC_MAIN_MENU);
        assertEquals(GameWindow.STATUS_MENU, w.status);
        assertFalse(g.getMapPanel().isShowing());
        key(w, KeyEvent.VK_ESCAPE);
        // Back in the main menu Escape is free again and requests the exit with status 0.
        assertEquals(0, exit_status);
    }

    /** The death ending by fighting the last enemy unit; its restart button revives the armies. */
    @Test
    void deathEndingThenRestart() throws Exception {
        // Player 1 has a single unit, so killing it ends the battle by death.
        Game g = battle(w, 0, 0, new int[] {2, 6, 7}, new int[] {5});
        Unit enemy = (Unit) g.getPlayer(1).getArmy().get(0);
        // The loop gives up after 30 turns and stops as soon as an ending dialog opens.
        for (int turn = 0; turn < 30 && !g.isAnyDialogOpen(); turn++) {
            for (Object u : g.getPlayer(0).getArmy())
                if (!((Unit) u).isKilled() && !enemy.isKilled() && !attack(g, (Unit) u, enemy)) {
                    approach(g, (Unit) u, enemy);
                    attack(g, (Unit) u, enemy);
                }
            // Player 1's turn is passed without action, but only while no dialog blocks the
            // buttons.
            if (!g.isAnyDialogOpen()) {
                click(w, INFO_BUTTON_END_TURN);
                click(w, INFO_BUTTON_END_TURN);
            }
        }
        assertEquals(1, g.getDeadArmyIndex());
        assertTrue(ScreensTest.shows(w, g.getPlayer(0).getName() + " hat gesiegt!"));
        // Player 1 has 0 of its 1 unit left.
        assertTrue(ScreensTest.shows(w, "Einheiten: 0/1"));
        key(w, KeyEvent.VK_ESCAPE);
        assertEquals(-1, exit_status);
        click(w, STATISTIC_RESTART);
        assertRestarted(g);
    }

    /** The destroyed army never wins, at the round ending the army with more men wins, equal or wiped-out armies draw. */
    @Test
    void winnerRules() {
        // In a death ending the army given as destroyed never wins. Army 0 died with men {0, 2},
        // so 1 wins. With {0, 0} nobody wins, and -1 comes back.
        assertEquals(1, findWinner(Game.GAME_END_DEATH, 0, new int[] {0, 2}));
        assertEquals(-1, findWinner(Game.GAME_END_DEATH, 0, new int[] {0, 0}));
        // In a round ending no army is dead (-1) and more men win: 9 > 4 gives 1, while 6 = 6
        // gives -1.
        assertEquals(1, findWinner(Game.GAME_END_ROUND, -1, new int[] {4, 9}));
        assertEquals(-1, findWinner(Game.GAME_END_ROUND, -1, new int[] {6, 6}));
    }

    private void approach(Game g, Unit u, Unit enemy) throws Exception {
        clickHex(g, u.getHexagon(), BUTTON1);
        // Breadth-first search from the enemy's hexagon over passable hexagons. The queue grows
        // while it is read, and steps maps each reached hexagon to its walking distance from the
        // enemy; a neighbour is any hexagon at distanceTo 1.
        HashMap<Hexagon, Integer> steps = new HashMap<>(Map.of(enemy.getHexagon(), 0));
        List<Hexagon> queue = new ArrayList<>(steps.keySet());
        for (int i = 0; i < queue.size(); i++)
            for (Hexagon h : hexagons(g))
                if (h.isPassableTerrain() && !steps.containsKey(h) && h.distanceTo(queue.get(i)) == 1) {
                    steps.put(h, steps.get(queue.get(i)) + 1);
                    queue.add(h);
                }
        // 99 stands for a hexagon the search did not reach. If no in-range hexagon is closer than
        // the unit's own, best stays the unit's hexagon.
        Hexagon best = u.getHexagon();
        for (Hexagon h : hexagons(g))
            if (h.isInRange() && steps.getOrDefault(h, 99) < steps.getOrDefault(best, 99))
                best = h;
        clickHex(g, best, BUTTON1);
    }

    private boolean attack(Game g, Unit u, Unit enemy) throws Exception {
        click(g.getMapPanel(), 1, 1, BUTTON3);
        clickHex(g, u.getHexagon(), BUTTON3);
        // A status of 1 on the enemy's hexagon after the right click is taken as the enemy lying
        // within the unit's attack range.
        boolean in_range = enemy.getHexagon().getStatus() == 1;
        clickHex(g, in_range ? enemy.getHexagon() : u.getHexagon(), in_range ? BUTTON1 : BUTTON3);
        if (in_range)
            click(w, FightPanel.FIGHT_ATTACK);
        // A fight can show several OK buttons in turn, so one is clicked every 20 ms until none is
        // left, for at most 500 tries, about 10 seconds.
        for (int i = 0; i < 500 && !buttons(w, FightPanel.FIGHT_OK).isEmpty(); i++, Thread.sleep(20))
            click(w, FightPanel.FIGHT_OK);
        click(g.getMapPanel(), 1, 1, BUTTON3);
        // The result tells deathEndingThenRestart whether an attack was made or the unit must
        // approach first.
        return in_range;
    }
}
