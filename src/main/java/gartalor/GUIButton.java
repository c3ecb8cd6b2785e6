package gartalor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The base of the buttons: an image that shows its select image while the pointer is over it or
 * while it is selected, and that hands its clicks to the screen that owns its id.
 */
public abstract class GUIButton extends GUIIcon {

    /**
     * the id the button reports; it tells the screen what was clicked.
     */
    private int button_id;

    /**
     * the image shown normally.
     */
    private String resource_id_plain;

    /**
     * the image shown under the pointer or while selected.
     */
    private String resource_id_select;

    /**
     * free data of the creator, e.g. the folder of a map.
     */
    private String auxiliary_data_string_1;

    /**
     * false if the button ignores the pointer.
     */
    private boolean active;

    /**
     * true while the pointer is over the button.
     */
    private boolean mouse_over;

    /**
     * true while the button is the selected one of its group.
     */
    private boolean selected;

    /**
     * the group the button belongs to, null for none.
     */
    private GUIButtonGroup group;

    /**
     * Creates the button and adds it to its parent.
     */
    public GUIButton(GUIPanel parent, int x, int y, String id_plain, String id_select, int button_id) {
        super(parent, x, y, id_plain);
        this.button_id = button_id;
        resource_id_plain = id_plain;
        resource_id_select = id_select;
        active = true;
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (active) {
                    setMouseOver(true);
                    pointerOver(true);
                }
            }

            public void mouseExited(MouseEvent e) {
                if (active) {
                    setMouseOver(false);
                    pointerOver(false);
                }
            }

            public void mouseClicked(MouseEvent e) {
                if (active && e.getButton() == MouseEvent.BUTTON1)
                    clicked();
            }
        });
    }

    /**
     * Called when the button is clicked while active.
     */
    protected abstract void clicked();

    /**
     * Called when the pointer enters or leaves the button while it is active.
     *
     * @param over true when the pointer enters
     */
    protected void pointerOver(boolean over) {
    }

    /**
     * @return the window the button lies in
     */
    protected GameWindow getGameWindow() {
        return (GameWindow) SwingUtilities.getWindowAncestor(this);
    }

    /**
     * @return true if the select image is to be shown
     */
    protected boolean isHighlighted() {
        return mouse_over || selected;
    }

    /**
     * Shows the image that fits the state of the button.
     */
    private void showImage() {
        changeImage(isHighlighted() ? resource_id_select : resource_id_plain);
    }

    /**
     * Changes both images of the button.
     */
    public void changeImage(String id_plain, String id_select) {
        resource_id_plain = id_plain;
        resource_id_select = id_select;
        showImage();
    }

    public void setMouseOver(boolean mouse_over) {
        this.mouse_over = mouse_over;
        showImage();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        showImage();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * An inactive button is drawn greyed and ignores the pointer.
     */
    public void setActive(boolean active) {
        this.active = active;
        setEnabled(active);
        if (!active)
            setMouseOver(false);
    }

    public int getButtonID() {
        return button_id;
    }

    public String getResourceIDPlain() {
        return resource_id_plain;
    }

    public String getAuxiliaryDataString1() {
        return auxiliary_data_string_1;
    }

    public void setAuxiliaryDataString1(String s) {
        auxiliary_data_string_1 = s;
    }

    public GUIButtonGroup getGroup() {
        return group;
    }

    public void setGroup(GUIButtonGroup group) {
        this.group = group;
    }

    public int getImageWidth() {
        return getIcon().getIconWidth();
    }

    public int getImageHeight() {
        return getIcon().getIconHeight();
    }
}
