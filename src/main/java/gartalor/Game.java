package gartalor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Properties;

/**
 * game.java
 *
 * This class is the main game class. It holds instances or/and references to
 * various objects that drive the game (hexagons, units...) and some custom data
 * structures, as well as all data (including config information) relevant to
 * game play. Last not least, it is also responsible for calculating all kinds of
 * positions (where to place units at startup) and pixel coordinates for the
 * graphical representation of the battlefield. The latter of course is based on
 * the dimension of the background image that is used to create the hexagonal grid
 * where the game takes place (not included here).
 *
 * The mechanic that guarantees that the player selects the correct hexagon is
 * implemented in this class (@method getRealSelectedHexagon). The mechanisms to
 * perform a move involving different objects (repaint old and new position,
 * calculate ranges...) is also implemented here.
 *
 * As an instance, this class is the launch pad for many other objects and/or
 * action that are involved in game play, like placing armies, restarting the
 * game and performing the game flow and its transition in round based sequence.
 * It acts as a wrapper for many of the in-game actions - usually launched by
 * events triggered through mouse interaction by the player - that are however
 * delegated to other objects.
 *
 */

public class Game {

    /*--------------------------------------------------------------------------------*
     *   Constants                                                                    *
     *--------------------------------------------------------------------------------*/
    /* move constants */
    /**
     * the constant value for 'no move' that is used in the move definition array.
     */
    public static final String MOVE_NONE   = "0";

    /**
     * the constant value for 'just move a unit' that is used in the move definition array.
     */
    public static final String MOVE_MOVE   = "1";

    /**
     * the constant value for 'attack with a unit' that is used in the move definition array.
     */
    public static final String MOVE_ATTACK = "2";

    /**
     * generic constant for mouse click, left or right.
     */
    public static final int MOUSE_CLICK   = 0;

    /**
     * generic constant for mouse move.
     */
    public static final int MOUSE_MOVE    = 1;

    /**
     * constant for move status, no move is active (meaning, no unit selected).
     */
    public static final int MOVE_STATUS_NONE   = 0;

    /**
     * constant for move status, a move is active (meaning, a unit is selected).
     */
    public static final int MOVE_STATUS_MOVING = 1;

    /**
     * constant for move status, an attack is selected (meaning, an attacking unit is selected).
     */
    public static final int MOVE_STATUS_ATTACKING = 2;

    /**
     * constant for death of army as reason for game end.
     */
    public static final int GAME_END_DEATH = 1;

    /**
     * constant for last round reached as reason for game end.
     */
    public static final int GAME_END_ROUND = 2;

    /**
     * reference to the game area.
     */
    private GUIPanel   game_area;

    /**
     * reference to the map panel.
     */
    MapPanel   map_panel;

    /* individual scroll panes for the various sections of the GameWindow (the scene objects) */
    private GUIScrollPane map_scroll_pane;

    /**
     * reference to the info panel.
     */
    private InfoPanel   info_panel;

    /**
     * reference to the status panel.
     */
    private StatusPanel status_panel;

    /**
     * reference to the fight panel.
     */
    private FightPanel  fight_panel;

    /**
     * reference to the north panel.
     */
    private GUIPanel   north_panel;

    /**
     * reference to the west panel.
     */
    private GUIPanel   west_panel;

    /**
     * reference to the menu dialog.
     */
    private MenuDialog      menu_dialog;

    /**
     * reference to the statistic dialog.
     */
    private StatisticDialog statistic_dialog;

    /**
     * reference to ArrayList holding all hexagons in order to manage them.
     */
    private ArrayList hexagons;

    /**
     * reference to integer array holding game setup information.
     */
    private int[] game_config;

    /**
     * reference to ArrayList holding all potential hexagons that are affected
     * by a move.
     */
    private ArrayList hexrange;

    /**
     * reference to ArrayList holding all buildings in order to manage them.
     */
    private ArrayList buildings;

    /**
     * reference to ArrayList holding all potential starting hexagons for
     * an army.
     */
    private ArrayList startup;

    /**
     * reference to the game window.
     */
    private GameWindow game_window;

    /**
     * reference to the unit pool.
     */
    private UnitPool unit_pool;

    /**
     * reference to the fight instance.
     */
    private Fight fight;

    /**
     * reference to the properties to load map from.
     */
    private Properties map_properties;

    /* GUI object references to design the layout panels */
    private GUIIcon wood_west;
    private GUIIcon wood_north;

    /* GUI object references to paint all kinds of frames (select, attack...) */
    private GUIIcon select_frame;
    private ArrayList   attack_frames;

    /* status variables to control GUI behavior and state */
    private boolean  menu_dialog_open;
    private boolean  fight_panel_open;
    private boolean  statistic_dialog_open;

    /**
     * reference to the player objects.
     */
    private Player[] player;

    /**
     * reference to the player who is currently in the game.
     */
    private Player current_player;

    /**
     * reference to the unit that is currently attacking; only set while an
     * attack range is being calculated.
     */
    private Unit   attacking_unit;

    /**
     * the number of the round that is currently played.
     */
    private int current_round;

    /**
     * the number of the dead army, if any.
     */
    private int dead_army_index;

    /**
     * the ID of the move that is currently selected
     *    ...(0=no move, 1=move unit, 2=attack with unit).
     */
    int move_status;

    /**
     * the marching state of the ("selected" / moving) unit.
     * A unit that has marched is marked as having attacked.
     */
    private boolean marching;

    /**
     * true if marching could not be performed because of enemy units in range...
     */
    private boolean marching_failed;

    /* attributes to define and access move */

    /**
     * array to store various object references that together define a move
     * ...(0)=move-ID, (1)=hex-1, (2)=hex-2.
     */
    ArrayList move;

    /* int attributes holding parameters for hexagon and unit images */

    private int img_h;
    private int img_r;
    private int img_s;
    private int img_d;
    private int img_width;
    private int img_height;

    /* int attributes for map and important panels of game window */

    private int map_rows;
    private int map_columns;

    private int   map_width;
    private int  map_height;
    private int map_x_offset;
    private int map_y_offset;

    private int  info_width;
    private int  info_height;
    private int info_x_offset;
    private int info_y_offset;

    private int status_x_offset;
    private int status_y_offset;
    private int  status_width;
    private int  status_height;

    private int fight_x_offset;
    private int fight_y_offset;

    private int north_x_offset;
    private int north_y_offset;
    private int  north_width;
    private int  north_height;

    private int west_x_offset;
    private int west_y_offset;
    private int  west_width;
    private int  west_height;

    private int dialog_x_offset;
    private int dialog_y_offset;

    /**
     * path to map file.
     */
    private String map_path;


