package gartalor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A bar that shows a value as its share of the initial value, coloured by that share.
 */
public class GUIPercentBar extends JComponent {

    /**
     * the value that fills the whole bar.
     */
    private int initial_value;

    /**
     * the value shown.
     */
    private int value;

    /**
     * the colour of the frame.
     */
    private Color border_color;

    /**
     * Creates the bar and adds it to its parent.
     *
     * @param value the value shown, also taken as the initial value
     */
    public GUIPercentBar(GUIPanel parent, int x, int y, int width, int height, int value) {
        this.value = value;
        initial_value = value;
        border_color = ResourceManager.getResource().getColor("color_black");
        setBounds(x, y, width, height);
        parent.add(this);
    }

    protected void paintComponent(Graphics g) {
        if (initial_value > 0) {
            g.setColor(Globals.getPercentageColor(value, initial_value, 50, 20));
            g.fillRect(0, 0, (getWidth() - 1) * value / initial_value, getHeight() - 1);
        }
        g.setColor(border_color);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    public void setInitialValue(int initial_value) {
        this.initial_value = initial_value;
        repaint();
    }

    public void setValue(int value) {
        this.value = value;
        repaint();
    }

    public void setBorderColorID(String color_id) {
        border_color = ResourceManager.getResource().getColor(color_id);
    }
}
