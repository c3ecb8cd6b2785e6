package gartalor;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A transparent area with absolute positions. Every GUI element adds itself to its parent when it
 * is created, at the end of the parent's list, so the element created first lies on top.
 */
public class GUIPanel extends JPanel {

    /**
     * Creates a panel directly on the game window. Its position counts from the inside of the
     * window frame, and a framed window grows by its frame so that the whole area stays visible;
     * the undecorated full-screen window keeps its size.
     */
    public GUIPanel(GameWindow window, int x, int y, int width, int height) {
        Insets in = window.getInsets();
        window.setLayout(null);
        if (!window.isUndecorated())
            window.setSize(window.getDisplayWidth() + in.left + in.right, window.getDisplayHeight() + in.top + in.bottom);
        init(window, x + in.left, y + in.top, width, height);
        // the window itself shows no pointer (cursor_nocursor); its screens show the default one
        setCursor(ResourceManager.getResource().getCursor("cursor_default"));
    }

    /**
     * Creates a panel inside another panel.
     */
    public GUIPanel(GUIPanel parent, int x, int y, int width, int height) {
        init(parent, x, y, width, height);
    }

    private void init(Container parent, int x, int y, int width, int height) {
        setLayout(null);
        setOpaque(false);
        setBounds(x, y, width, height);
        parent.add(this);
        parent.validate();
    }
}
