package gartalor;

import java.awt.Font;

import javax.swing.JTextArea;

/**
 * A read-only block of text that wraps at word ends.
 */
public class GUITextArea extends JTextArea {

    /**
     * Creates the text area and adds it to its parent.
     */
    public GUITextArea(GUIPanel parent, int x, int y, int width, int height, String text, Font font) {
        super(text);
        setFont(font);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setBounds(x, y, width, height);
        parent.add(this);
    }
}