    /*------------------------------------------------------------------------------*
     *   Constructor                                                                *
     *------------------------------------------------------------------------------*/
    /* constructor for new game */
    /**
     * Constructor.
     * @param  new_game_config a reference to the game configuration.
     * @param  new_player      a reference to the array of individual player.
     * @param  new_game_window the reference to the game window.
     */
	public Game(final int[] new_game_config, final Player[] new_player, final GameWindow new_game_window) {
        game_window   = new_game_window;
        game_config   = new_game_config;
        player        = new_player;
        current_round = 1;
        dead_army_index    = -1;
        menu_dialog_open   = false;
        statistic_dialog_open   = false;
        fight_panel_open   = false;

        /* image dimension and border constants */
        img_h     = 16;
        img_r     = 25;
        img_s     = 29;
        img_d     = 3;

        img_width      = 61;
        img_height     = 53;

        north_x_offset = 0;
        north_y_offset = 0;
        north_width    = 850;
        north_height   = 15;

        status_x_offset = 0;
        status_y_offset = 674;
        status_width    = 850;
        status_height   = 94;

        west_x_offset = 0;
        west_y_offset = north_height; //0 + north_height
        west_width    = 15;
        // The screen is 1024 by 768: the north and status bars span 850, and the info panel takes
        // the remaining 174 on the right. The west height is 768 - 15 - 94 = 659.
        west_height   = 768 - north_height - status_height;

        map_x_offset = west_width;
        map_y_offset = north_height; //0 + north_height
        // The map area is 835 by 659, right of the west bar and between the north and status bars.
        map_width    = 850 - west_width;
        map_height   = 674 - north_height;

        info_x_offset = 850;
        info_y_offset = 0;
        info_width    = 174;
        info_height   = 768;

        fight_x_offset = 213;
        fight_y_offset = 144;

        // With the map area above, the dialogs sit at 835/2 - 200 = 217 and 659/2 - 152 = 177.
        dialog_x_offset = map_width/2 - 200;
        dialog_y_offset = map_height/2 - 152;

        /* build the relative path to the *.txt that describes the map that will be used (by parameters provided by gamesetup) */
        String map_name   = ((GUILabel)game_window.getSetup().getGameconfigLabelMaps().get(game_config[Setup.SETUP_GAMECONFIG_INDEX_MAP])).getText();
        String map_folder = game_window.getSetup().getMapButtonGroup().getSelectedButton().getAuxiliaryDataString1();
        // The path resolves to maps/<folder>/<name>.txt, relative to the working directory.
        map_path = "maps/" + map_folder + "/" + map_name + ".txt";

        /* load the contents of the map (as specified by the path above) */
        try {
            map_properties   = new Properties();
            try (FileInputStream map_stream = new FileInputStream(map_path)) {
                map_properties.load(map_stream);
            }
        } catch  (Exception e) {
            e.printStackTrace();
        }

        /* calculate battlefield dimensions (depends on map size) and map panel offsets */
        map_rows    = Integer.parseInt(map_properties.getProperty("map_rows"));
        map_columns = Integer.parseInt(map_properties.getProperty("map_cols"));
        int battlefield_width;
        if (map_columns % 2 == 0) {
            // Columns are 61 wide and each starts 45 (img_h + img_s) after the previous one, so
            // both branches equal (columns - 1) * 45 + 61. For example, 10 columns give 5*61 +
            // 5*29 + 16 = 466, and 11 columns give 6*61 + 5*29 = 511.
            battlefield_width = (map_columns/2) * img_width + (map_columns/2) * img_s + img_h;
        } else {
            battlefield_width = ((map_columns/2) + 1) * img_width + (map_columns/2) * img_s;
        }
        // Rows step 52, one pixel less than the image height; 10 rows give 10*52 + 53 = 573.
        int battlefield_height = map_rows * (img_height - 1) + img_height;
        // This centres the battlefield in the map area; 10 columns give (835 - 466) / 2 = 184. A
        // battlefield wider than the area gives a negative offset.
        int hex_x_offset = (map_width - battlefield_width) / 2;
        int hex_y_offset = (map_height - battlefield_height) / 2;

        /* a lot of initialization of all sorts of variables */
        move            = new ArrayList(3);
        move_status     = MOVE_STATUS_NONE;
        marching           = false;
        marching_failed    = false;
        hexrange        = new ArrayList();
        startup         = new ArrayList();
        buildings       = new ArrayList();
        hexagons        = new ArrayList(map_rows * map_columns);
        fight_panel     = new FightPanel(this, fight_x_offset, fight_y_offset);

        /* create custom panels with different sizes in each direction */
        game_area         = new GUIPanel(getGameWindow(), 0, 0, getGameWindow().getDisplayWidth(), getGameWindow().getDisplayHeight());
        north_panel = new GUIPanel(game_area, north_x_offset, north_y_offset, north_width, north_height);
        west_panel  = new GUIPanel(game_area, west_x_offset, west_y_offset, west_width, west_height);

        /* fill custom panels with image content */
        wood_north = new GUIIcon(north_panel, 0, 0, "gui_woodpanel_north");
        // The image is shifted up by 15, the north bar height, which the panel's own y offset adds
        // back, so it is drawn from the top of the window.
        wood_west  = new GUIIcon(west_panel, 0, -15, "gui_woodpanel_west");

        /* create map panel */
        map_panel   = new MapPanel(this, map_x_offset, map_y_offset, map_width, map_height, map_rows, map_columns, hex_x_offset, hex_y_offset, (img_width - img_h), img_height, hexagons);

        /* create other panels */
        info_panel   = new InfoPanel(this, info_x_offset, info_y_offset, info_width, info_height);
        status_panel = new StatusPanel(this, status_x_offset, status_y_offset, status_width, status_height);
        menu_dialog         = new MenuDialog(this, dialog_x_offset, dialog_y_offset);
        statistic_dialog   = new StatisticDialog(this, dialog_x_offset, dialog_y_offset, "dialog_background");
        fight = new Fight(this);

        attacking_unit = null;
    }

    /*------------------------------------------------------------------------------*
     *   Initial methods                                                            *
     *------------------------------------------------------------------------------*/
    /* init method */
    /**
     * Initializes the game.
     */
    public void init() {
    	menu_dialog.init();
        statistic_dialog.init();

        map_panel.initBorder();
        fight_panel.init();
        // The frames must exist before switchToPlayer below, whose resetMove uses the select and
        // attack frames.
        initFrames();

        // The hexagons must exist before placeArmy and initBuildings look them up.
        map_panel.initHexagons(map_properties);
        info_panel.init();
        status_panel.init();

        // A last round of 0 means unlimited and leaves the status panel's value untouched.
        if (game_config[Setup.SETUP_GAMECONFIG_INDEX_ROUNDS] > 0) status_panel.setLastRound(game_config[Setup.SETUP_GAMECONFIG_INDEX_ROUNDS]);
        switchToPlayer(0);

        status_panel.setCurrentRound(current_round);

        int i;

        /* place army on random location on each side and init startup_buildings */
        for (i=0; i < player.length; i++) {
            placeArmy(player[i].getArmy(), i);
        }
        // Buildings come after the armies, and attachStartBoni comes after both, since bonuses are
        // taken from the building under each unit.
        initBuildings();
        attachStartBoni();

        /* add and init mouse listener */
        addMapMouseListener();
        // The listeners are added last, so no mouse event reaches a partly set up game.
        addMapMouseMotionListener();
    }

    private void attachStartBoni() {
        for (int i = 0; i<player.length; i++) {
            ListIterator it = player[i].getArmy().listIterator();
            Unit u;

            while (it.hasNext()) {
                u = (Unit) it.next();
                if (u.getHexagon().hasBuilding()) {u.setBuildingBoni(u.getHexagon().getBuilding().getBoni());}
            }
        }
    }

    /**
     * Makes the main panel of the game area visible or invisible.
     * This is a convenience method to enable/disable all game components at a
     * high level.
     * @param b a boolean that is passed to the setVisible() method of the GUIPanel
     *          that represents the game area.
     */
    public void show(final boolean b) {
        game_area.setVisible(b);
    }

