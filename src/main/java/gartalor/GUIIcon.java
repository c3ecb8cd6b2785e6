package gartalor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * An image at a fixed position in a panel. The size of the element follows its image.
 */
public class GUIIcon extends JLabel {

    /**
     * the x coordinate inside the parent; applied by updateBounds and changeImage.
     */
    private int x_coord;

    /**
     * the y coordinate inside the parent; applied by updateBounds and changeImage.
     */
    private int y_coord;

    /**
     * the id of the image shown, "" for none.
     */
    private String resource_id;

    /**
     * the position of the tool tip, in widths and heights of this element from its corner.
     */
    private Point tool_tip_offset;

    /**
     * Creates the element and adds it to its parent.
     *
     * @param parent the panel that holds the element
     * @param x the x coordinate inside the parent
     * @param y the y coordinate inside the parent
     * @param resource_id the image to show, "" for none
     */
    public GUIIcon(GUIPanel parent, int x, int y, String resource_id) {
        x_coord = x;
        y_coord = y;
        setFocusable(false);
        changeImage(resource_id);
        parent.add(this);
    }

    /**
     * Shows another image; the element takes the size of the new image, or 0x0 for "".
     *
     * @param resource_id the image to show, "" for none
     */
    public void changeImage(String resource_id) {
        this.resource_id = resource_id;
        if (resource_id.equals("")) {
            setIcon(null);
            setBounds(x_coord, y_coord, 0, 0);
        } else {
            setIcon(ResourceManager.getResource().getImageIcon(resource_id));
            setBounds(x_coord, y_coord, getIcon().getIconWidth(), getIcon().getIconHeight());
        }
    }

    /**
     * Moves the element to its stored coordinates, keeping its size.
     */
    public void updateBounds() {
        setBounds(x_coord, y_coord, getWidth(), getHeight());
    }

    /**
     * Shows a tool tip under the pointer.
     *
     * @param text the text of the tip
     * @param x the x position of the tip, in widths of this element
     * @param y the y position of the tip, in heights of this element
     */
    public void addGUIToolTipText(String text, int x, int y) {
        tool_tip_offset = new Point(x, y);
        setToolTipText(text);
    }

    public Point getToolTipLocation(MouseEvent e) {
        return new Point(getWidth() * tool_tip_offset.x, getHeight() * tool_tip_offset.y);
    }

    public String getResourceID() {
        return resource_id;
    }

    public int getXCoord() {
        return x_coord;
    }

    public void setXCoord(int x) {
        x_coord = x;
    }

    public int getYCoord() {
        return y_coord;
    }

    public void setYCoord(int y) {
        y_coord = y;
    }
}
