package gartalor;

/**
 * A button that stays selected when it is clicked and deselects the others of its group.
 */
public class GUIToggleButton extends GUIButton {

    /**
     * true if the select image also shows while the pointer is over the button.
     */
    private boolean show_mouse_over;

    /**
     * Creates the button and adds it to its parent.
     *
     * @param show_mouse_over true if the select image also shows under the pointer
     */
    public GUIToggleButton(GUIPanel parent, int x, int y, String id_plain, String id_select, int button_id,
            boolean show_mouse_over) {
        super(parent, x, y, id_plain, id_select, button_id);
        this.show_mouse_over = show_mouse_over;
    }

    protected boolean isHighlighted() {
        return isSelected() || (show_mouse_over && super.isHighlighted());
    }

    /**
     * Selects the button and hands the choice to the setup, which owns all toggle buttons.
     */
    protected void clicked() {
        getGroup().setSelectedButton(this);
        Setup setup = getGameWindow().getSetup();
        switch (getButtonID()) {
            case Setup.SETUP_GAMECONFIG_GOAL_LASTMAN:
            case Setup.SETUP_GAMECONFIG_GOAL_ROUNDS:
                setup.getGameconfigSliderRounds().setActive(getButtonID() == Setup.SETUP_GAMECONFIG_GOAL_ROUNDS);
                break;
            case Setup.SETUP_GAMECONFIG_MAP:
                if (getAuxiliaryDataString1().equals(Setup.SETUP_GAMECONFIG_MAP_BIG))
                    setup.getGameconfigSliderArmyPoints().setValues(Setup.SETUP_GAMECONFIG_ARRAY_POINTS_BIG,
                            Setup.SETUP_GAMECONFIG_POINTS_BIG_STANDARD);
                else
                    setup.getGameconfigSliderArmyPoints().setValues(Setup.SETUP_GAMECONFIG_ARRAY_POINTS_SMALL,
                            Setup.SETUP_GAMECONFIG_POINTS_SMALL_STANDARD);
                break;
            case Setup.SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE:
            case Setup.SETUP_PLAYERCONFIG_FRACTION_OTTOMANS:
                setup.loadUnits(getButtonID());
                setup.changeHeraldries();
                break;
            default:
                break;
        }
    }
}