    /* reset method */
    /**
    * Resets the game.
    * Resets all important variables that refer to the game progress and
    * therefore re-initializes the game at the same configuration as given
    * by the game parameters.
    */
    public void reset() {
        status_panel.setWait(true);
        status_panel.interruptMessageThread();
        game_window.lockEscapeKey(false);
        menu_dialog.setVisible(false);
        statistic_dialog.setVisible(false);
        current_round      = 1;
        dead_army_index    = -1;
        menu_dialog_open   = false;
        statistic_dialog_open   = false;
        fight_panel_open   = false;
        switchToPlayer(0);
        status_panel.setCurrentRound(current_round);

        int i;

        /* reset army, place army */
        // Every army leaves the battlefield before any is placed, so no unit lands on a hexagon
        // that an enemy still holds.
        for (i=0; i < player.length; i++) resetArmy(player[i].getArmy());
        for (i=0; i < player.length; i++) placeArmy(player[i].getArmy(), i);
        // The building list is kept, so initBuildings is not called again. resetBuildings restores
        // health and puts each building back on its hexagon.
        resetBuildings();
        // This runs after resetArmy has set every unit's building bonus to zeros.
        attachStartBoni();

        map_panel.repaint();

        attacking_unit = null;
    }

    /* reset buildings method */
    /**
     * Resets buildings to the state at the beginning of the game.
     */
    private void resetBuildings(){
        ListIterator it = buildings.listIterator();
        Building b;
        while (it.hasNext()) {
          b = (Building)it.next();
          b.setHealth(b.getInitialHealth());
          System.out.println(b.getName() + " " + b.isKilled());
          if (b.isKilled()) {
              b.setKilled(false);
          }
          b.getHexagon().add(b);
          b.getHexagon().setBuilding(b);
        }
    }

    /* reset army method */
    /**
    * Revives killed units, removes living ones from their hexagons and sets the initial men value for each unit.
    * @param army a reference to the player army.
    */
    private void resetArmy(final ArrayList army) {
    	ListIterator it = army.listIterator();

        Unit u;

        while (it.hasNext()){
           u = (Unit) it.next();
           u.setMen(u.getInitialMen());

           if (u.isKilled()){
              // A killed unit is only revived here; unlike a living one, it is not taken off a
              // hexagon.
              u.setKilled(false);
           }
           else {
                u.getHexagon().setUnit(null);
                u.getHexagon().remove(u);
           }
           u.setAttacked(false);
           u.setMoved(false);
           // The four-value bonus is cleared here; attachStartBoni restores it for units placed on
           // buildings.
           u.setBuildingBoni(new int[]{0,0,0,0});
        }
    }

    /* count buildings method */
    /**
     * @return  the amount of buildings as determined from the properties that define the map layout.
     */
    private int countBuildings() {
        int count = 0;
        String [] building_row;

        for (int j = 0; j < map_rows; j++) {

            /* get row definition and loop through it */
            building_row = map_properties.getProperty("building_layer_" + (j+1)).split(",");

            for (int i = 0; i < map_columns; i++) {
                if ( !building_row[i].equals("000") && !building_row[i].equals("0")) {
                    count++;
                }
            }
        }

        return count;
    }

    /* init buildings method */
    /**
     * Places buildings on the battlefield prior to game start.
     * The definition is read from the properties that define the map layout.
     */
    private void initBuildings() {
        String[] building_row;

        for (int j = 0; j < map_rows; j++) {

            /* get row definition and loop through it */
            building_row = map_properties.getProperty("building_layer_" + (j+1)).split(",");

            for (int i = 0; i < map_columns; i++) {
            	// Cells "000" and "0" mean no building, and any other cell must have at least two
            	// characters. countBuildings uses the same test and must stay in step with it,
            	// because the attack frames are sized by its count.
            	if ( !building_row[i].equals("000") && !building_row[i].equals("0")) {
                    /* the second character of the cell code identifies the building type */
                    switch (Character.getNumericValue(building_row[i].charAt(1))) {
                        // Character.getNumericValue gives a letter of either case a value from 10
                        // to 35, so these cases are keyed by letters. Each listed code appends one
                        // building, and the lines below take the last list entry as the new
                        // building.
                        case 10 :   buildings.add(BuildingPool.newCave());
                                    break;
                        case 11 :   buildings.add(BuildingPool.newBridge(building_row[i]));
                                    break;
                        case 12 :   buildings.add(BuildingPool.newCastle());
                                    break;
                        case 15 :   buildings.add(BuildingPool.newFarm());
                                    break;
                        case 17 :   buildings.add(BuildingPool.newChurch());
                                    break;
                        case 24 :   buildings.add(BuildingPool.newCampOttomans());
                                    break;
                        case 28 :   buildings.add(BuildingPool.newCampSoldknechte());
                                    break;
                        case 29 :   buildings.add(BuildingPool.newTower());
                                    break;
                        case 31 :   buildings.add(BuildingPool.newVillage());
                                    break;
                        default : break;
                    }

                    Hexagon hex = getHexagonByRowColumn(j,i);
                    ((Building)buildings.get(buildings.size()-1)).init(hex);

                    hex.setBuilding((Building)buildings.get(buildings.size()-1));
                    // Building hexagons are made passable whatever their terrain value.
                    hex.setPassableTerrain(true);
                }
            }
        }
    }

    /*------------------------------------------------------------------------------*
     *   Frame initialisation methods                                               *
     *------------------------------------------------------------------------------*/
    /* init to generate frame-icons method */
    private void initFrames() {

    	//init select frame
    	select_frame = new GUIIcon(map_panel, map_x_offset, map_y_offset, "");

        int frame_count = 0;

        for(int i=0; i < player.length; i++) {
            if (player[i].getArmy().size() > frame_count) {
                frame_count = player[i].getArmy().size();
            }
        }

        // There is one frame per unit of the largest army plus one per building; armies of 12 and
        // 10 units with 4 buildings give 16 frames. setAttackFrame draws nothing once every frame
        // is in use.
        frame_count += countBuildings();

        //init attack frames
        attack_frames = new ArrayList(frame_count);

        for (int i=0; i < frame_count; i++) {
            attack_frames.add(new GUIIcon(map_panel, map_x_offset, map_y_offset, ""));
        }
    }

    /*------------------------------------------------------------------------------*
     *   Mouse listener                                                             *
     *------------------------------------------------------------------------------*/
    /* add mouse listener to viewport method */
    private void addMapMouseListener() {
    	map_panel.addMouseListener(new MouseAdapter() {
    		/**
             * If a move is not currently in play, calculate the hexagon that corresponds to the
             * visible hexagon that has been clicked and call the move routines. If one has already
             * been initialized, just call the move routine again with the current mouse click
             * in order to continue with the move.
             * @param  e generated event.
             */
            public void mouseClicked(MouseEvent e) {
                // Clicks are ignored while the menu, the statistic dialog or the fight panel is
                // open.
                if (!isAnyDialogOpen()) {
                    int          button = e.getButton();
                    Hexagon hex = getRealSelectedHexagon(MOUSE_CLICK, e);

                    // null means the click fell outside the battlefield.
                    if (hex != null){
                        if      (move.isEmpty()) {
                            setMoveSource(button, hex);
                        }
                        else {
                            setMoveDest(button, hex);
                        }
                    }
                }
            }
    	});
    }

