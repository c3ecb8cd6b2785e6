package gartalor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test
    void battleStarts() throws Exception {
        GameWindow w = GameDriver.start();
        Game g = GameDriver.battle(w, 0, 5, new int[] {0, 1}, new int[] {0, 1, 2});
        assertNotNull(g);
        assertEquals(2, g.getPlayer(0).getArmy().size());
        assertEquals(3, g.getPlayer(1).getArmy().size());
        Unit u = (Unit) g.getPlayer(0).getArmy().get(0);
        GameDriver.clickHex(g, u.getHexagon(), java.awt.event.MouseEvent.BUTTON1);
        assertEquals(Game.MOVE_STATUS_MOVING, g.getMoveStatus());
        GameDriver.key(w, java.awt.event.KeyEvent.VK_ESCAPE);
        assertEquals(0, GameDriver.exit_status);
    }
}
