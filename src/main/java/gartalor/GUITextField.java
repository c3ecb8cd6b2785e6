package gartalor;

import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A one-line input field. It hands its keys on to the game window too, so that Escape works while
 * the field has the focus.
 */
public class GUITextField extends JTextField {

    /**
     * Creates the field and adds it to its parent.
     *
     * @param columns the number of columns of the field
     */
    public GUITextField(GUIPanel parent, int x, int y, int width, int height, int columns) {
        super(columns);
        setBounds(x, y, width, height);
        parent.add(this);
        for (KeyListener listener : SwingUtilities.getWindowAncestor(parent).getKeyListeners())
            addKeyListener(listener);
    }
}
