/*
 * Main AWT frame and screen switcher: main builds the window, which reads config.txt, optionally
 * goes full screen with a preferred display mode, starts the main theme, then loadContent shows a
 * loading screen, prepares Setup, waits three seconds and opens the main menu. The status field
 * records which screen is in front; each run method sets it, hides the screen it leaves and either
 * creates the target screen on first use or reshows it. runRules saves the previous status so
 * resumeFromRules can return to the menu or the game. Escape or closing the window ends the
 * program unless escape is locked.
 */
package gartalor;

import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.util.Properties;

public class GameWindow extends Frame {

    /**
     * Screen codes kept in status and save_status.
     */
    public static final int STATUS_MENU     = 1;
    public static final int STATUS_SETUP    = 2;
    public static final int STATUS_GAME     = 3;
    public static final int STATUS_RULES    = 4;
    public static final int STATUS_CREDITS  = 5;

    Game game;
    private Setup setup;

    private MainMenu    menu;
    private Rules       rules;
    private LoadScreen  loader;
    private Credits     credits;


    private AudioTrack main_theme;
    private String     main_theme_path;
    
    private Properties config;

    private String version;

    /**
     * Display mode applied in full screen, or null; getDisplayWidth and getDisplayHeight fall back
     * to 1024 by 768 when null.
     */
    private static DisplayMode best;
    
    int status;
    /**
     * Status in front before the rules opened; 0 when nothing is saved.
     */
    private int save_status;

    /**
     * Static so main can read it after the constructor has loaded the config.
     */
    private static boolean cfg_fullscreen;
    boolean lock_escape;

    // um die besten verwendbaren displaymodes auf die man sich einigen kann
    private static DisplayMode[] BEST_DISPLAY_MODES = {
        new DisplayMode(1024, 768, 32, 0),
        new DisplayMode(1024, 768, 16, 0),
    };

