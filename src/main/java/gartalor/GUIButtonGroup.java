package gartalor;

import java.util.ArrayList;

/**
 * A set of buttons of which one at most is selected.
 */
public class GUIButtonGroup {

    /**
     * the buttons in the order they were added.
     */
    private ArrayList buttons;

    /**
     * the selected button, null while none is.
     */
    private GUIButton selected_button;

    public GUIButtonGroup() {
        this(10);
    }

    /**
     * @param size the expected number of buttons
     */
    public GUIButtonGroup(int size) {
        buttons = new ArrayList(size);
    }

    public void addButton(GUIButton button) {
        buttons.add(button);
        button.setGroup(this);
    }

    public GUIButton getButton(int index) {
        return (GUIButton) buttons.get(index);
    }

    /**
     * @param id_plain the plain image id of the button
     * @return the first button showing that plain image, null if there is none
     */
    public GUIButton getButton(String id_plain) {
        for (int i = 0; i < buttons.size(); i++)
            if (getButton(i).getResourceIDPlain().equals(id_plain))
                return getButton(i);
        return null;
    }

    public int getButtonCount() {
        return buttons.size();
    }

    public int getButtonIndex(GUIButton button) {
        return buttons.indexOf(button);
    }

    public GUIButton getSelectedButton() {
        return selected_button;
    }

    public int getSelectedButtonID() {
        return selected_button.getButtonID();
    }

    public int getSelectedButtonIndex() {
        return buttons.indexOf(selected_button);
    }

    /**
     * Selects the button and deselects the one selected before.
     */
    public void setSelectedButton(GUIButton button) {
        if (selected_button != null)
            selected_button.setSelected(false);
        selected_button = button;
        button.setSelected(true);
    }

    /**
     * Selects the first button with the id.
     */
    public void setSelectedButton(int button_id) {
        for (int i = 0; i < buttons.size(); i++)
            if (getButton(i).getButtonID() == button_id) {
                setSelectedButton(getButton(i));
                return;
            }
    }

    /**
     * Keeps the selected button if it is active, else selects the next active one after it.
     */
    public void setNextSelectedButton() {
        int start = Math.max(getSelectedButtonIndex(), 0);
        for (int i = 0; i < buttons.size(); i++) {
            GUIButton button = getButton((start + i) % buttons.size());
            if (button.isActive()) {
                setSelectedButton(button);
                return;
            }
        }
    }

    public void setActive(boolean active) {
        for (int i = 0; i < buttons.size(); i++)
            getButton(i).setActive(active);
    }

    public void setVisible(boolean visible) {
        for (int i = 0; i < buttons.size(); i++)
            getButton(i).setVisible(visible);
    }
}
