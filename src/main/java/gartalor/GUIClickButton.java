package gartalor;

/**
 * A button that acts when it is clicked. Its id names the action; the id table lies in clicked().
 */
public class GUIClickButton extends GUIButton {

    /**
     * the plain image of an empty slot in the unit and army grids of the setup.
     */
    private static final String EMPTY_SLOT = "icon_setup_playerconfig_unit_dummy";

    /**
     * Creates the button and adds it to its parent.
     *
     * @param parent the panel that holds the button
     * @param x the x coordinate inside the parent
     * @param y the y coordinate inside the parent
     * @param id_plain the image shown normally
     * @param id_select the image shown under the pointer
     * @param button_id the id of the action
     */
    public GUIClickButton(GUIPanel parent, int x, int y, String id_plain, String id_select, int button_id) {
        super(parent, x, y, id_plain, id_select, button_id);
    }

    /**
     * Hands the click to the screen that owns the id.
     */
    protected void clicked() {
        GameWindow window = getGameWindow();
        Game game = window.game;
        switch (getButtonID()) {
            case MainMenu.MENU_BUTTON_NEWGAME:
                window.runSetup();
                break;
            case MainMenu.MENU_BUTTON_RULES:
                window.runRules();
                break;
            case MainMenu.MENU_BUTTON_CREDITS:
                window.runCredits();
                break;
            case MainMenu.MENU_BUTTON_EXIT:
            case MenuDialog.MENU_EXIT:
                window.exit();
                break;
            case Credits.CREDITS_BUTTON_BACK:
                window.runMainMenu();
                break;
            case Rules.RULES_BUTTON_BACK:
                window.resumeFromRules();
                break;
            case Setup.SETUP_BACK:
                window.getSetup().checkBackButton();
                break;
            case Setup.SETUP_FORWARD:
                window.getSetup().checkForwardButton();
                break;
            case Setup.SETUP_PLAYERCONFIG_UNIT_REGIMENT:
                if (!getResourceIDPlain().equals(EMPTY_SLOT))
                    window.getSetup().addToArmy(getGroup().getButtonIndex(this), getResourceIDPlain(), getResourceIDPlain());
                break;
            case Setup.SETUP_PLAYERCONFIG_ARMY_REGIMENT:
                if (!getResourceIDPlain().equals(EMPTY_SLOT)) {
                    window.getSetup().armyButtonClicked(this);
                    pointerOver(true);
                }
                break;
            case Setup.SETUP_PLAYERCONFIG_CLEAR_ARMY:
                window.getSetup().clearCurrentArmy();
                break;
            case FightPanel.FIGHT_ATTACK:
                game.performFight(false);
                break;
            case FightPanel.FIGHT_AMBUSH:
                game.performFight(true);
                break;
            case FightPanel.FIGHT_RETREAT:
                game.resetFight();
                break;
            case FightPanel.FIGHT_OK:
                game.getFightPanel().checkFinishedThreads();
                break;
            case InfoPanel.INFO_BUTTON_MARCH:
                game.getInfoPanel().march();
                break;
            case InfoPanel.INFO_BUTTON_END_TURN:
                game.switchToNextPlayer();
                break;
            case InfoPanel.INFO_BUTTON_MENU:
                game.getMenuDialog().setVisible(true);
                break;
            case MenuDialog.MENU_RESUME:
                game.getMenuDialog().setVisible(false);
                break;
            case MenuDialog.MENU_RESTART:
            case StatisticDialog.STATISTIC_RESTART:
                game.reset();
                break;
            case MenuDialog.MENU_RULES:
                game.getMenuDialog().setVisible(false);
                window.runRules();
                break;
            case MenuDialog.MENU_MAIN_MENU:
            case StatisticDialog.STATISTIC_MAIN_MENU:
                game.getMenuDialog().setVisible(false);
                game.getStatisticDialog().setVisible(false);
                window.lockEscapeKey(false);
                window.closeGame();
                window.runMainMenu();
                break;
            default:
                break;
        }
    }

    /**
     * The unit and army grids of the setup show the details of the unit under the pointer; an
     * empty slot and a slot the pointer leaves show none.
     */
    protected void pointerOver(boolean over) {
        if (getButtonID() == Setup.SETUP_PLAYERCONFIG_UNIT_REGIMENT || getButtonID() == Setup.SETUP_PLAYERCONFIG_ARMY_REGIMENT) {
            if (over && !getResourceIDPlain().equals(EMPTY_SLOT))
                getGameWindow().getSetup().showUnitDetails(getButtonID(), getGroup().getButtonIndex(this));
            else
                getGameWindow().getSetup().clearUnitDetails();
        }
    }
}