    /**
    * calculates true hexagon
    * ...used for GUI functionality (setting or removing the select-frame)
    * and for click events, so that the correct hexagon is selected;
    * otherwise the select-frame could stick to an incorrect hexagon
    * when the mouse is on the transparent border between two hexagons.
    *
    * @return Hexagon object
    */
    final Hexagon getRealSelectedHexagon(final int type, final MouseEvent e) {
    	int inner_x = 0;
        int inner_y = 0;
        int delta_row = 0;
        int delta_column = 0;

        boolean found = false;
        boolean outside = false;
        Hexagon hex = null;

        ListIterator it = hexagons.listIterator();

        while (!found && it.hasNext()) {
            hex = (Hexagon)it.next();
            // Image boxes are 61 by 53 pixels and neighbouring boxes overlap, so a point can lie
            // in several of them. The first box in list order wins, and the transparent-pixel
            // check below corrects that choice.
            if (hex.getXCoord() <= e.getX() && (hex.getXCoord()+img_width) >= e.getX() && hex.getYCoord() <= e.getY() && (hex.getYCoord()+img_height) >= e.getY()) {
            	inner_x = e.getX() - hex.getXCoord();
                inner_y = e.getY() - hex.getYCoord();
                found = true;
            }
        }

        if (found) {
            // The top-left corner (x 0 to 16, y 0 to 25) belongs to the upper-left neighbour. The
            // offsets match direction 6 of getDeltaRowColumn: even columns use (-1,-1) and odd
            // columns (0,-1), because odd columns sit half a hexagon lower.
            if (inner_x >= 0 && inner_x <= img_h && inner_y >= 0 && inner_y <= img_r) {
                if (hex.getColumn()%2 == 0) {
                    delta_row    = -1;
                    delta_column = -1;
                }
                else {
                    delta_row    = 0;
                    delta_column = -1;
                }
            }
            // The top-right corner starts past img_h + img_s = 45. It uses the same offsets as
            // direction 2.
            if (inner_x > (img_h + img_s) && inner_x < img_width && inner_y >= 0 && inner_y <= img_r) {
                if (hex.getColumn()%2 == 0) {
                    delta_row = -1;
                    delta_column = 1;
                }
                else {
                    delta_row = 0;
                    delta_column = 1;
                }
            }

            // The bottom corners start below img_r + img_d = 28, not 25. A transparent pixel in
            // rows 26 to 28, or in the middle strip (x 17 to 45), keeps both deltas at 0, so the
            // hit stays on the boxed hexagon.
            if (inner_x >= 0 && inner_x <= img_h && inner_y > (img_r+img_d) && inner_y <= img_height) {
                if (hex.getColumn()%2 == 0) {
                    delta_row = 0;
                    delta_column = -1;
                }
                else {
                    delta_row = 1;
                    delta_column = -1;
                }
            }
            if (inner_x > (img_h + img_s) && inner_x < img_width && inner_y > (img_r+img_d) && inner_y <= img_height) {
                if (hex.getColumn()%2 == 0) {
                    delta_row = 0;
                    delta_column = 1;
                }
                else {
                    delta_row = 1;
                    delta_column = 1;
                }
            }


            // Only a transparent pixel is redirected; an opaque pixel belongs to the boxed hexagon
            // itself. If the corner neighbour lies outside the map, the result is null, as if the
            // pointer were off the battlefield.
            if (hex.isTransparentPixel(inner_x, inner_y)) {
                if ((hex.getRow() + delta_row) >= 0 && (hex.getRow() + delta_row) < map_rows && (hex.getColumn() + delta_column) >= 0 && (hex.getColumn() + delta_column) < map_columns) {
                    hex = getHexagonByRowColumn(hex.getRow() + delta_row, hex.getColumn() + delta_column);
                }
                else {
            	    hex     = null;
                    outside = true;
                }
            }
        }
        else {
     	    hex     = null;
            outside = true;
            // A right click on empty space cancels any move in progress. On a motion event
            // getButton reports no button, so moving the pointer never cancels.
            if (e.getButton() == MouseEvent.BUTTON3) {
                resetMove();
            }
        }

        // On left clicks the select frame jumps to the hit hexagon before mouseClicked hands it to
        // the move logic. During an attack selection the frame stays on the attacker.
        if (type == MOUSE_CLICK && !outside && e.getButton() == MouseEvent.BUTTON1 && move_status != MOVE_STATUS_ATTACKING) {
            setSelectFrame(hex);
            hex.repaint();
        }

        return hex;
    }

    /* add mouse motion listener to viewport method */
    private void addMapMouseMotionListener() {
    	map_panel.addMouseMotionListener(new MouseMotionAdapter() {
    		/**
             * Gets the current mouse position..
             * ...sets and resets title to hexagon reference.
             *@param e mouse move event
             */
            public void mouseMoved(MouseEvent e) {
                if (!isAnyDialogOpen()) {
                    Hexagon hex = getRealSelectedHexagon(MOUSE_MOVE, e);
                    if (hex != null) {
                       // The title shows the "row,column" of the hexagon under the pointer, or the
                       // version text off the battlefield.
                       game_window.setTitle(hex.getRow() + "," + hex.getColumn());
                    }
                    else {
                       game_window.setTitle(game_window.getVersion());
                    }
                }
            }
        });
    }

    /*------------------------------------------------------------------------------*
     *   Game state methods                                                         *
     *------------------------------------------------------------------------------*/
    /* checkGameEnd method */
    /**
     * Checks if the game is over because one of the participating armies has been completely killed.
     * @param attacker_index the index id of the attacker army.
     * @param defender_index the index id of the defender army.
     */
    public void checkGameEnd(final int attacker_index, final int defender_index) {
        // Evaluation short-circuits: if the attacker's army is dead, the defender's is not
        // checked, so dead_army_index names the attacker.
        if (isDeadArmy(player[attacker_index].getArmy()) || isDeadArmy(player[defender_index].getArmy())) {
            status_panel.setWait(false);
            status_panel.writeMessage("Die Schlacht ist geschlagen!", StatusPanel.MESSAGE_STANDING);
            statistic_dialog.initEndGameValues(GAME_END_DEATH);
            statistic_dialog.setVisible(true);
            game_window.lockEscapeKey(true);
        }
    }

    /**
     * Checks if all units of an army are dead.
     * @param  army the reference to an ArrayList that contains the units of an army.
     * @return      a boolean indicating if all units of the army have been killed.
     */
    public boolean isDeadArmy(final ArrayList army) {
    	ListIterator it = army.listIterator();

        while (it.hasNext()) {
            if ( !( (Unit)it.next() ).isKilled() ) {
            	return false;
            }
        }

        // As a side effect, this records the dead army's player index for the statistic dialog.
        // The army must hold at least one unit, or get(0) throws IndexOutOfBoundsException.
        dead_army_index = ((Unit)army.get(0)).getPlayerIndex();

        return true;
    }

    /*------------------------------------------------------------------------------*
     *   Hexagon frame methods                                                      *
     *------------------------------------------------------------------------------*/
    /**
    * Adds the GUIIcon object
    * that is used to draw the border around the select hexagon / "lays" on top
    * of the hexagon.
    * Techical: (the select frame gets the position of the current selected hexagon)
    *
    * @param hex the hexagon to be selected.
    */
    private void setSelectFrame(final Hexagon hex) {
    	// Status 2 marks the selected hexagon. getCurrentSelectedHexagon finds it by scanning for
    	// that value.
    	select_frame.setXCoord(hex.getXCoord());
        select_frame.setYCoord(hex.getYCoord());
        select_frame.changeImage("hexagon_frame_select");
        hex.setStatus(2); //mark as selected
    }

    /**
    * Removes the border around the selected hexagon.
    * technical:
    * changes the image of the select frame object (to none) in order to get
    * rid of the image
    */
    private void clearSelectFrame() {
    	select_frame.changeImage("");

    	Hexagon hex = getCurrentSelectedHexagon();
    	if (hex != null) {hex.setStatus(0);}
    }

