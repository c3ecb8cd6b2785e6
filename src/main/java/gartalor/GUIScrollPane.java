package gartalor;

import javax.swing.JScrollPane;

/**
 * A scroll pane of the game's look; the game declares one for its map but lays the map out at a
 * fixed size.
 */
public class GUIScrollPane extends JScrollPane {
}
