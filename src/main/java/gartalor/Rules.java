package gartalor;

import java.awt.Font;
import javax.swing.SwingConstants;

public class Rules {

    /**
     * the window the rules are shown in.
     */
    private GameWindow game_window;

    /**
     * Id of the back button; it reaches GameWindow.resumeFromRules.
     */
    public static final int RULES_BUTTON_BACK = 902;

    /**
     * the full-size area holding all elements of the rules screen.
     */
    private GUIPanel rules_area;

    /**
     * the background image, created last so it lies under everything else.
     */
    private GUIIcon rules_background;

    /**
     * the title of the screen.
     */
    private GUILabel rules_title;

    /**
     * the rules text (resource "rules_text").
     */
    private GUITextArea rules_textarea;

    /**
     * the back button.
     */
    private GUIClickButton rules_back;

    /**
     * the caption on the back button.
     */
    private GUILabel rules_back_label;


    public Rules( GameWindow w ){
        this.game_window = w;
        this.rules_area = new GUIPanel(game_window, 0, 0, w.getDisplayWidth(), w.getDisplayHeight());
        this.rules_title = new GUILabel( rules_area, 0, 30, 1024, 60, "Regeln", ResourceManager.getResource().getFont("font_gotic", 48.0f, Font.PLAIN), true );
        this.rules_title.setHorizontalAlignment(SwingConstants.CENTER);
        this.rules_title.setForeground( ResourceManager.getResource().getColor("color_setup_creme") );
        this.rules_textarea = new GUITextArea( rules_area, 112, 95, 800, 570, ResourceManager.getResource().getText("rules_text", 1), ResourceManager.getResource().getFont("font_corsiva", 14.0f, Font.PLAIN) );
        this.rules_textarea.setForeground( ResourceManager.getResource().getColor("color_setup_creme") );
        this.rules_back_label = new GUILabel( rules_area, 456, 673, 112, 32, "Zur\u00fcck", ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN), true );
        this.rules_back_label.setHorizontalAlignment(SwingConstants.CENTER);
        this.rules_back_label.setForeground( ResourceManager.getResource().getColor("color_dialog_buttontext") );
        this.rules_back = new GUIClickButton( rules_area, 456, 675, "dialog_button", "dialog_button_select", RULES_BUTTON_BACK );
        this.rules_background = new GUIIcon( rules_area, 0, 0, "rules_background" );
    }

    /**
     * Only toggles visibility; GameWindow builds the rules once and reuses them.
     */
    public void show( boolean show ){
        rules_area.setVisible(show);
    }

}