    /**
     * Adds the border around the attack hexagon methods.
     * Technical:
     * (the attack frame gets the position of one hexagon that is able to be attacked by the selected unit
     * all the attack frames are stored inside a ArrayList called attack_frames)
     * @param hex the hexagon that can be attacked (and therefore needs the attack frame above it).
     */
    private void setAttackFrame(final Hexagon hex) {
        ListIterator it = attack_frames.listIterator();
        GUIIcon frame;

        while (it.hasNext()) {
           frame = (GUIIcon)it.next();
           // A blank resource ID marks a free frame. The first free one is taken, and the hexagon
           // gets status 1 as an attack target.
           if (frame.getResourceID().equals("")) {
              frame.setXCoord(hex.getXCoord());
              frame.setYCoord(hex.getYCoord());
              frame.changeImage("hexagon_frame_attack");
              hex.setStatus(1);
              break;  //just to stop the loop
           }
        }
    }

    /**
     * Clears the border around the attack hexagon.
     * Technical:
     * Changes the image of the attack frame object (to none) in order to get rid of the image
     * attack frames are all attack frame objects contained in the ArrayList called attack_frames
     * method is used at the begin of the attack process (if the player chooses a different hexagon)
     * and to clear the attack range (end of the attack process)
     * to prevent mixing of different attack ranges the "complete" ArrayList (all attack frames) is checked
     */
    private void clearAttackFrames() {
        GUIIcon frame;

        /* get all attacked hex and reset their status */
        ArrayList attacked_hex = getCurrentAttackedHexagons();
        // Hexagon statuses are reset as well as the frames, because the frames are separate icons
        // drawn over the hexagons.
        ListIterator it = attacked_hex.listIterator();
        Hexagon hex;

        while (it.hasNext()) {
        	hex = (Hexagon)it.next();
            if (hex != null) hex.setStatus(0);
        }

        /* get all attack frames and hide them via changing their image resource id to blank */
        ListIterator ita = attack_frames.listIterator();

        while (ita.hasNext()){
           frame = (GUIIcon)ita.next();
           if ( !frame.getResourceID().equals("") ) {
        	   frame.changeImage("");
           }
        }
    }

    /*------------------------------------------------------------------------------*
     *   Move methods                                                               *
     *------------------------------------------------------------------------------*/
    /* initFake move method */
    /**
    * Initializes a fake move ("no move") in the cases that the player chooses a hexagon that does not allow an action.
    * For example if the player clicks the right mouse button on a free field or if
    * the player chose to perform a move on an hexagon with a unit that does not belog to his/her army.
    * @param hex
    */
    private void initFakeMove(final Hexagon hex) {
        // The old selection is cleared first so that only one hexagon holds status 2 afterwards.
        clearSelectFrame();
        move.clear();
        // The move holds MOVE_NONE and the hexagon, and move_status stays NONE, so the hexagon is
        // only shown as selected.
        move.add(MOVE_NONE); //fake move
        move.add(hex);
        move_status = MOVE_STATUS_NONE;
        setSelectFrame(hex);
        hex.repaint();
    }

    /**
    * Resets a move. If the player hits the right mouse button, the status of the move gets reseted.
    * Technical: if a move is reseted, the source and destination hexagon get cleared, the range is removed
    * and the infopanel and the cursur-buttons-status value are reseted.
    */
    public void resetMove() {
        clearSelectFrame();
        clearAttackFrames();
        move_status = MOVE_STATUS_NONE;
        move.clear();
        clearHexRange();
        info_panel.clearInfoDetails();
        info_panel.setActionButton(0);
        map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_default"));
    }

    /**
    * Sets the source hexagon for a move.
    * first element (0) is the selected move of the move (0=no move, 1=move, 2=attack)
    * ...second element (1) is the source hexagon
    * @param button
    * @param hex
    */
    public void setMoveSource(final int button, final Hexagon hex) {
        if (hex.hasCurrentPlayerUnit()){
            info_panel.showInfoDetails(hex.getUnit());
            if (button == MouseEvent.BUTTON1) {

                info_panel.setActionButton(1);

                if (hex.getUnit().isMoveAllowed()){
					move_status = MOVE_STATUS_MOVING;
					status_panel.interruptMessageThread();
					map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_move"));
					move.add(MOVE_MOVE);
					move.add(hex);

                    if (marching) {
                        // Marching adds one step to the move range.
                        calculateHexRange(MOVE_MOVE, hex, (hex.getUnit().getMoveRange()+1));
                    }
                    else calculateHexRange(MOVE_MOVE, hex, hex.getUnit().getMoveRange());
                }
                else {
                    initFakeMove(hex);
                    status_panel.writeMessage("Diese Einheit darf nicht mehr ziehen", StatusPanel.MESSAGE_WARNING);
                    map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_hand"));
                }
            }
            if (button == MouseEvent.BUTTON3) {

                info_panel.setActionButton(2);

                if (hex.getUnit().isAttackAllowed()){
                    // A unit on a building that does not send attacks cannot attack from there,
                    // even if it may still attack.
                    if (hex.hasBuilding() && !hex.getBuilding().isAttackSendable()) {
                    	initFakeMove(hex);
                        status_panel.writeMessage("Von diesem Geb\u00e4ude aus darf nicht angegriffen werden", StatusPanel.MESSAGE_WARNING);
                        map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_hand"));
                    }
                    else {
                    	move_status = MOVE_STATUS_ATTACKING;
                    	status_panel.interruptMessageThread();
                        map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_attack"));
                    	move.add(MOVE_ATTACK);
                    	move.add(hex);
                        calculateHexRange(MOVE_ATTACK, hex, hex.getUnit().getDrawAttackRange());
                    }
                }
                else {
                    initFakeMove(hex);
                    status_panel.writeMessage("Diese Einheit darf nicht mehr angreifen", StatusPanel.MESSAGE_WARNING);
                    map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_hand"));
                }
            }
        }
        else {
        	info_panel.setActionButton(0);
        	if (button == MouseEvent.BUTTON1) {
                initFakeMove(hex);

                if (hex.hasUnit())          {info_panel.showInfoDetails(hex.getUnit());}
                else if (hex.hasBuilding()) {info_panel.showInfoDetails(hex.getBuilding());}
                else 			            {info_panel.showInfoDetails(hex);}
            }
        	else {
        	    resetMove();
            }
        }
    }

    /**
    * Sets the destination hexagon for a move.
    * @param button the button that was released.
    * @param hex    the already verified (destination) hexagon.
    */
    public void setMoveDest(final int button, final Hexagon hex) {
    	// The destination is appended so that it sits at index 2 for performMove. Every branch
    	// that does not perform the move resets the list.
    	move.add(hex);

    	// After a fake move, the click starts a new selection from the clicked hexagon.
    	if (move.get(0).equals(MOVE_NONE)) {
            resetMove();
            setMoveSource(button, hex);
            return;
        }
        else {
        	// Clicking the source again with the button that started the action cancels it. The
        	// other button restarts on the same hexagon with the other action.
        	if (move.get(1).equals(hex)) {
            	if ( (move.get(0).equals(MOVE_MOVE) && button == MouseEvent.BUTTON1) || (move.get(0).equals(MOVE_ATTACK) && button == MouseEvent.BUTTON3)) {
            		resetMove();
            	}
            	else {
            		resetMove();
                    setMoveSource(button, hex);
            	}
                return;
        	}
        	else {
        	    if (button == MouseEvent.BUTTON1) {
        	       if (hex.hasCurrentPlayerUnit()) {
                       resetMove();
                       setMoveSource(button, hex);
                   }
                   else if (hex.isInRange()) {
                            performMove((String)move.get(0), (Hexagon)move.get(1), (Hexagon)move.get(2));
                            // After a plain move the range is cleared, and the unit stays selected
                            // on its new hexagon without an active move. An attack keeps
                            // move_status ATTACKING and the move list until resetFight.
                            if (move_status == MOVE_STATUS_MOVING) {
                               clearHexRange();
                               initFakeMove(hex);

                               setSelectFrame(hex);
                               hex.repaint();
                               // This is the price of the extra step of range that setMoveSource
                               // grants while marching.
                               if (marching) hex.getUnit().setAttacked(true);
                               info_panel.showInfoDetails(hex.getUnit());
                            }
                   }
                   else {
                       clearAttackFrames();
                       clearHexRange();
                       initFakeMove(hex);
                       setMoveSource(MouseEvent.BUTTON1, hex);
                       map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_default"));
                   }
        	    }
        	    // The right button, and any other but the left one, cancels the move.
        	    else {
        	    	if (hex.hasCurrentPlayerUnit()) {
                        resetMove();
                        setMoveSource(button, hex);
                        return;
                    }
        	    	else resetMove();
        	    }
            }
        }
    }

