package gartalor;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * A line of text at a fixed position and size in a panel.
 */
public class GUILabel extends GUIIcon {

    /**
     * true if the text is drawn with smoothed edges, as the captions on buttons are.
     */
    private boolean antialias;

    /**
     * Creates the label and adds it to its parent.
     *
     * @param parent the panel that holds the label
     * @param x the x coordinate inside the parent
     * @param y the y coordinate inside the parent
     * @param width the width
     * @param height the height
     * @param text the text
     * @param font the font
     * @param antialias true to draw the text with smoothed edges
     */
    public GUILabel(GUIPanel parent, int x, int y, int width, int height, String text, Font font, boolean antialias) {
        super(parent, x, y, "");
        this.antialias = antialias;
        setText(text);
        setFont(font);
        setSize(width, height);
    }

    protected void paintComponent(Graphics g) {
        if (antialias)
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paintComponent(g);
    }
}
