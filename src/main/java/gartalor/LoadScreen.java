package gartalor;

import java.awt.Font;
import javax.swing.SwingConstants;

public class LoadScreen {

    /**
     * the window the load screen is shown in.
     */
    private GameWindow game_window;

    /**
     * the full-size area holding all elements of the load screen.
     */
    private GUIPanel load_area;

    /**
     * the background image, created last so it lies under the labels.
     */
    private GUIIcon load_background;

    /**
     * the title of the game.
     */
    private GUILabel load_title;

    /**
     * the "Wird geladen ..." notice.
     */
    private GUILabel load_label;


    public LoadScreen( GameWindow w ){
        this.game_window = w;
        this.load_area = new GUIPanel(game_window, 0, 0, w.getDisplayWidth(), w.getDisplayHeight());
        this.load_title = new GUILabel( load_area, 0, 250, 1024, 80, "Soldknechte - Medieval Wars", ResourceManager.getResource().getFont("font_gotic", 60.0f, Font.PLAIN), true );
        this.load_title.setHorizontalAlignment(SwingConstants.CENTER);
        this.load_title.setForeground( ResourceManager.getResource().getColor("color_setup_creme") );
        this.load_label = new GUILabel( load_area, 0, 600, 1024, 40, "Wird geladen ...", ResourceManager.getResource().getFont("font_corsiva", 30.0f, Font.PLAIN), true );
        this.load_label.setHorizontalAlignment(SwingConstants.CENTER);
        this.load_label.setForeground( ResourceManager.getResource().getColor("color_setup_creme") );
        this.load_background = new GUIIcon( load_area, 0, 0, "load_background" );
    }

    /**
     * Only toggles visibility; GameWindow hides the load screen when the main menu opens.
     */
    public void show( boolean show ){
        load_area.setVisible(show);
    }

}