    /**
     * Performs a valid move that has been defined via the move ArrayList:
     * either moves the unit to the destination or opens the fight panel and
     * initializes a fight against the destination.
     * @param id  the id component of the ArrayList that defines the move.
     * @param src the reference to the (hexagon that contains the) source of the move.
     * @param dest the reference to the (hexagon that contains the) destination of the move.
     */
    public void performMove(final String id, final Hexagon src, final Hexagon dest) {
    	if (id.equals(MOVE_MOVE)) {
            // moveTo must place the unit on dest, since dest.getUnit() is used right after.
            src.getUnit().moveTo(dest);

            src.repaint();
            dest.repaint();
            dest.getUnit().setMoved(true);
            map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_hand"));
        }

        if (id.equals(MOVE_ATTACK)) {
            int distance = src.distanceTo(dest);
            // The info panel stays inactive for the fight; resetFight reactivates it.
            info_panel.setActive(false);

            // A unit of type 6 attacking a building without a unit fights the building itself;
            // otherwise the defender is the unit on dest.
            if (src.getUnit().getType() == 6 && dest.hasEmptyBuilding()) {
                fight_panel.initUnits(src.getUnit(), null, dest.getBuilding());
                fight_panel.setVisibleID(FightPanel.FIGHT_PAGE_QUESTION);
                fight_panel.setVisible(true);
                fight.init(src.getUnit(), dest.getBuilding(), distance);
            }
            else {
            	fight_panel.initUnits(src.getUnit(), dest.getUnit(), null);
                fight_panel.setVisibleID(FightPanel.FIGHT_PAGE_QUESTION);
            	fight_panel.setVisible(true);
            	fight.init(src.getUnit(), dest.getUnit(), distance);
            }

            map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_default"));
        }
    }

    /* performFight method */
    /**
     * Starts the fight between the attacking and the defending unit
     * and marks the attacker as having attacked and moved.
     */
    public void performFight(final boolean ambush) {
        fight.setAmbush(ambush);
        fight.start();
        // The attacker is also marked as moved, so it cannot move after attacking.
        fight.getAttackerUnit().setAttacked(true);
        fight.getAttackerUnit().setMoved(true);
    }

    /**
     * End a fight (and clear all related variables).
     * Resets the fight and the move and hides the fight panel.
     */
    public void resetFight() {
    	// The source must be read before resetMove clears the move list. If the attacker died, the
    	// source has no unit and nothing is reselected.
    	Hexagon src = (Hexagon)move.get(1);

        fight.reset();
    	resetMove();
    	if (src.hasUnit()) {
            initFakeMove(src);
            info_panel.showInfoDetails(src.getUnit());
        }
        fight_panel.setVisibleID(FightPanel.FIGHT_PAGE_QUESTION);
        fight_panel.setVisible(false);

        map_panel.setEnabled(true);
        info_panel.setActive(true);
    }

    /*------------------------------------------------------------------------------*
     *   Player / army methods                                                      *
     *------------------------------------------------------------------------------*/

    /* placeArmy method */
    /**
     * Places a player army at valid random positions, necessary for game start.
     * @param army         the reference to the ArrayList that contains all units of an army.
     * @param player_index the index id of the army / player.
     */
    private void placeArmy(final ArrayList army, final int player_index) {
        Hexagon hex;

        // startup is shared between armies and is emptied for each one.
        startup.clear();

        int i = 0;

        addColumnToStartup(i, player_index);
        i++;
        addColumnToStartup(i, player_index);

        // Columns are added from the player's own edge inward until at least 15 candidates exist.
        // The map must offer that many passable hexagons, because columns past the edge add
        // nothing and the loop stops only on the count. The army must not be larger than the
        // candidate list, since each used hexagon is removed.
        while (startup.size() < 15 ) { //collect at least 15 candidate hexagons
            i++;
            addColumnToStartup(i, player_index);
        }

        ListIterator ai = army.listIterator();

        Unit u;
        int random_index;

        while (ai.hasNext()) {
        	u = (Unit)ai.next();

            random_index = (int)(Math.random() * startup.size());
        	hex = (Hexagon)startup.get(random_index);
        	hex.setUnit(u);
        	u.init(hex, player_index);

        	// Removing the used hexagon keeps two units of the army off the same hexagon.
        	startup.remove(random_index);
        }
    }

    /**
     * Adds all hexagons of a column to the startup hexagons ArrayList that are valid positions for the army.
     * @param column       the column number to verify.
     * @param player_index the index of the army / player.
     */
    private void addColumnToStartup(final int column, final int player_index) {
    	ListIterator it;
        Hexagon hex;

        if (column <= (map_columns-1)) {
            it = hexagons.listIterator();

            while (it.hasNext()) {
                hex = (Hexagon)it.next();
                // Player 0 counts columns from the left edge, and player 1 mirrors them from the
                // right: with 12 columns, column 0 maps to 11 and column 1 to 10. Any other player
                // index collects nothing.
                if (hex.isPassableTerrain() && ((player_index == 0 && hex.getColumn() == column) || (player_index == 1 && hex.getColumn() == (map_columns - (column+1))))) {
                    startup.add(hex);
                }
            }
        }
    }

    /* switchToNextPlayer method */
    /**
     * Switch from one player to the next one.
     * Starts a new round after the last player, or ends the game if the last round has been played.
     */
    public void switchToNextPlayer() {
        // The player count is compared with index + 1. After the last player, a new round starts
        // with player 0.
        if (current_player.getIndex() + 1 == game_config[Setup.SETUP_GAMECONFIG_INDEX_PLAYER]) {
            current_round++;
            // The rounds entry is the last round, and 0 means no limit. With a limit of 3 the game
            // ends when the counter reaches 4 after the last player of round 3; the counter is
            // left at 4.
            if (game_config[Setup.SETUP_GAMECONFIG_INDEX_ROUNDS] > 0 && (current_round > game_config[Setup.SETUP_GAMECONFIG_INDEX_ROUNDS])) {
        	    status_panel.setWait(false);
                status_panel.writeMessage("Die Schlacht ist geschlagen!", StatusPanel.MESSAGE_STANDING);
                statistic_dialog.initEndGameValues(GAME_END_ROUND);
                statistic_dialog.setVisible(true);
                game_window.lockEscapeKey(true);
            }
            else {
                status_panel.setCurrentRound(current_round);
                switchToPlayer(0);
            }
        }
        else {
            switchToPlayer(current_player.getIndex()+1);
        }
    }