    /**
     * Full screen is chosen only when the fullscreen property is exactly "1"; a missing file or
     * read error is printed and leaves the flag false.
     */
    private void loadConfig(){
        try {
            config = new Properties();
            try (FileInputStream f = new FileInputStream("./config.txt")) {
                config.load(f);
            }
            // An absent key makes getProperty return null, so equals throws and the catch below
            // leaves windowed mode.
            if(config.getProperty("fullscreen").equals("1"))
                cfg_fullscreen = true;
            else
                cfg_fullscreen = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GameWindow(GraphicsConfiguration gc){ // main window constructor
        super(gc);
        loadConfig();
        lock_escape = false;
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Escape exits only while lock_escape is false, as set through lockEscapeKey.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE && !lock_escape) {
                    exit();
                }
            }
        });
        this.version = "v1.2.5";
        setSize(1024, 768);
        setTitle("Soldknechte - Medieval Wars "+this.version);
        setIconImage(ResourceManager.getResource().getImageIcon("window_icon").getImage());
        setCursor( ResourceManager.getResource().getCursor("cursor_nocursor") );
        setBackground(ResourceManager.getResource().getColor("color_black"));
        main_theme_path = ResourceManager.getResource().getText("main_theme", 3);
        setResizable(false);
        // AWT rejects setUndecorated once the frame is displayable, so this must precede
        // setVisible.
        if(cfg_fullscreen) setUndecorated(true);
        setVisible(true);
    }

    private void loadContent(){
        loader = new LoadScreen(this);
        setup = new Setup(this);
        // Setup is loaded hidden behind the loading screen and stays hidden until runSetup reshows
        // it.
        setup.show(false);
        setup.load();
        try {
            Thread.sleep(3000); // hold it a little longer
        } catch (InterruptedException ie){
            ie.printStackTrace();
        }
        // menu is still null here, so runMainMenu hides the loader and creates the menu.
        runMainMenu();
        save_status = 0;
    }

    public static void chooseBestDisplayMode(GraphicsDevice device) {
        best = getBestDisplayMode(device);
        if (best != null) {
            device.setDisplayMode(best);
        }
    }
    
    /**
     * Tries the preferred modes in order and returns the first whose width, height and bit depth
     * the device offers, ignoring refresh rate; a device with only 1024x768 at 16 bits gets the
     * second entry, and no match gives null, leaving the mode unchanged.
     */
    public static DisplayMode getBestDisplayMode(GraphicsDevice device) {
        for (int x = 0; x < BEST_DISPLAY_MODES.length; x++) {
            DisplayMode[] modes = device.getDisplayModes();
            for (int i = 0; i < modes.length; i++) {
                if (	modes[i].getWidth() == BEST_DISPLAY_MODES[x].getWidth()
                    &&	modes[i].getHeight() == BEST_DISPLAY_MODES[x].getHeight()
                    &&	modes[i].getBitDepth() == BEST_DISPLAY_MODES[x].getBitDepth()) {
									return BEST_DISPLAY_MODES[x];
                }
            }
        }
        return null;
    }

    public void runMainMenu(){
        status = STATUS_MENU;
        if(menu == null){
            loader.show(false);
            menu = new MainMenu(this);
            repaint();
        }
        else {
            System.out.println("Men\u00fc existiert schon");
            if(setup != null) setup.show(false);
            if(credits != null) credits.show(false);
            menu.show(true);
        }
    }

    /**
     * After closeGame setup is null, so a fresh Setup is created and loaded.
     */
    public void runSetup(){ // setup
        status = STATUS_SETUP;
        menu.show(false);
        if( setup == null) {
            setup = new Setup(this);
            setup.load();
        }else setup.show(true);
    }
    
    public void runRules(){ // anleitung und regeln
        // Remembered so resumeFromRules can return to the menu or a running game.
        save_status = status;
        status = STATUS_RULES;
        menu.show(false);
        if( game != null) game.show(false);
        if( rules == null) {
            rules = new Rules(this);
        }else rules.show(true);
    }

    public void runCredits(){ // credits
        status = STATUS_CREDITS;
        menu.show(false);
        if( credits == null) {
            credits = new Credits(this);
        }else credits.show(true);
    }
    
    /**
     * Needs setup to exist; the theme is stopped and a new Game replaces any earlier one.
     */
    public void runGame(int[] game_configuration, Player[] player){ // game
        status = STATUS_GAME;
        setup.show(false);
        if(main_theme != null){
            main_theme.stopTrack();
        }
        game = new Game( game_configuration, player, this);
        game.init();
    }

    /**
     * Dropping setup makes the next runSetup build a fresh one.
     */
    public void closeGame(){
        game.show(false);
        setLayout(null);
        setup = null;
    }

    public void resumeFromRules(){
        rules.show(false);
        switch(save_status){
            case STATUS_MENU:
                menu.show(true);
                break;
           case STATUS_GAME:
                game.show(true);
                break;
            // Other saved statuses reshow no screen, but status is still restored.
            default:
                break;
        }
        status = save_status;
        save_status = 0;
    }

    public void exit(){
        System.exit(0);
    }

    public void startMainTheme(){
        System.out.println("start audio");
        main_theme = new AudioTrack(this, main_theme_path);
        main_theme.start();
    }

    /**
     * Drops the old track and starts a new one unless a game is running.
     */
    public void stopMainTheme(){
        main_theme = null;
        if(status != STATUS_GAME) startMainTheme();
    }

    public void lockEscapeKey(boolean b){
        lock_escape = b;
    }

    public static void main(String[] args) {
       GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
       GraphicsDevice device = env.getDefaultScreenDevice();
       GraphicsConfiguration gc = device.getDefaultConfiguration();
       GameWindow window = new GameWindow(gc);
       // The window becomes full-screen first. The display mode is changed only if the device
       // supports full-screen and allows changing the display mode.
       if (cfg_fullscreen) {
	   device.setFullScreenWindow(window);
            if (device.isFullScreenSupported() && device.isDisplayChangeSupported()) {
               chooseBestDisplayMode(device);
            }
        }
        // The theme starts before loadContent, which blocks for at least three seconds.
        window.startMainTheme();
        window.loadContent();
    }

    public Setup getSetup(){
        return setup;
    }

    public String getVersion(){
        return version;
    }

    public AudioTrack getMainTheme(){
        return main_theme;
    }

    /**
     * Uses the applied full-screen mode's width, otherwise the frame's fixed 1024.
     */
    public int getDisplayWidth(){
        if(best != null) return best.getWidth();
        return 1024;
    }

    public int getDisplayHeight(){
        if(best != null) return best.getHeight();
        return 768;
    }
}
