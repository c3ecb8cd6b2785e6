/*
 * Builds the credits screen as one panel sized to the window's display dimensions, holding a
 * centred "back" label, a click button tagged with CREDITS_BUTTON_BACK and a background image;
 * show toggles the whole panel at once.
 */
package gartalor;

import java.awt.Font;
import javax.swing.SwingConstants;

public class Credits {

    private GameWindow game_window;

    /**
     * Identifier handed to the back button's constructor.
     */
    public static final int CREDITS_BUTTON_BACK = 901;

    private GUIPanel credits_area;
    private GUIIcon credits_background;

    private GUILabel credits_title;
    private GUITextArea credits_textarea;

    private GUIClickButton credits_back;
    private GUILabel credits_back_label;


    public Credits( GameWindow w ){
        this.game_window = w;
        // The panel spans the window's display size, 1024 by 768 unless a full-screen display mode
        // was applied.
        this.credits_area = new GUIPanel(game_window, 0, 0, w.getDisplayWidth(), w.getDisplayHeight());
        // The label sits over the button: both start at x 477, two pixels apart vertically.
        this.credits_back_label = new GUILabel( credits_area, 477, 673, 112, 32, "Zur\u00fcck",  ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN), true );
        this.credits_back_label.setHorizontalAlignment(SwingConstants.CENTER);
        this.credits_back_label.setForeground( ResourceManager.getResource() .getColor("color_dialog_buttontext") );
        this.credits_back = new GUIClickButton( credits_area, 477, 675, "dialog_button", "dialog_button_select", CREDITS_BUTTON_BACK );
        this.credits_background = new GUIIcon( credits_area, 0, 0, "credits_image" );
    }

    /**
     * Hides or reshows every element together, since all are children of the one panel.
     */
    public void show( boolean show ){
        credits_area.setVisible(show);
    }

    public GameWindow getGameWindow(){
        return this.game_window;
    }

}