    /**
     * Switches between two different players.
     * @param index the index id of the player that is reference by this method.
     */
    public void switchToPlayer(final int index) {
        current_player = player[index];
        resetMove();
        map_panel.setCursor(ResourceManager.getResource().getCursor("cursor_default"));

        ListIterator it = current_player.getArmy().listIterator();
        Unit u;

        while (it.hasNext()) {
            u = (Unit)it.next();
            // Killed units keep their flags; only living units regain their actions.
            if ( !u.isKilled()) {
                u.setAttacked(false);
                u.setMoved(false);
            }
        }

        status_panel.writeMessage(current_player.getName() + " ist jetzt am Zug", StatusPanel.MESSAGE_STANDING);
        info_panel.showPlayerDetails(current_player);
        info_panel.showMarchButton(false);
        // Marching never carries over to the next player.
        marching = false;
    }

    /*------------------------------------------------------------------------------*
     *   Getter/Setter                                                              *
     *------------------------------------------------------------------------------*/
	/* get hexagon by row and column */
	/**
    * Returns the reference to the instance of Hexagon at the given row and column
    * coordinates.
    * @param r the row.
    * @param c the column.
    * @return  the reference to the hexagon located at coordinates (r,c).
    */
    public Hexagon getHexagonByRowColumn(final int r, final int c) {
    	// Hexagons must be stored row by row, map_columns per row; with 10 columns, (2,3) is index
    	// 23. Coordinates are not range-checked here, so callers test the bounds first.
    	int index = (r * map_columns) + c;
        return (Hexagon)hexagons.get(index);
    }

    /* get currently selected hexagon method */
    /**
    * Returns the reference to the current hexagon that is selected.
    * @return  the reference to the current hexagon that is selected.
    */
    public Hexagon getCurrentSelectedHexagon() {
        // Returns the first hexagon with status 2, or null when none is selected.
        ListIterator it = hexagons.listIterator();

        while (it.hasNext()) {
        	Hexagon h = (Hexagon)it.next();
        	if (h.getStatus() == 2) return h;
        }

        return null;
    }

    /**
     * @return a ArrayList with all currently attacked hexagons.
     */
    private ArrayList getCurrentAttackedHexagons() {
        ArrayList ret = new ArrayList();
        ListIterator it = hexagons.listIterator();

        while (it.hasNext()) {
            Hexagon h = (Hexagon)it.next();
            if (h.getStatus() == 1) ret.add(h);
        }

        return ret;
    }

    /**
    * Resets all values for all hexagons of a previously calculated hexrange vector.
    */
    private void clearHexRange() {
    	ListIterator it = hexrange.listIterator();

    	while (it.hasNext()) {
    	   Hexagon h = (Hexagon)it.next();
           h.setInRange(false);
           h.setStatus(0);
           h.setIconStatus(0);
           h.repaint();
        }
        hexrange.clear();
    }

    /**
    * returns row, column changes based on the source hexagon and the direction;
    * the changes depend on whether the column is even or odd.
    * @param r the row of the source hexagon hex
    * @param c the column of the source hexagon hex
    * @param dir the direction variable can ba a number from 1 to 6.
    * @result an array with two elements first row (first element) and column (second element)
    */
    public int[] getDeltaRowColumn(final int r, final int c, final int dir) {
        // Directions run clockwise from 1 (north) to 6 (north-west). Odd columns sit half a
        // hexagon lower, so the diagonal offsets depend on the column: from (3,4) direction 2
        // leads to (2,5), from (3,5) to (3,6). r is not used, and a dir outside 1 to 6 returns
        // null.
        switch (dir) {
            case 1: return new int[]{-1, 0};
            case 2: 
                   if (c % 2 == 0) {return new int[]{-1, 1};}
                   else return new int[]{0, 1};
            case 3: 
                   if (c % 2 == 0) {return new int[]{0, 1};}
                   else return new int[]{1, 1};
            case 4: return new int[]{1, 0};
            case 5: 
                   if (c % 2 == 0) {return new int[]{0, -1};}
                   else return new int[]{1, -1};
            case 6: 
                   if (c % 2 == 0) {return new int[]{-1, -1};}
                   else return new int[]{0, -1};
        }
        return null;
    }

    /* calculate range method */
    /**
     * Calculates the move range and sets all its hexagons.
     * @param id the ID of the move (move/attack) that specifies the range to be calculated.
     * @param hex
     * @param max_range
     */
    public void calculateHexRange(final String id, final Hexagon hex, final int max_range) {
        marching_failed = false;
        // The source goes in first; filterHexRange and drawHexRange treat index 0 as the source
        // hexagon.
        hexrange.add(hex);
        // id is compared by reference, so only the MOVE_* constants themselves match, not equal
        // strings built elsewhere. attacking_unit is readable through getAttackingUnit only while
        // the search runs.
        if (id == MOVE_ATTACK) attacking_unit = hex.getUnit();
        findPath(id, hex, 1, max_range);

        if (!marching_failed) {
            filterHexRange(id);
            drawHexRange(id);
        }
        else {
            // A march that meets an enemy cancels the whole selection and switches marching off.
            resetMove();
            info_panel.showMarchButton(false);
            marching = false;
            status_panel.writeMessage("Marschieren ist nicht m\u00f6glich!", StatusPanel.MESSAGE_WARNING);
        }
        attacking_unit = null;
    }

