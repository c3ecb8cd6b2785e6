package gartalor;

import java.awt.Font;
import javax.swing.SwingConstants;

public class MainMenu {

    /**
     * the window the menu is shown in.
     */
    private GameWindow game_window;

    /**
     * Id of the new game button; it reaches GameWindow.runSetup.
     */
    public static final int MENU_BUTTON_NEWGAME = 801;

    /**
     * Id of the rules button; it reaches GameWindow.runRules.
     */
    public static final int MENU_BUTTON_RULES = 802;

    /**
     * Id of the credits button; it reaches GameWindow.runCredits.
     */
    public static final int MENU_BUTTON_CREDITS = 803;

    /**
     * Id of the exit button; it reaches GameWindow.exit.
     */
    public static final int MENU_BUTTON_EXIT = 804;

    /**
     * the captions of the buttons, in the order of their ids.
     */
    private static final String[] MENU_CAPTIONS = { "Neues Spiel", "Regeln", "Mitwirkende", "Beenden" };

    /**
     * the full-size area holding all elements of the menu.
     */
    private GUIPanel menu_area;

    /**
     * the background image, created last so it lies under everything else.
     */
    private GUIIcon menu_background;

    /**
     * the title of the game.
     */
    private GUILabel menu_title;

    /**
     * the four buttons, in the order of their ids.
     */
    private GUIClickButton[] menu_buttons;

    /**
     * the captions on the four buttons.
     */
    private GUILabel[] menu_labels;


    public MainMenu( GameWindow w ){
        this.game_window = w;
        this.menu_area = new GUIPanel(game_window, 0, 0, w.getDisplayWidth(), w.getDisplayHeight());
        this.menu_title = new GUILabel( menu_area, 0, 150, 1024, 80, "Soldknechte - Medieval Wars", ResourceManager.getResource().getFont("font_gotic", 60.0f, Font.PLAIN), true );
        this.menu_title.setHorizontalAlignment(SwingConstants.CENTER);
        this.menu_title.setForeground( ResourceManager.getResource().getColor("color_setup_creme") );
        this.menu_buttons = new GUIClickButton[MENU_CAPTIONS.length];
        this.menu_labels = new GUILabel[MENU_CAPTIONS.length];
        for(int i = 0; i < MENU_CAPTIONS.length; i++){
            // Caption first, so it lies on top of its button.
            this.menu_labels[i] = new GUILabel( menu_area, 456, 338 + i * 60, 112, 32, MENU_CAPTIONS[i], ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN), true );
            this.menu_labels[i].setHorizontalAlignment(SwingConstants.CENTER);
            this.menu_labels[i].setForeground( ResourceManager.getResource().getColor("color_dialog_buttontext") );
            this.menu_buttons[i] = new GUIClickButton( menu_area, 456, 340 + i * 60, "dialog_button", "dialog_button_select", MENU_BUTTON_NEWGAME + i );
        }
        this.menu_background = new GUIIcon( menu_area, 0, 0, "menu_background" );
    }

    /**
     * Only toggles visibility; GameWindow builds the menu once and reuses it.
     */
    public void show( boolean show ){
        menu_area.setVisible(show);
    }

}