    /**
     * Filters / removes all invalid hexagons from the hex range.
     * @param id the ID of the move (move/attack) that specifies the range to be calculated.
     */
    private void filterHexRange(final String id) {
        ArrayList temp = new ArrayList();
        Hexagon source_hex = null, hex;

        // The list is copied and rebuilt so that isInHexRange sees only hexagons already accepted.
        // This keeps the first occurrence of each hexagon ID and drops the source's repeats.
        for (int i = 0; i < hexrange.size(); i++) {
            temp.add(hexrange.get(i));
        }

        hexrange.clear();
        for (int j = 0; j < temp.size(); j++) {
            hex = (Hexagon)temp.get(j);

            if ( j == 0 ) {     //include the source hexagon
                source_hex = hex;
            	hexrange.add(hex);
            }
            else {
                if (!isInHexRange(hex)) {
                    if (id == MOVE_MOVE) {
                        // Only hexagons without a unit, other than the source, are move targets.
                        if ( hex.getUnit() == null && !hex.equalsOtherHex(source_hex) ) {
                            if (hex.hasBuilding()) {
                                // A move may enter a building only if it is of fraction 0 or of
                                // the moving unit's fraction. A building of type 1 also requires
                                // unit type 1, 2 or 5.
                                if ( (hex.getBuilding().getFraction() == 0 || hex.getBuilding().getFraction() == source_hex.getUnit().getFraction())
                                && (hex.getBuilding().getType() != 1 || (hex.getBuilding().getType() == 1 && (source_hex.getUnit().getType() == 1 || source_hex.getUnit().getType() == 2 || source_hex.getUnit().getType() == 5))) )
                            		hexrange.add(hex);
                            }
                            else
                                hexrange.add(hex);
                        }
                    }
                    else { //MOVE_ATTACK
                        // Building hexagons whose building does not receive attacks are excluded
                        // from the attack range.
                        if (!hex.hasBuilding() || hex.getBuilding().isAttackReceivable()) {
                           // A unit named "Trebuchet" keeps only targets at distance 2 or more, so
                           // it cannot attack adjacent hexagons.
                           if (!source_hex.getUnit().getName().equals("Trebuchet")) {
                    	       if ( !hex.equalsOtherHex(source_hex) ) hexrange.add(hex);
                           }
                           else {
                               if (hex.distanceTo(source_hex) > 1) hexrange.add(hex);
                           }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the hexagons of a previously calculated range.
     * Marks the hexagons as in range and sets their icon or attack frame.
     * @param id the ID of the move (move/attack) that specifies the range to be calculated.
     */
    private void drawHexRange(final String id) {
        Hexagon src_hex = (Hexagon)hexrange.get(0), h;

        for (int i = 1; i < hexrange.size(); i++) {
            h = (Hexagon)hexrange.get(i);
            // Move targets get icon status 1, and attack targets get a frame and hexagon status 1
            // through setAttackFrame. The source at index 0 is skipped and gets the select frame
            // last.
            if (id == MOVE_MOVE) {
                h.setInRange(true);
                h.setIconStatus(1);
            }
            if (id == MOVE_ATTACK && !h.equalsOtherHex(src_hex)) {
                h.setInRange(true);
                setAttackFrame(h);
            }
            h.repaint();
        }
        setSelectFrame(src_hex);
        src_hex.repaint();
    }

    /**
     * Searches in recursive steps for paths from hexagon to hexagon and adds
     * all valid neighbors to the hex range.
     * @param id      the ID of the move (move/attack) that specifies the range to be calculated.
     * @param hex     the hexagon that will be processed in the next step of the search.
     * @param current_range the current range of steps from the start hexagon.
     * @param max_range     the maximum range of steps from the start hexagon to be searched. Searching will stop after this step in
     *                      any direction.
     */
    private void findPath(final String id, final Hexagon hex, final int current_range, final int max_range) {
        ArrayList      neighbors;
        ListIterator   it;
        Hexagon h;

        neighbors = getHexagonNeighbors(hex);
        it = neighbors.listIterator();

        while (it.hasNext()) {
            h = (Hexagon)it.next();
            // Hexagons are not marked as visited, so the same hexagon, the source included, can be
            // added many times, and calls grow roughly sixfold per step. filterHexRange drops the
            // repeats.
            if (isValidNeighbor(id, h)) {
                hexrange.add(h);
                if (current_range < max_range) findPath(id, h, current_range+1, max_range);
            }
            else {
                // For attacks the search passes through hexagons that cannot be attacked, so range
                // counts steps regardless of obstacles. For moves an impassable hexagon ends that
                // path.
                if (id == MOVE_ATTACK && current_range < max_range) findPath(id, h, current_range+1, max_range);
            }
        }
    }

    /**
     * Collects the neighbors of the hexagon being processed in the current recursion step.
     * This method verifies the neighbor hexagons in all six directions (1 is north, 6 is northwest,
     * 2-5 clockwise) and returns an ArrayList with the hexagons in that direction that exist.
     * @param  hex the hexagon of the current recursion step.
     * @return  An ArrayList with all existing neighbors (usually contains six hexagons).
     */
    private ArrayList getHexagonNeighbors(final Hexagon hex) {
        int        r = 0,
                   c = 0;

        int row = hex.getRow();
        int column = hex.getColumn();
        ArrayList neighbors = new ArrayList();

        /* check all 6 neighbours */

        for (int j = 1; j <= 6; j++) {
            int[] delta = getDeltaRowColumn(row, column, j);
            r = row;
            c = column;
            r += delta[0];
            c += delta[1];
            // Off-map neighbours are skipped, so border hexagons have fewer than six.
            if (r >= 0 && r < map_rows && c >= 0 && c < map_columns) {
                neighbors.add(getHexagonByRowColumn(r, c));
            }
        }

        return neighbors;
    }

    /**
     * Checks if a hexagon that is provided as parameter is a valid neighbor of a hexagon
     * ...that is currently processed within the recursive search algorithm.
     * @param id  the ID of the move (move/attack) that specifies the range to be calculated.
     * @param hex the hexagon to check.
     * @return  true if the hexagon is a valid neighbor.
     */
    private boolean isValidNeighbor(final String id, final Hexagon hex) {

        if (id == MOVE_MOVE) {
        	if (marching) {
                // While marching, any enemy unit met anywhere in the search sets marching_failed.
                // calculateHexRange checks the flag only after the whole search.
                if (hex.hasEnemyPlayerUnit()) {
                    marching_failed = true;
                    return false;
                }
                else return hex.isPassable();
            }
        	else return hex.isPassable();
        }
        else {
            return hex.isAttackable();
        }
    }

    /**
     * Verifies if a provided hexagon is already contained within the hexrange ArrayList.
     * @param  hex the hexagon to verify.
     * @return  true if the provided hexagon is contained within the ArrayList.
     */
    private boolean isInHexRange(final Hexagon hex) {
    	boolean found = false;
        ListIterator it = hexrange.listIterator();

        while (it.hasNext()){
            Hexagon h = (Hexagon)it.next();
        	if (hex.getID() == h.getID()) {
        		found = true;
        		break;
        	}
        }

        return found;
    }

    /**
     * Verifies if any dialog is "active" / open.
     * @return true if any dialog is open.
     */
    public boolean isAnyDialogOpen() {
        if (menu_dialog_open || statistic_dialog_open || fight_panel_open) return true;
        else return false;
    }

    /**
     * Set or reset the status of the marching status of the "selected" unit.
     * @param b a flag representing the two different marching stati (true = currently marching).
     */
    public void setMarching(final boolean b) {marching = b;}

    /**
     * Verifies if a unit that is currently selected is in the special marching status.
     * @return true if a march is in possess.
     */
    public boolean isMarching() {return marching;}

    /* getter methods */
    /**
     * @return the current move status.
     */
    public int getMoveStatus() {return move_status;}

    /**
     * @return the reference to the map panel.
     */
    public MapPanel getMapPanel() {return map_panel;}

    /**
     * @return the reference to the info panel.
     */
    public InfoPanel getInfoPanel() {return info_panel;}

    /**
     * @return the reference to the status panel.
     */
    public StatusPanel getStatusPanel() {return status_panel;}

    /**
     * @return the reference to the fight panel.
     */
    public FightPanel getFightPanel() {return fight_panel;}

    /**
     * @return the reference to the game window.
     */
    public GameWindow getGameWindow() {return game_window;}

    /**
     * @return the reference to the game area.
     */
    public GUIPanel getGameArea() {return game_area;}

    /**
     * @return the reference to the current player.
     */
    public Player getCurrentPlayer() {return current_player;}

    /**
     * @return the reference to a certain player.
     */
    public Player getPlayer(final int index) {return player[index];}

    /**
     * @return the reference to the player array.
     */
    public Player[] getPlayer() {return player;}

    /**
     * @return the array that contains the game parameters.
     */
    public int[] getGameConfig() {return game_config;}

    /**
     * @return the current round of the game
     */
    public int getCurrentRound() {return current_round;}

    /**
     * @return the id of the army that has died (may not have been set yet if no death occurred)
     */
    public int getDeadArmyIndex() {return dead_army_index;}

    /**
     * @return the reference to the actually attacking unit.
     */
    public Unit getAttackingUnit() {return attacking_unit;}

    /**
     * @return the reference to the menu dialog.
     */
    public MenuDialog getMenuDialog() {return menu_dialog;}

    /**
     * @return the reference to the statistic dialog.
     */
    public StatisticDialog getStatisticDialog() {return statistic_dialog;}

    /**
     * Sets the flag that indicates if the statistic dialog is open or closed.
     * @param b the flag.
     */
    public void setStatisticDialogOpen(final boolean b) {statistic_dialog_open = b;}

    /**
     * Sets the flag that indicates if the menu dialog is open or closed.
     * @param b the flag.
     */
    public void setMenuDialogOpen(final boolean b) {menu_dialog_open = b;}

    /**
     * Sets the flag that indicates if the fight panel is open or closed.
     * @param b the flag.
     */
    public void setFightPanelOpen(final boolean b) {fight_panel_open = b;}

    /**
     * @return the width of the hexagon image
     */
    public int getImgWidth() {return img_width;}

    /**
     * @return the pixel width of the left border of the (squared) icon
     */
    public int getImgH() {return img_h;}
}
