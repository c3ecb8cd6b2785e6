package gartalor;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 * The Setup window of the game. Contains the general Setup area with all
 * buttons, grids and labels for the game configuration and the player
 * configuration.
 */
public class Setup {
	/**
	 * field for the GUIComponent gameinfo_goal_lastman.
	 */
	public final static int SETUP_GAMECONFIG_GOAL_LASTMAN = 102;

	/**
	 * field for the GUIComponent gameinfo_goal_rounds.
	 */
	public final static int SETUP_GAMECONFIG_GOAL_ROUNDS = 103;

	/**
	 * field for the GUIComponent gameinfo_button_map_x.
	 */
	public final static int SETUP_GAMECONFIG_MAP = 104;

	/**
	 * field for the GUIComponent button_back.
	 */
	public final static int SETUP_BACK = 104;

	/**
	 * field for the GUIComponent button_forward.
	 */
	public final static int SETUP_FORWARD = 105;

	/**
	 * field for the GUIComponent playerconfig_fraction_soldknechte.
	 */
	public final static int SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE = 201;

	/**
	 * field for the GUIComponent playerconfig_fraction_osmanen.
	 */
	public final static int SETUP_PLAYERCONFIG_FRACTION_OTTOMANS = 202;

	/**
	 * field for the GUIComponent playerconfig_units_x.
	 */
	public final static int SETUP_PLAYERCONFIG_UNIT_REGIMENT = 203;

	/**
	 * field for the GUIComponent playerconfig_army_x.
	 */
	public final static int SETUP_PLAYERCONFIG_ARMY_REGIMENT = 204;

	/**
	 * field for the GUIComponent playerconfig_army_clear.
	 */
	public final static int SETUP_PLAYERCONFIG_CLEAR_ARMY = 205;

	/**
	 * possible size of the points buget for armies in a small match.
	 */
	public final static int[] SETUP_GAMECONFIG_ARRAY_POINTS_SMALL = { 1000, 1500, 2000, 2500, 3000, 3500 };

	/**
	 * possible size of the points buget for armies in a big match.
	 */
	public final static int[] SETUP_GAMECONFIG_ARRAY_POINTS_BIG = { 2000, 2500, 3000, 3500, 4000, 4500 };

	/**
	 * normal size of the points buget for armies in a small match.
	 */
	public final static int SETUP_GAMECONFIG_POINTS_SMALL_STANDARD = 2500;

	/**
	 * normal size of the points buget for armies in a big match.
	 */
	public final static int SETUP_GAMECONFIG_POINTS_BIG_STANDARD = 3500;

	/**
	 * possible size of the round to play in a match.
	 */
	public final static int[] SETUP_GAMECONFIG_ARRAY_ROUNDS = { 5, 10, 15, 20, 25, 30};

	/**
	 * the index where the number of players is stored.
	 */
	public final static int SETUP_GAMECONFIG_INDEX_PLAYER = 0;

	/**
	 * the index where the map selected is stored.
	 */
	public final static int SETUP_GAMECONFIG_INDEX_MAP = 1;

	/**
	 * the index where the goal selected is stored.
	 */
	public final static int SETUP_GAMECONFIG_INDEX_GOAL = 2;

	/**
	 * the index where the number of rounds to play is stored if the goal
	 * rounds is selected.
	 */
	public final static int SETUP_GAMECONFIG_INDEX_ROUNDS = 3;

	/**
	 * the index where the number of points that all players can spend for their
	 * army is stored.
	 */
	public final static int SETUP_GAMECONFIG_INDEX_POINTS = 4;

	/**
	 * marker for map buttons of maps from the small map folder.
	 */
	public final static String SETUP_GAMECONFIG_MAP_SMALL = "small";

	/**
	 * marker for map buttons of maps from the big map folder.
	 */
	public final static String SETUP_GAMECONFIG_MAP_BIG = "big";

	/**
	 * the setup window is in the gameconfig status.
	 */
	private final static int SETUP_STATUS_GAMECONFIG = 1;

	/**
	 * the setup window is in the playerconfig status.
	 */
	private final static int SETUP_STATUS_PLAYERCONFIG = 2;

	/**
	 * the number of unit slots in the unit grid.
	 */
	private final static int MAX_UNITS = 18;

	/**
	 * the maximum number of units per row in the unit grid.
	 */
	private final static int UNITS_PER_ROW = 9;

	/**
	 * the maximum number of units in one army.
	 */
	public final static int MAX_ARMY = 15;

	/**
	 * the maximum number of army units per row in the army grid.
	 */
	private final static int ARMY_PER_ROW = 5;

	/**
	 * the maximum number of army leader units
	 */
	private final static int MAX_ARMY_LEADERS = 1;

	/**
	 * x offset of the right border of the men icon in the details field.
	 */

	private final static int SETUP_ICON_MEN_BORDER = 191;

	/**
	 * the main setup Gui area.
	 */
	private GUIPanel setup_area;

	/**
	 * the start x coordinate of the setup area.
	 */
	private int setup_x_offset;

	/**
	 * the start y coordinate of the setup area.
	 */
	private int setup_y_offset;

	/**
	 * the width of the setup area.
	 */
	private int setup_width;

	/**
	 * the height of the setup area.
	 */
	private int setup_height;

	/**
	 * the start x coordinate of the pergament paper background image.
	 */
	private int pergament_x_offset;

	/**
	 * the start y coordinate of the pergament paper background image.
	 */
	private int pergament_y_offset;

	/**
	 * the main game window.
	 */
	private GameWindow game_window;

	/**
	 * a array with all game information: number of player, map, goal, rounds,
	 * points number.
	 */
	private int[] game_configuration;

	/**
	 * the current settings for all player. The array index also represent the
	 * values of the index fields in gameconfig.
	 */
	private Player[] player;

	/**
	 * the current selected player for editing config values. The index stands
	 * for player.
	 */
	private int player_index;

	/**
	 * the value eqals the current window to display.
	 */
	private int status;

	/**
	 * An array witch stored the BasicUnit Type of the selected Army.
	 */
	private ArrayList units_soldknechte;

	/**
	 * An array witch stored the BasicUnit Type of the selected Army.
	 */
	private ArrayList units_ottomans;

	/**
	 * An array witch stored the BasicUnit Type of the current selected Army.
	 */
	private ArrayList current_units;

	/**
	 * An array witch stored the picked BasicUnit Types of the selected Army.
	 */
	private ArrayList current_army;

	/**
	 * holds all GUIButtons of the BasicUnits grid.
	 */
	private GUIClickButton[] units_icons;

	/**
	 * holds all GUIButtons of the users army grid.
	 */
	private GUIClickButton[] army_icons;

	/**
	 * holds all GUILabels of the BasicUnits men icons.
	 */
	private GUILabel[] units_men;

	/**
	 * holds all GUILabels of the users army men icons.
	 */
	private GUILabel[] army_men;

	/**
	 * holds all GUIIcons of the BasicUnits type icons.
	 */
	private GUIIcon[] units_type;

	/**
	 * holds all GUIIcons of the users army type icons.
	 */
	private GUIIcon[] army_type;

	/**
	 * holds all GUIIcons of the BasicUnits leader icons.
	 */
	private GUIIcon[] units_leader;

	/**
	 * holds all GUIIcons of the users army leader icons.
	 */
	private GUIIcon[] army_leader;

	/**
	 * the GUIButton Group which holds all unit buttons of this group.
	 */
	private GUIButtonGroup units_group;

	/**
	 * the GUIButton Group which holds all army buttons of this group.
	 */
	private GUIButtonGroup army_group;

	/**
	 * the number of free points which are available for the current player.
	 */
	private int freepoints;

	/**
	 * a button which clear all units selected in the the current players army.
	 */
	private GUIClickButton playerconfig_clear_army;

	/**
	 * this array of String hold the heraldries selected from all player.
	 */
	private String[] used_heraldries;

	/**
	 * this array of int hold the fraction selected from all player.
	 */
	private int[] used_fractions;

	/**
	 * ALL GUIELEMENTS FOR GAMECONFIG WINDOW
	 */

	/**
	 * gameconfig - Label, Title
	 */
	private GUILabel gameconfig_label_title;

	/**
	 * gameconfig - Label, number of player
	 */
	private GUILabel gameconfig_label_number;

	/**
	 * gameconfig - Label, Map
	 */
	private GUILabel gameconfig_label_map;

	/**
	 * gameconfig - Label, goal
	 */
	private GUILabel gameconfig_label_goal;

	/**
	 * gameconfig - Label, last man standing
	 */
	private GUILabel gameconfig_label_lastman;

	/**
	 * gameconfig - Label, goal rounds
	 */
	private GUILabel gameconfig_label_rounds;

	/**
	 * gameconfig - Label, goal points
	 */
	private GUILabel gameconfig_label_points;

	/**
	 * gameconfig - Button, goal lastman standing
	 */
	private GUIToggleButton gameconfig_goal_lastman;

	/**
	 * gameconfig - Button goal rounds
	 */
	private GUIToggleButton gameconfig_goal_rounds;

	/**
	 * gameconfig - Button, number of player 1 (disabled)
	 */
	private GUIToggleButton gameconfig_button_player_1;

	/**
	 * gameconfig - Button, number of player 2
	 */
	private GUIToggleButton gameconfig_button_player_2;

	/**
	 * gameconfig - Button, number of player 3
	 */
	private GUIToggleButton gameconfig_button_player_3;

	/**
	 * gameconfig - Button, number of player 4
	 */
	private GUIToggleButton gameconfig_button_player_4;

	/**
	 * gameconfig - Slider, round to play
	 */
	private GUISlider gameconfig_slider_rounds;

	/**
	 * gameconfig - Slider, army points buget
	 */
	private GUISlider gameconfig_slider_army_points;

	/**
	 * ALL GUIELEMENTS FOR PLAYERCONFIG WINDOW
	 */

	/**
	 * playerconfig - Label, Title
	 */
	private GUILabel playerconfig_label_title;

	/**
	 * playerconfig - Label, Name
	 */
	private GUILabel playerconfig_label_name;

	/**
	 * playerconfig - Label, Fraction
	 */
	private GUILabel playerconfig_label_fraction;

	/**
	 * playerconfig - Label, Soldknechte
	 */
	private GUILabel playerconfig_label_fraction_soldknechte;

	/**
	 * playerconfig - Label, Osmanen
	 */
	private GUILabel playerconfig_label_fraction_osmanen;

	/**
	 * playerconfig - Label, Freepoints
	 */
	private GUILabel playerconfig_label_freepoints;

	/**
	 * playerconfig - Label, Freepoints Display
	 */
	private GUILabel playerconfig_freepoints;

	/**
	 * playerconfig - Label, BasicUnit Detailed name
	 */
	private GUILabel playerconfig_details_name;

	/**
	 * playerconfig - Label, BasicUnit Detailed title
	 */
	private GUILabel playerconfig_details_title;

	/**
	 * playerconfig - Label, BasicUnit Detailed type
	 */
	private GUILabel playerconfig_details_type;

	/**
	 * playerconfig - Label, BasicUnit Detailed attack
	 */
	private GUILabel playerconfig_details_attack;

	/**
	 * playerconfig - Label, BasicUnit Detailed defense
	 */
	private GUILabel playerconfig_details_defense;

	/**
	 * playerconfig - Label, BasicUnit Detailed moveRange
	 */
	private GUILabel playerconfig_details_moverange;

	/**
	 * playerconfig - Label, BasicUnit Detailed attackRange
	 */
	private GUILabel playerconfig_details_attackrange;

	/**
	 * playerconfig - Label, BasicUnit Detailed men
	 */
	private GUILabel playerconfig_details_men;

	/**
	 * playerconfig - Label, BasicUnit Detailed costs
	 */
	private GUILabel playerconfig_details_costs;

	/**
	 * playerconfig - Icon, BasicUnit Detailed portrait
	 */
	private GUIIcon playerconfig_details_portrait;

	/**
	 * playerconfig - Icon, BasicUnit Detailed attack
	 */
	private GUIIcon playerconfig_details_icon_attack;

	/**
	 * playerconfig - Icon, BasicUnit Detailed defense
	 */
	private GUIIcon playerconfig_details_icon_defense;

	/**
	 * playerconfig - Icon, BasicUnit Detailed move range
	 */
	private GUIIcon playerconfig_details_icon_moverange;

	/**
	 * playerconfig - Icon, BasicUnit Detailed attack range
	 */
	private GUIIcon playerconfig_details_icon_attackrange;

	/**
	 * playerconfig - Icon, BasicUnit Detailed men
	 */
	private GUIIcon playerconfig_details_icon_men;

	/**
	 * playerconfig - Icon, BasicUnit Detailed cost
	 */
	private GUIIcon playerconfig_details_icon_costs;

	/**
	 * playerconfig - Label, BasicUnit Detailed description text
	 */
	private GUITextArea playerconfig_details_text;

	/**
	 * playerconfig - Icon, BasicUnit Detailed infantry
	 */
	private GUIIcon playerconfig_details_icon_infantry;

	/**
	 * playerconfig - Icon, BasicUnit Detailed artillery
	 */
	private GUIIcon playerconfig_details_icon_artillery;

	/**
	 * playerconfig - Icon, BasicUnit Detailed mounted
	 */
	private GUIIcon playerconfig_details_icon_mounted;

	/**
	 * playerconfig - Icon, BasicUnit Detailed ranged
	 */
	private GUIIcon playerconfig_details_icon_ranged;

	/**
	 * playerconfig - Icon, BasicUnit Detailed hit and run
	 */
	private GUIIcon playerconfig_details_icon_hitandrun;

	/**
	 * playerconfig - Icon, BasicUnit Detailed leader
	 */
	private GUIIcon playerconfig_details_icon_leader;

	/**
	 * playerconfig - Button, Fraction Osmanen
	 */
	private GUIToggleButton playerconfig_fraction_osmanen;

	/**
	 * playerconfig - Button, Fraction Soldknechte
	 */
	private GUIToggleButton playerconfig_fraction_soldknechte;

	/**
	 * playerconfig - Background Icon, Unit Grid
	 */
	private GUIIcon playerconfig_grid_units;

	/**
	 * playerconfig - Background Icon, Army Grid
	 */
	private GUIIcon playerconfig_grid_army;

	/**
	 * playerconfig - Background Icon, Unit Detail display
	 */
	private GUIIcon playerconfig_grid_details;

	/**
	 * playerconfig - Text Field, player name
	 */
	private GUITextField playerconfig_name;

	/**
	 * ALL GUIELEMENTS FOR BOTH WINDOWS
	 */

	/**
	 * Button, back
	 */
	private GUIClickButton button_back;

	/**
	 * Button, forward
	 */
	private GUIClickButton button_forward;

	/**
	 * Label, back
	 */
	private GUILabel label_back;

	/**
	 * Label, forward
	 */
	private GUILabel label_forward;

	/**
	 * GUIButton Group which stores all buttons of the game goal for the match.
	 */
	private GUIButtonGroup goal_group;

	/**
	 * GUIButton Group which stores all buttons of the game fractions.
	 */
	private GUIButtonGroup fraction_group;

	/**
	 * GUIButton Group which stores all buttons of the game heraldries.
	 */
	private GUIButtonGroup heraldries_group;

	/**
	 * GUIButton Group which stores all buttons of the game maps.
	 */
	private GUIButtonGroup map_group;

	/**
	 * GUIButton Group which stores all buttons of the game player.
	 */
	private GUIButtonGroup player_group;

	/**
	 * this is the background image of the setup window. It is a Pergament paper
	 * with some empty areas for text.
	 */
	private GUIIcon pergament_background;

	/**
	 * this is the folder for the small maps
	 */
	private File small_map_folder;

	/**
	 * this is the folder for the big maps
	 */
	private File big_map_folder;

	/**
	 * the buttons of the maps.
	 */
	private ArrayList gameconfig_button_maps;

	/**
	 * the label of the maps.
	 */
	private ArrayList gameconfig_label_maps;

	/**
	 * all x,y start coords of grid, for units, army, details
	 */
	private int grid_units_x_coord, grid_units_y_coord, grid_army_x_coord,
			grid_army_y_coord, unit_details_x_coord, unit_details_y_coord,
			config_x_coord, config_y_coord, map_x_coord, map_y_coord,
			grid_frame_width, grid_frame_height, heraldries_x_coord,
			heraldries_y_coord;

	/**
	 * Creates the setup area for the given game window.
	 *
	 * @param window
	 *                 the main game window
	 */
	public Setup(GameWindow window) {
		game_window = window;
		setup_x_offset = 0;
		setup_y_offset = 0;
		setup_width = window.getDisplayWidth();
		setup_height = window.getDisplayHeight();
		// The setup panel covers the whole display, starting at (0, 0).
		setup_area = new GUIPanel(getGameWindow(), setup_x_offset,
				setup_y_offset, setup_width, setup_height);
	}

	/**
	 * Creates all GUIElements of the setup window, the unit pools of both
	 * fractions and the map buttons for all files in the map folders.
	 */
	public void load() {
		int i = 0, k = 0, x = 0, j = 0;
		pergament_x_offset = 0;
		pergament_y_offset = 0;
		grid_frame_width = 45;
		grid_frame_height = 60;
		grid_units_x_coord = pergament_x_offset + 130;
		grid_units_y_coord = 290;
		grid_army_x_coord = pergament_x_offset + 216;
		grid_army_y_coord = 460;
		unit_details_x_coord = pergament_x_offset + 600;
		unit_details_y_coord = 285;
		config_x_coord = pergament_x_offset + 130;
		config_y_coord = 150;
		map_x_coord = pergament_x_offset + 600;
		map_y_coord = 150;
		heraldries_x_coord = 130;
		heraldries_y_coord = 190;

		player_index = -1;
		player = null;
		status = SETUP_STATUS_GAMECONFIG;
		game_configuration = new int[5];
		units_soldknechte = UnitPool.newSoldknechtArmy();
		units_ottomans = UnitPool.newOttomansArmy();
		units_icons = new GUIClickButton[MAX_UNITS];
		units_men = new GUILabel[MAX_UNITS];
		units_type = new GUIIcon[MAX_UNITS];
		units_leader = new GUIIcon[MAX_UNITS];
		units_group = new GUIButtonGroup(MAX_UNITS);
		small_map_folder = new File("maps/small/");
		big_map_folder = new File("maps/big/");

		// The unit slots are laid out row by row, UNITS_PER_ROW (9) to a row, so 18 slots fill 2
		// rows. x is the column and k the row, with a 2 pixel gap between slots. For an icon w
		// pixels wide, slot 11 (row 1, column 2) sits at x = 130 + 2w + 4.
		k = 0;
		for (i = 0; i < units_icons.length;) {
			x = 0;
			for (j = 0; j < UNITS_PER_ROW && i < units_icons.length; j++, i++, x++) {
				units_icons[i] = new GUIClickButton(setup_area, 0, 0,
						"icon_setup_playerconfig_unit_dummy",
						"icon_setup_playerconfig_unit_dummy", SETUP_PLAYERCONFIG_UNIT_REGIMENT);
				units_men[i] = new GUILabel(setup_area, 0, 3, 40, 17, "",
						ResourceManager.getResource().getFont("font_schwaben",
								16, Font.PLAIN), false);
				units_type[i] = new GUIIcon(setup_area, 0, 0, "");
				units_leader[i] = new GUIIcon(setup_area, 25, 0, "");

				units_icons[i].setXCoord(grid_units_x_coord + x
						* units_icons[i].getImageWidth() + 2 * x);
				units_icons[i].setYCoord(grid_units_y_coord + k
						* units_icons[i].getImageHeight() + 2 * k);
				units_icons[i].setBounds(units_icons[i].getXCoord(), units_icons[i].getYCoord(),
						units_icons[i].getImageWidth(),
						units_icons[i].getImageHeight());
				units_group.addButton(units_icons[i]);

				// The leader, men and type overlays were created with offsets relative to their
				// slot. Adding the slot position moves each overlay onto its icon. For example,
				// the leader icon ends up 25 pixels to the right of the slot's left edge.
				units_leader[i].setXCoord(units_icons[i].getXCoord() + units_leader[i].getXCoord());
				units_leader[i].setYCoord(units_icons[i].getYCoord() + units_leader[i].getYCoord());
				units_leader[i].updateBounds();

				units_men[i].setXCoord(units_icons[i].getXCoord()
						+ units_men[i].getXCoord());
				units_men[i].setYCoord(units_icons[i].getYCoord()
						+ units_men[i].getYCoord());
				units_men[i]
						.setHorizontalAlignment(SwingConstants.RIGHT);
				units_men[i].updateBounds();

				units_type[i].setXCoord(units_icons[i].getXCoord()
						+ units_type[i].getXCoord());
				units_type[i].setYCoord(units_icons[i].getYCoord()
						+ units_type[i].getYCoord());
				units_type[i].updateBounds();

			}
			k++;
		}

		// The army grid uses the same layout with ARMY_PER_ROW (5) to a row, so its 15 slots fill
		// 3 rows starting at (216, 460).
		k = 0;
		army_icons = new GUIClickButton[MAX_ARMY];
		army_men = new GUILabel[MAX_ARMY];
		army_type = new GUIIcon[MAX_ARMY];
		army_leader = new GUIIcon[MAX_ARMY];
		army_group = new GUIButtonGroup(MAX_ARMY);

		for (i = 0; i < army_icons.length;) {
			x = 0;
			for (j = 0; j < ARMY_PER_ROW && i < army_icons.length; j++, i++, x++) {
				army_icons[i] = new GUIClickButton(setup_area, 0, 0,
						"icon_setup_playerconfig_unit_dummy",
						"icon_setup_playerconfig_unit_dummy",
						SETUP_PLAYERCONFIG_ARMY_REGIMENT);
				army_men[i] = new GUILabel(setup_area, 0, 3, 40, 17, "",
						ResourceManager.getResource().getFont("font_schwaben",
								16, Font.PLAIN), false);
				army_type[i] = new GUIIcon(setup_area, 0, 0, "");
				army_leader[i] = new GUIIcon(setup_area, 25, 0, "");

				army_icons[i].setXCoord(grid_army_x_coord + x
						* army_icons[i].getImageWidth() + 2 * x);
				army_icons[i].setYCoord(grid_army_y_coord + k
						* army_icons[i].getImageHeight() + 2 * k);
				army_icons[i].setBounds(army_icons[i].getXCoord(),
						army_icons[i].getYCoord(),
						army_icons[i].getImageWidth(),
						army_icons[i].getImageHeight());
				army_group.addButton(army_icons[i]);

				army_leader[i].setXCoord(army_icons[i].getXCoord()
						+ army_leader[i].getXCoord());
				army_leader[i].setYCoord(army_icons[i].getYCoord()
						+ army_leader[i].getYCoord());
				army_leader[i].updateBounds();

				army_men[i].setXCoord(army_icons[i].getXCoord()
						+ army_men[i].getXCoord());
				army_men[i].setYCoord(army_icons[i].getYCoord()
						+ army_men[i].getYCoord());
				army_men[i]
						.setHorizontalAlignment(SwingConstants.RIGHT);
				army_men[i].updateBounds();

				army_type[i].setXCoord(army_icons[i].getXCoord()
						+ army_type[i].getXCoord());
				army_type[i].setYCoord(army_icons[i].getYCoord()
						+ army_type[i].getYCoord());
				army_type[i].updateBounds();

			}
			k++;
		}

		heraldries_group = new GUIButtonGroup();
		GUIToggleButton b;
		for (int m = 0; m < 5; m++) {
			b = new GUIToggleButton(setup_area, 0, 0,
					"icon_heraldry_s" + (m + 1) + "_setup", "icon_heraldry_s"
							+ (m + 1) + "_setup_select", 0,
					true);
			// Heraldries are spaced 10 pixels apart. For example, the third one (m = 2) sits at
			// 130 + 2(w + 10).
			b.setXCoord(heraldries_x_coord + m * (b.getImageWidth() + 10));
			// every second heraldry is placed a bit lower
			if (m % 2 == 1)
				b.setYCoord(heraldries_y_coord + 20);
			else
				b.setYCoord(heraldries_y_coord);
			b.setBounds(b.getXCoord(), b.getYCoord(), b.getImageWidth(), b.getImageHeight());
			heraldries_group.addButton(b);
			if (m == 0)
				heraldries_group.setSelectedButton(b);
		}

		// Empty strings mean no heraldry is taken yet, and they match no button in
		// changeHeraldries.
		used_heraldries = new String[2];
		used_fractions = new int[2];
		for (i = 0; i < 2; i++) {
			used_heraldries[i] = "";
			used_fractions[i] = 0;
		}

		// Player Config Elemente
		playerconfig_label_title = new GUILabel(setup_area, pergament_x_offset + 130, 80, 770, 40,
				"Spielereinstellungen", ResourceManager.getResource().getFont("font_corsiva", 40, Font.PLAIN), false);
		playerconfig_label_title.setHorizontalAlignment(SwingConstants.CENTER);
		playerconfig_label_name = new GUILabel(setup_area, pergament_x_offset + 130, pergament_y_offset + 150, 100, 35,
				"Name", ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);
		playerconfig_name = new GUITextField(setup_area, pergament_x_offset + 250, pergament_y_offset + 150, 210, 30, 20);
		playerconfig_name.setFont(ResourceManager.getResource().getFont("font_corsiva", 22, Font.BOLD));
		playerconfig_name.setBorder(BorderFactory.createLineBorder(
				ResourceManager.getResource().getColor("color_setup_darkbrown")));
		playerconfig_name.setHorizontalAlignment(SwingConstants.CENTER);
		playerconfig_name.setForeground(ResourceManager.getResource().getColor("color_setup_creme"));
		playerconfig_name.setBackground(ResourceManager.getResource().getColor("color_setup_lightbrown"));
		playerconfig_name.setSelectionColor(ResourceManager.getResource().getColor("color_white"));

		playerconfig_label_fraction = new GUILabel(setup_area, pergament_x_offset + 512, pergament_y_offset + 150, 120, 35,
				"Fraktion", ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);
		playerconfig_label_fraction_soldknechte = new GUILabel(setup_area, pergament_x_offset + 737, pergament_y_offset + 160,
				130, 36, "Soldknechte", ResourceManager.getResource().getFont("font_corsiva", 30, Font.PLAIN), false);
		playerconfig_label_fraction_osmanen = new GUILabel(setup_area, pergament_x_offset + 737, pergament_y_offset + 222,
				130, 36, "Osmanen", ResourceManager.getResource().getFont("font_corsiva", 30, Font.PLAIN), false);
		playerconfig_label_freepoints = new GUILabel(setup_area, grid_army_x_coord, grid_army_y_coord - 30, 250, 25,
				"Budget:", ResourceManager.getResource().getFont("font_corsiva", 23, Font.PLAIN), false);
		playerconfig_freepoints = new GUILabel(setup_area, grid_army_x_coord + 165, grid_army_y_coord - 30, 50, 25, "0",
				ResourceManager.getResource().getFont("font_schwaben", 20, Font.PLAIN), false);
		playerconfig_freepoints.setHorizontalAlignment(SwingConstants.RIGHT);

		playerconfig_fraction_soldknechte = new GUIToggleButton(setup_area, pergament_x_offset + 645, pergament_y_offset + 150,
				"togglebutton_setup_playerconfig_fraction_soldknechte",
				"togglebutton_setup_playerconfig_fraction_soldknechte_select", SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE, true);
		playerconfig_fraction_osmanen = new GUIToggleButton(setup_area, pergament_x_offset + 645, pergament_y_offset + 205,
				"togglebutton_setup_playerconfig_fraction_osmanen",
				"togglebutton_setup_playerconfig_fraction_osmanen_select", SETUP_PLAYERCONFIG_FRACTION_OTTOMANS, true);
		fraction_group = new GUIButtonGroup();
		fraction_group.addButton(playerconfig_fraction_soldknechte);
		fraction_group.addButton(playerconfig_fraction_osmanen);
		fraction_group.setSelectedButton(playerconfig_fraction_soldknechte);
		playerconfig_grid_units = new GUIIcon(setup_area, grid_units_x_coord,
				grid_units_y_coord, "icon_setup_playerconfig_grid_units");
		playerconfig_grid_army = new GUIIcon(setup_area, grid_army_x_coord,
				grid_army_y_coord, "icon_setup_playerconfig_grid_army");
		playerconfig_clear_army = new GUIClickButton(setup_area, grid_army_x_coord + 70, grid_army_y_coord + 220,
				"button_setup_playerconfig_clear_army","button_setup_playerconfig_clear_army_select", SETUP_PLAYERCONFIG_CLEAR_ARMY);
		
		playerconfig_details_name = new GUILabel(setup_area, unit_details_x_coord, unit_details_y_coord + 8, 300, 30, "",
				ResourceManager.getResource().getFont("font_gotic", 28, Font.PLAIN), false);
		playerconfig_details_name.setHorizontalAlignment(SwingConstants.CENTER);
		playerconfig_details_title = new GUILabel(setup_area, unit_details_x_coord, unit_details_y_coord + 32, 300, 30, "",
				ResourceManager.getResource().getFont("font_corsiva", 16, Font.PLAIN), false);
		playerconfig_details_title.setHorizontalAlignment(SwingConstants.CENTER);
		playerconfig_details_type = new GUILabel(setup_area, unit_details_x_coord, unit_details_y_coord + 60, 300, 30, "",
				ResourceManager.getResource().getFont("font_corsiva", 16, Font.PLAIN), false);
		playerconfig_details_type.setHorizontalAlignment(SwingConstants.CENTER);
		playerconfig_details_portrait = new GUIIcon(setup_area, unit_details_x_coord + 20, unit_details_y_coord + 86, "");
		playerconfig_details_icon_attack = new GUIIcon(setup_area, unit_details_x_coord + 170,
				unit_details_y_coord + 106, "icon_info_unit_attack");
		playerconfig_details_icon_attack.addGUIToolTipText("Angriff", 2, 1);
		playerconfig_details_icon_defense = new GUIIcon(setup_area, unit_details_x_coord + 230,
				unit_details_y_coord + 106, "icon_info_unit_defense");
		playerconfig_details_icon_defense.addGUIToolTipText("Verteidigung", 2, 1);
		playerconfig_details_icon_moverange = new GUIIcon(setup_area, unit_details_x_coord + 170,
				unit_details_y_coord + 146, "icon_info_unit_movement");
		playerconfig_details_icon_moverange.addGUIToolTipText("Bewegung", 2, 1);
		playerconfig_details_icon_attackrange = new GUIIcon(setup_area, unit_details_x_coord + 230,
				unit_details_y_coord + 146, "icon_info_unit_range");
		playerconfig_details_icon_attackrange.addGUIToolTipText("Reichweite", 2, 1);
		playerconfig_details_icon_men = new GUIIcon(setup_area, unit_details_x_coord + 170,
				unit_details_y_coord + 186, "");
		playerconfig_details_icon_men.addGUIToolTipText("Truppenstärke", 2, 1);
		playerconfig_details_icon_costs = new GUIIcon(setup_area, unit_details_x_coord + 230,
				unit_details_y_coord + 186, "icon_setup_costs");
		playerconfig_details_icon_costs.addGUIToolTipText("Kosten", 2, 1);
		playerconfig_details_attack = new GUILabel(setup_area, unit_details_x_coord + 200,
				unit_details_y_coord + 106,	25, 25, "", ResourceManager.getResource().getFont("font_schwaben", 18, Font.PLAIN), false);
		playerconfig_details_defense = new GUILabel(setup_area, unit_details_x_coord + 260,
				unit_details_y_coord + 106, 25, 25, "",ResourceManager.getResource().getFont("font_schwaben", 18, Font.PLAIN), false);
		playerconfig_details_moverange = new GUILabel(setup_area, unit_details_x_coord + 200,
				unit_details_y_coord + 146, 25, 25, "", ResourceManager.getResource().getFont("font_schwaben", 18, Font.PLAIN), false);
		playerconfig_details_attackrange = new GUILabel(setup_area, unit_details_x_coord + 260,
				unit_details_y_coord + 146, 25, 25, "",	ResourceManager.getResource().getFont("font_schwaben", 18, Font.PLAIN), false);
		playerconfig_details_men = new GUILabel(setup_area, unit_details_x_coord + 200, unit_details_y_coord + 186,
				25,	25, "",ResourceManager.getResource().getFont("font_schwaben", 18, Font.PLAIN), false);
		playerconfig_details_costs = new GUILabel(setup_area, unit_details_x_coord + 260, unit_details_y_coord + 186,
				35,25,"",ResourceManager.getResource().getFont("font_schwaben", 18, Font.PLAIN),	false);
		playerconfig_details_icon_infantry = new GUIIcon(setup_area, unit_details_x_coord + 150, unit_details_y_coord + 90,
				"icon_info_unit_infantry_no");
		playerconfig_details_icon_mounted = new GUIIcon(setup_area, unit_details_x_coord + 150, unit_details_y_coord
				+ 90 + 20, "icon_info_unit_mounted_no");
		playerconfig_details_icon_ranged = new GUIIcon(setup_area, unit_details_x_coord + 150, unit_details_y_coord
				+ 90 + 40, "icon_info_unit_ranged_no");
		playerconfig_details_icon_artillery = new GUIIcon(setup_area, unit_details_x_coord + 150, unit_details_y_coord
				+ 90 + 60, "icon_info_unit_artilery_no");
		playerconfig_details_icon_hitandrun = new GUIIcon(setup_area, unit_details_x_coord + 150, unit_details_y_coord
				+ 90 + 80, "icon_info_unit_hitandrun_no");
		playerconfig_details_icon_leader = new GUIIcon(setup_area, unit_details_x_coord + 150, unit_details_y_coord
				+ 90 + 100, "icon_info_unit_leader_no");
		playerconfig_details_text = new GUITextArea(setup_area, unit_details_x_coord + 8, unit_details_y_coord + 225,
				284, 135, "", ResourceManager.getResource().getFont("font_corsiva",	15, Font.PLAIN));
		playerconfig_grid_details = new GUIIcon(setup_area, unit_details_x_coord,
				unit_details_y_coord, "icon_setup_playerconfig_grid_details");

		// The player page elements are hidden as soon as they exist, because the window opens on
		// the game config page.
		showPlayerConfiguration(false);

		// Gameconfig General Informations
		File[] small_maps = small_map_folder.listFiles();
		File[] big_maps = big_map_folder.listFiles();
		gameconfig_label_maps = new ArrayList();
		gameconfig_button_maps = new ArrayList();
		map_group = new GUIButtonGroup();

		// map names are the file names without their 4 character extension
		for (i = 0; i < small_maps.length; i++) {
			if (small_maps[i].isFile()) {
				// Small maps come first, then big maps, one button per 40 pixels. The index of a
				// button in map_group is the map number stored under SETUP_GAMECONFIG_INDEX_MAP.
				// Each button is tagged with its folder marker so the map can be found in the
				// right folder.
				gameconfig_button_maps.add(new GUIToggleButton(setup_area,
						map_x_coord, map_y_coord + 40 + gameconfig_button_maps.size()
								* 40, "togglebutton_setup_gameconfig_map_small",
								"togglebutton_setup_gameconfig_map_small_select",
								SETUP_GAMECONFIG_MAP, true));
				gameconfig_label_maps.add(new GUILabel(setup_area,
						map_x_coord + 45,
						map_y_coord + 54 + gameconfig_label_maps.size() * 40, 200, 25, small_maps[i].getName().substring(0,
								small_maps[i].getName().length() - 4),
						ResourceManager.getResource().getFont("font_corsiva",
								20, Font.PLAIN), false));
				((GUIButton) gameconfig_button_maps.get(gameconfig_button_maps
						.size() - 1)).setAuxiliaryDataString1(SETUP_GAMECONFIG_MAP_SMALL);

			}
		}

		for (i = 0; i < big_maps.length; i++) {
			if (big_maps[i].isFile()) {
				gameconfig_button_maps.add(new GUIToggleButton(setup_area,
						map_x_coord, map_y_coord + 40 + gameconfig_button_maps.size()
								* 40, "togglebutton_setup_gameconfig_map_big",
								"togglebutton_setup_gameconfig_map_big_select",
								SETUP_GAMECONFIG_MAP, true));
				gameconfig_label_maps.add(new GUILabel(setup_area,
						map_x_coord + 45,
						map_y_coord + 54 + gameconfig_label_maps.size() * 40, 200, 25, big_maps[i].getName().substring(0,
								big_maps[i].getName().length() - 4),
						ResourceManager.getResource().getFont("font_corsiva",
								20, Font.PLAIN), false));
				((GUIButton) gameconfig_button_maps.get(gameconfig_button_maps
						.size() - 1)).setAuxiliaryDataString1(SETUP_GAMECONFIG_MAP_BIG);
			}
		}

		for (i = 0; i < gameconfig_button_maps.size(); i++) {
			map_group.addButton((GUIButton) gameconfig_button_maps.get(i));
		}
		// At least one map file is required, because the first map is preselected.
		map_group.setSelectedButton(map_group.getButton(0));

		gameconfig_label_title = new GUILabel(setup_area, pergament_x_offset + 130, 80, 770, 40,
				"Schlachteinstellungen:", ResourceManager.getResource().getFont("font_corsiva", 40, Font.PLAIN), false);
		gameconfig_label_title.setHorizontalAlignment(SwingConstants.CENTER);
		gameconfig_label_number = new GUILabel(setup_area, config_x_coord, config_y_coord, 250, 40, "Spieleranzahl:",
				ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);
		gameconfig_button_player_1 = new GUIToggleButton(setup_area, config_x_coord, config_y_coord + 40,
				"togglebutton_setup_gameconfig_player_1", "togglebutton_setup_gameconfig_player_1_select",
				SETUP_GAMECONFIG_INDEX_PLAYER, true);
		gameconfig_button_player_2 = new GUIToggleButton(setup_area, config_x_coord + 76, config_y_coord + 40,
				"togglebutton_setup_gameconfig_player_2", "togglebutton_setup_gameconfig_player_2_select",
				SETUP_GAMECONFIG_INDEX_PLAYER, true);
		gameconfig_button_player_3 = new GUIToggleButton(setup_area, config_x_coord + 166, config_y_coord + 40,
				"togglebutton_setup_gameconfig_player_3", "togglebutton_setup_gameconfig_player_3_select",
				SETUP_GAMECONFIG_INDEX_PLAYER, true);
		gameconfig_button_player_4 = new GUIToggleButton(setup_area, config_x_coord + 270, config_y_coord + 40,
				"togglebutton_setup_gameconfig_player_4", "togglebutton_setup_gameconfig_player_4_select",
				SETUP_GAMECONFIG_INDEX_PLAYER, true);
		player_group = new GUIButtonGroup();
		// Only the two-player button stays active and preselected, so the player count is always
		// 2.
		gameconfig_button_player_1.setActive(false);
		gameconfig_button_player_3.setActive(false);
		gameconfig_button_player_4.setActive(false);
		player_group.addButton(gameconfig_button_player_1);
		player_group.addButton(gameconfig_button_player_2);
		player_group.addButton(gameconfig_button_player_3);
		player_group.addButton(gameconfig_button_player_4);
		player_group.setSelectedButton(gameconfig_button_player_2);

		gameconfig_label_goal = new GUILabel(setup_area, config_x_coord, config_y_coord + 140, 250, 40, "Spielmodus:",
				ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);
		gameconfig_label_lastman = new GUILabel(setup_area, config_x_coord + 70, config_y_coord + 192, 300, 40,
				"last man standing", ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);
		gameconfig_label_rounds = new GUILabel(setup_area, config_x_coord + 70, config_y_coord + 242, 150, 40, "Runden",
				ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);

		goal_group = new GUIButtonGroup();
		gameconfig_goal_lastman = new GUIToggleButton(setup_area, config_x_coord, config_y_coord + 192,
				"togglebutton_setup_gameconfig_goal", "togglebutton_setup_gameconfig_goal_select", SETUP_GAMECONFIG_GOAL_LASTMAN,
				false);
		gameconfig_goal_rounds = new GUIToggleButton(setup_area, config_x_coord, config_y_coord + 242,
				"togglebutton_setup_gameconfig_goal", "togglebutton_setup_gameconfig_goal_select", SETUP_GAMECONFIG_GOAL_ROUNDS,
				false);
		goal_group.addButton(gameconfig_goal_lastman);
		goal_group.addButton(gameconfig_goal_rounds);
		gameconfig_slider_rounds = new GUISlider(setup_area, config_x_coord + 70, config_y_coord + 295,
				SETUP_GAMECONFIG_ARRAY_ROUNDS, 3);
		gameconfig_label_points = new GUILabel(setup_area, config_x_coord + 15, config_y_coord + 380, 200, 40,
				"Armeebudget:", ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);
		gameconfig_slider_army_points = new GUISlider(setup_area, config_x_coord + 15, config_y_coord + 435,
				SETUP_GAMECONFIG_ARRAY_POINTS_SMALL, 1);
		gameconfig_label_map = new GUILabel(setup_area, map_x_coord, map_y_coord, 100, 40, "Karte:",
				ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);

		// The defaults are the last man standing goal, the standard small budget of 2500 points,
		// and a disabled rounds slider because the default goal has no rounds.
		goal_group.setSelectedButton(gameconfig_goal_lastman);
		gameconfig_slider_army_points.setValue(SETUP_GAMECONFIG_POINTS_SMALL_STANDARD);
		gameconfig_slider_rounds.setActive(false);

		// General Functions
		button_back = new GUIClickButton(setup_area, pergament_x_offset + 140, 660, "button_setup_back", "button_setup_back_select", SETUP_BACK);
		button_forward = new GUIClickButton(setup_area, pergament_x_offset + 650, 660, "button_setup_forward",
				"button_setup_forward_select", SETUP_FORWARD);
		label_back = new GUILabel(setup_area, pergament_x_offset + 390, 664, 110, 40, "zurück",
				ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);
		label_forward = new GUILabel(setup_area, pergament_x_offset + 540, 664, 100, 40, "weiter",
				ResourceManager.getResource().getFont("font_corsiva", 35, Font.PLAIN), false);

		// Load Pergament Background Image
		pergament_background = new GUIIcon(setup_area, pergament_x_offset, pergament_y_offset, "icon_setup_pergament");
	}

	/**
	 * Show or hide the GUI Elements of the Setup window. It sets the visible
	 * flag of the setup area.
	 *
	 * @param show
	 *                 if show is set to true, all components of the menu will be shown,
	 *                 otherwise all components will be hidden
	 */
	public void show(boolean show) {
		setup_area.setVisible(show);
	}

	/**
	 * Reset the game configuration.
	 */
	public void reset() {
		// Resetting player to null makes the next forward step create new players. player_index -1
		// returns to the game config page.
		int i, j;
		player_index = -1;
		player = null;
		status = SETUP_STATUS_GAMECONFIG;
		// Both lists are dropped, not cleared: current_units is a fraction pool list and
		// current_army may be a player's army list. The next player page loads them anew.
		current_units = null;
		current_army = null;
		for (j = 0; j < game_configuration.length; j++) {
			game_configuration[j] = 0;
		}
		for (i = 0; i < 2; i++) {
			used_heraldries[i] = "";
			used_fractions[i] = 0;
		}
		goal_group.setSelectedButton(gameconfig_goal_lastman);
		gameconfig_slider_army_points.setValue(SETUP_GAMECONFIG_POINTS_SMALL_STANDARD);
		gameconfig_slider_rounds.setActive(false);
	}

	/**
	 * Displays or hides all GUI Elements for the game config. Does not change
	 * the setup status.
	 *
	 * @param show
	 *                 true if shown, false if hidden
	 */
	private void showGameConfiguration(boolean show) {
		gameconfig_label_title.setVisible(show);
		gameconfig_label_number.setVisible(show);
		gameconfig_label_map.setVisible(show);
		gameconfig_label_goal.setVisible(show);
		gameconfig_label_lastman.setVisible(show);
		gameconfig_label_rounds.setVisible(show);
		gameconfig_label_points.setVisible(show);
		gameconfig_goal_lastman.setVisible(show);
		gameconfig_goal_rounds.setVisible(show);
		gameconfig_slider_rounds.setVisible(show);
		gameconfig_slider_army_points.setVisible(show);
		map_group.setVisible(show);
		player_group.setVisible(show);
		for (int i = 0; i < gameconfig_label_maps.size(); i++)
			((GUILabel) gameconfig_label_maps.get(i)).setVisible(show);
	}

	/**
	 * Displays or hides all GUI Elements for the player config. Does not change
	 * the setup status.
	 *
	 * @param show
	 *                 true if shown, false if hidden
	 */
	private void showPlayerConfiguration(boolean show) {
		int i;
		playerconfig_label_title.setVisible(show);
		playerconfig_label_name.setVisible(show);
		playerconfig_label_fraction.setVisible(show);
		playerconfig_label_fraction_soldknechte.setVisible(show);
		playerconfig_label_fraction_osmanen.setVisible(show);
		playerconfig_label_freepoints.setVisible(show);
		playerconfig_freepoints.setVisible(show);
		playerconfig_fraction_osmanen.setVisible(show);
		playerconfig_fraction_soldknechte.setVisible(show);
		playerconfig_name.setVisible(show);
		playerconfig_grid_units.setVisible(show);
		playerconfig_grid_army.setVisible(show);
		playerconfig_grid_details.setVisible(show);
		heraldries_group.setVisible(show);
		playerconfig_clear_army.setVisible(show);
		playerconfig_details_name.setVisible(show);
		playerconfig_details_title.setVisible(show);
		playerconfig_details_type.setVisible(show);
		playerconfig_details_portrait.setVisible(show);
		playerconfig_details_attack.setVisible(show);
		playerconfig_details_defense.setVisible(show);
		playerconfig_details_moverange.setVisible(show);
		playerconfig_details_attackrange.setVisible(show);
		playerconfig_details_text.setVisible(show);
		// The detail icons are only hidden here. They are shown by showUnitDetails once a unit is
		// selected, so an empty details field stays blank.
		if (!show) {
			playerconfig_details_icon_attack.setVisible(show);
			playerconfig_details_icon_defense.setVisible(show);
			playerconfig_details_icon_moverange.setVisible(show);
			playerconfig_details_icon_attackrange.setVisible(show);
			playerconfig_details_icon_men.setVisible(show);
			playerconfig_details_icon_costs.setVisible(show);
			playerconfig_details_icon_infantry.setVisible(show);
			playerconfig_details_icon_artillery.setVisible(show);
			playerconfig_details_icon_mounted.setVisible(show);
			playerconfig_details_icon_ranged.setVisible(show);
			playerconfig_details_icon_hitandrun.setVisible(show);
			playerconfig_details_icon_leader.setVisible(show);
		}
		for (i = 0; i < units_icons.length; i++) {
			units_icons[i].setVisible(show);
			units_men[i].setVisible(show);
			units_type[i].setVisible(show);
			units_leader[i].setVisible(show);
		}
		for (i = 0; i < army_icons.length; i++) {
			army_icons[i].setVisible(show);
			army_men[i].setVisible(show);
			army_type[i].setVisible(show);
			army_leader[i].setVisible(show);
		}
	}

	/**
	 * save the current selected gamesettings to an array. Creates the players
	 * if there are none yet.
	 */
	private void saveGameConfiguration() {
		// The player count is the selected button index plus one. For example, the second button
		// (index 1) gives 2 players. loadGameConfiguration subtracts the one again.
		game_configuration[SETUP_GAMECONFIG_INDEX_PLAYER] = player_group.getSelectedButtonIndex() + 1;
		game_configuration[SETUP_GAMECONFIG_INDEX_MAP] = map_group.getSelectedButtonIndex();
		// The goal is stored as the button ID, SETUP_GAMECONFIG_GOAL_LASTMAN or
		// SETUP_GAMECONFIG_GOAL_ROUNDS, not as an index. loadGameConfiguration selects it back by
		// that ID.
		game_configuration[SETUP_GAMECONFIG_INDEX_GOAL] = goal_group.getSelectedButton().getButtonID();
		// A rounds value of 0 marks the last man standing goal. loadGameConfiguration relies on
		// this and leaves the rounds slider untouched when it reads 0.
		if (gameconfig_goal_lastman.isSelected())
			game_configuration[SETUP_GAMECONFIG_INDEX_ROUNDS] = 0;
		if (gameconfig_goal_rounds.isSelected())
			game_configuration[SETUP_GAMECONFIG_INDEX_ROUNDS] = gameconfig_slider_rounds.getValue();
		game_configuration[SETUP_GAMECONFIG_INDEX_POINTS] = gameconfig_slider_army_points.getValue();
		// The players are created only while player is null. After the first forward step the
		// array keeps its length, even if the page is revisited and saved again, until reset()
		// sets it back to null.
		if (player == null) {
			player = new Player[game_configuration[SETUP_GAMECONFIG_INDEX_PLAYER]];
			for (int i = 0; i < player.length; i++)
				player[i] = new Player();
		}
	}

	/**
	 * loads the current selected gamesettings from an array and shows the
	 * game config.
	 */
	public void loadGameConfiguration() {
		status = SETUP_STATUS_GAMECONFIG;
		// The config must have been saved before this is called, since a player count of 0 would
		// ask for button -1.
		player_group.setSelectedButton(player_group.getButton(game_configuration[SETUP_GAMECONFIG_INDEX_PLAYER] - 1));
		map_group.setSelectedButton(map_group.getButton(game_configuration[SETUP_GAMECONFIG_INDEX_MAP]));
		goal_group.setSelectedButton(game_configuration[SETUP_GAMECONFIG_INDEX_GOAL]);
		if (game_configuration[SETUP_GAMECONFIG_INDEX_ROUNDS] != 0)
			gameconfig_slider_rounds.setValue(game_configuration[SETUP_GAMECONFIG_INDEX_ROUNDS]);
		gameconfig_slider_army_points.setValue(game_configuration[SETUP_GAMECONFIG_INDEX_POINTS]);
		showGameConfiguration(true);
		showPlayerConfiguration(false);
	}

	/**
	 * saves the config for a specific player and sets this player to
	 * initialized. The selected army units are applied to the player.
	 *
	 * @param index
	 *                 the index of the player to save a configuration to
	 */
	private void savePlayerConfiguration(int index) {
		// An index of -1 means no player page was open, as on the first forward step, and is
		// ignored.
		if (index > -1) {
			player[index].setInitialized(true);
			player[index].setName(playerconfig_name.getText());
			player[index].setFraction(fraction_group.getSelectedButtonID());
			player[index].setArmy(current_army);
			// the heraldry id without the trailing "_setup"
			player[index].setHeraldryResourceID(heraldries_group.getSelectedButton().getResourceIDPlain().substring(0,
					heraldries_group.getSelectedButton().getResourceIDPlain().length() - 6));
			player[index].setIndex(index);
			// used_fractions and used_heraldries have two entries each and are indexed by player,
			// which matches the two-player count that load() preselects.
			used_fractions[index] = fraction_group.getSelectedButtonID();
			used_heraldries[index] = heraldries_group.getSelectedButton().getResourceIDPlain();
		}
	}

	/**
	 * load and show the current config of the player.
	 *
	 * @param index
	 *                 the index of the player to load a configuration from
	 */
	public void loadPlayerConfiguration(int index) {
		status = SETUP_STATUS_PLAYERCONFIG;
		player_index = index;
		if (index > -1) {
			// An initialized player gets back the name and fraction saved earlier. A new one gets
			// a default name, numbered from 1, and the Soldknechte fraction.
			if (player[index].isInitialized()) {
				playerconfig_name.setText(player[index].getName());
				fraction_group.setSelectedButton(player[index].getFraction());
			} else {
				playerconfig_name.setText("Spieler " + (index + 1));
				fraction_group.setSelectedButton(SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE);
			}
			// The order matters. The units for the fraction must be loaded and the heraldries set
			// before the army is loaded and the player page is shown.
			loadUnits(fraction_group.getSelectedButton().getButtonID());
			changeHeraldries();
			loadArmy(player[index].getArmy());
			showGameConfiguration(false);
			showPlayerConfiguration(true);
		}
	}

	/**
	 * Load all BasicUnits from the selected Fraction in the unit grid.
	 *
	 * @param button_id
	 *                 The id of the selected fraction button
	 */
	public void loadUnits(int button_id) {
		// Any ID other than SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE selects the Ottoman pool.
		// current_units then points to that pool list itself and is not a copy. The pool must not
		// hold more than MAX_UNITS (18) units, since each one needs its own icon slot.
		if (button_id == SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE)
			current_units = units_soldknechte;
		else
			current_units = units_ottomans;
		clearIconArray(units_icons);
		for (int i = 0; i < units_men.length; i++)
			units_men[i].setText("");
		for (int i = 0; i < units_type.length; i++)
			units_type[i].changeImage("");
		for (int i = 0; i < units_leader.length; i++)
			units_leader[i].changeImage("");
		Unit u;
		for (int i = 0; i < current_units.size(); i++) {
			u = (Unit) current_units.get(i);
			units_icons[i].changeImage(u.getOriginalResourceID() + "_setup",
					u.getOriginalResourceID() + "_setup_select");
			// Artillery shows a troop strength of 1 instead of its men value. A leader shows no
			// number and gets the leader icon instead. An ambush unit shows the hit and run icon
			// in place of its type icon. updateArmyDetailIcons, addToArmy and showUnitDetails
			// follow the same rules.
			if (u.getType() == 6)
				units_men[i].setText("1");
			else
				units_men[i].setText(Integer.toString(u.getMen()));
			if (u.isLeader()) {
				units_men[i].setText("");
				units_leader[i].changeImage("icon_info_unit_leader");
			}
			if (u.hasAmbush())
				units_type[i].changeImage("icon_info_unit_hitandrun");
			else
				units_type[i].changeImage(u.getUnitTypeIconResourceID());
		}
	}

	/**
	 * Change the Heraldries group icons. The heraldries for the current
	 * selected fraction will be loaded. The heraldries of the other player will
	 * be set to not active, because no fraction should have the same heraldries
	 * more that one time. If a name of an inactive heraldry is selected it will
	 * be switched to another heraldry.
	 */
	public void changeHeraldries() {
		int i;
		// The whole group is made active again first. Otherwise a heraldry disabled for a previous
		// page or fraction would stay disabled.
		heraldries_group.setActive(true);
		for (i = 0; i < heraldries_group.getButtonCount(); i++) {
			switch (fraction_group.getSelectedButtonID()) {
			case SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE:
				heraldries_group.getButton(i).changeImage(
						"icon_heraldry_s" + (i + 1) + "_setup",
						"icon_heraldry_s" + (i + 1) + "_setup_select");
				break;
			case SETUP_PLAYERCONFIG_FRACTION_OTTOMANS:
				heraldries_group.getButton(i).changeImage(
						"icon_heraldry_o" + (i + 1) + "_setup",
						"icon_heraldry_o" + (i + 1) + "_setup_select");
				break;
			}
		}

		// Check if used heraldries and set to not active!
		for (i = 0; i < used_heraldries.length; i++) {
			if (i != player_index) {
				// Heraldries chosen by the other player are disabled so that no heraldry is used
				// twice. The current player's own earlier choice is skipped so that it stays
				// selectable. b is null when no button carries that id under the images currently
				// shown.
				GUIButton b = heraldries_group.getButton(used_heraldries[i]);
				if (b != null)
					b.setActive(false);
			}
		}
		// player_index must point to an existing player here. A returning player gets the stored
		// heraldry back if it is still free. In every other case the group moves on to the next
		// selection.
		if (player[player_index].isInitialized()) {
			// The stored heraldry id has no "_setup" suffix, so it is added back to find the
			// button.
			GUIButton button = heraldries_group.getButton(player[player_index].getHeraldryResourceID() + "_setup");
			if (button == null) {
				heraldries_group.setNextSelectedButton();
			} else if (!button.isActive()) {
				heraldries_group.setNextSelectedButton();
			} else {
				heraldries_group.setSelectedButton(button);
			}
		} else {
			heraldries_group.setNextSelectedButton();
		}
	}

	/**
	 * Loads an army and updates all army icons. If the army contains more units
	 * than the possible freepoints allowed, the army units will be removed.
	 *
	 * @param army
	 *                 the army to load
	 */
	private void loadArmy(ArrayList army) {
		// A player without an army yet gets a fresh empty list and the full points budget. A
		// stored army has its budget recalculated instead, because the points setting may have
		// changed since it was saved.
		if (army == null) {
			current_army = new ArrayList();
			freepoints = game_configuration[SETUP_GAMECONFIG_INDEX_POINTS];
			playerconfig_freepoints.setText(Integer.toString(freepoints));
		} else {
			current_army = army;
			calculateFreepoints();
		}
		clearIconArray(army_icons);
		clearArmyDetailIcons();
		updateArmyDetailIcons();
		printCurrentArmy();
	}

	/**
	 * prints the current army to the screen.
	 */
	private void printCurrentArmy() {
		String s;
		for (int i = 0; i < current_army.size(); i++) {
			s = ((Unit) current_army.get(i)).getOriginalResourceID();
			army_icons[i].changeImage(s + "_setup", s + "_setup_select");
		}
	}

	/**
	 * Clear all army icons and resets the freepoints.
	 */
	public void clearCurrentArmy() {
		clearIconArray(army_icons);
		clearArmyDetailIcons();
		// The list is cleared in place, so the player's stored army list is emptied as well when
		// it is the same list.
		current_army.clear();
		freepoints = game_configuration[SETUP_GAMECONFIG_INDEX_POINTS];
		playerconfig_freepoints.setText(Integer.toString(freepoints));
	}

	/**
	 * Clear all icons of a icon array.
	 *
	 * @param array
	 *                 the icon array to clear
	 */
	private void clearIconArray(GUIClickButton[] array) {
		for (int i = 0; i < array.length; i++)
			array[i].changeImage("icon_setup_playerconfig_unit_dummy",
					"icon_setup_playerconfig_unit_dummy");
	}

	/**
	 * adds the a selected unit to the army. Sets the new army icons and army
	 * detail icons. The point budget for the player will be calculated.
	 *
	 * @param index
	 *                 the index of the selected unit
	 * @param id_plain
	 *                 not used
	 * @param id_select
	 *                 not used
	 */
	public void addToArmy(int index, String id_plain, String id_select) {
		Unit u;
		// A unit is added only if all three rules hold. Its cost must fit the budget: freepoints
		// minus cost must be at least 0, so a unit costing exactly the remaining points still
		// fits. The army must have fewer than MAX_ARMY (15) units. The unit must belong to the
		// same fraction as the army's first unit, which is always accepted when the army is empty.
		if ((freepoints - ((Unit) current_units.get(index)).getCosts() > -1)
				&& current_army.size() < MAX_ARMY
				&& ((current_army.size() == 0) || (((Unit) current_units.get(index))
						.getFraction() == ((Unit) current_army.get(0)).getFraction()))) {
			// Army is Empty or unit from same fraction
			u = (Unit) current_units.get(index);

			// check if unit is a leader and if there are to many
			// leader units
			if (!(u.isLeader() && currentArmyHasEnoughLeaderUnits())) {

				// Type 6 units are copied as Artillery with shot and damage, and all others as
				// Soldier. Each army entry is therefore a new object, separate from the shared
				// unit pool entry.
				if (u.getType() == 6) {
					Artillery a = (Artillery) current_units.get(index);
					current_army.add(new Artillery(a.getOriginalResourceID(),
							a.getName(), a.getTitle(), a.getAttack(),
							a.getDefense(), a.getMoveRange(), a.getAttackRange(),
							a.getMen(), a.getFraction(), a.getType(),
							a.getBonus(), a.getCosts(), a.isLeader(), a.getShoot(),
							a.getDamage()));
				} else {
					Soldier s = (Soldier) current_units.get(index);
					current_army.add(new Soldier(s.getOriginalResourceID(),
							s.getName(), s.getTitle(), s.getAttack(), s
									.getDefense(), s.getMoveRange(), s
									.getAttackRange(), s.getMen(), s.getFraction(),
							s.getType(), s.getBonus(), s.getCosts(), s.isLeader()));
				}
				// The unit that was just added is the last entry, so its icon goes into slot
				// size-1. Earlier slots are left as they are.
				army_icons[current_army.size() - 1].changeImage(u.getOriginalResourceID() + "_setup",
						u.getOriginalResourceID() + "_setup_select");
				if (u.getType() == 6)
					army_men[current_army.size() - 1].setText("1");
				else
					army_men[current_army.size() - 1].setText(Integer.toString(u.getMen()));
				if (u.isLeader()) {
					army_men[current_army.size() - 1].setText("");
					army_leader[current_army.size() - 1].changeImage("icon_info_unit_leader");
				}
				if (u.hasAmbush())
					army_type[current_army.size() - 1].changeImage("icon_info_unit_hitandrun");
				else
					army_type[current_army.size() - 1].changeImage(u.getUnitTypeIconResourceID());

				// The cost is charged only after the unit has been added and drawn. When any check
				// fails, freepoints and the display stay unchanged.
				freepoints -= u.getCosts();
				playerconfig_freepoints.setText(Integer.toString(freepoints));
			}
		}
	}

	/**
	 * Removes a unit from the current army. Release the points for this unit.
	 * The new army is displayed in the army grid.
	 *
	 * @param index
	 *                 the index of the removed unit in the array
	 */
	private void removeFromArmy(int index) {
		// The cost is refunded before removal, while the index still points at the removed unit.
		freepoints += ((Unit) current_army.get(index)).getCosts();
		playerconfig_freepoints.setText(Integer.toString(freepoints));
		current_army.remove(index);
		clearArmyDetailIcons();
		updateArmyDetailIcons();
		// All army icons are cleared and redrawn because every unit after the removed one moves
		// one slot to the left.
		clearIconArray(army_icons);
		printCurrentArmy();
	}

	/**
	 * Clear all army detail icons from the army grid.
	 */
	private void clearArmyDetailIcons() {
		int i;
		for (i = 0; i < army_men.length; i++) {
			army_men[i].setText("");
			army_type[i].changeImage("");
		}
		for (i = 0; i < army_leader.length; i++) {
			army_leader[i].changeImage("");
		}
	}

	/**
	 * Update army detail icons in the army grid.
	 */
	private void updateArmyDetailIcons() {
		Unit u;
		for (int i = 0; i < current_army.size(); i++) {
			u = (Unit) current_army.get(i);
			if (u.getType() == 6)
				army_men[i].setText("1");
			else
				army_men[i].setText(Integer.toString(u.getMen()));
			if (u.isLeader()) {
				army_men[i].setText("");
				army_leader[i].changeImage("icon_info_unit_leader");
			}
			if (u.hasAmbush())
				army_type[i].changeImage("icon_info_unit_hitandrun");
			else
				army_type[i].changeImage(u.getUnitTypeIconResourceID());
		}
	}

	/**
	 * An army icon is clicked and need to removed. This method adapts the
	 * mouseOver value to the current clicked button.
	 *
	 * @param button
	 *                 the clicked button
	 */
	public void armyButtonClicked(GUIClickButton button) {
		int index = button.getGroup().getButtonIndex(button);
		removeFromArmy(index);
		// After removal, the clicked slot either holds the next unit, which slid into it, or is
		// empty if the last unit was removed. The mouse-over state is set to match. For example,
		// with 3 units, clicking slot 2 leaves size 2, so index equals size and the slot is now
		// empty.
		if (index == current_army.size())
			button.setMouseOver(false);
		else
			button.setMouseOver(true);
	}

	/**
	 * Calculate the available free points for the current army. The method
	 * parse the whole army to calculate the real free points. Units which
	 * exceed the budget are removed. The result is stored in the freepoints
	 * value and the points area.
	 */
	private void calculateFreepoints() {
		// The budget is charged again in army order. Any unit that no longer fits is dropped, even
		// if a later, cheaper unit would still fit. For example, with a budget of 2000 and costs
		// 800, 900, 500: 800 and 900 are kept, 300 points remain, and the 500 unit is removed.
		freepoints = game_configuration[SETUP_GAMECONFIG_INDEX_POINTS];
		// Removal goes through the iterator so the list can shrink while it is walked.
		// current_army refers to the list passed to loadArmy, so the removed units are gone from
		// that list as well.
		ListIterator it = current_army.listIterator();
		while (it.hasNext()) {
			Unit u = (Unit) it.next();
			if (freepoints - u.getCosts() > -1)
				freepoints -= u.getCosts();
			else
				it.remove();
		}
		playerconfig_freepoints.setText(Integer.toString(freepoints));
	}

	/**
	 * scan the current army grid to fing out if there are enough leader units.
	 *
	 * @return true if the army already contains the maximum number of leader
	 *         units, false otherwise
	 */
	private boolean currentArmyHasEnoughLeaderUnits() {
		int count = 0;
		ListIterator it = current_army.listIterator();
		while (it.hasNext()) {
			if (((Unit) it.next()).isLeader())
				count++;
		}
		// The return value is true once the count reaches the limit. With MAX_ARMY_LEADERS at 1, a
		// single leader already blocks any further leader.
		if (count >= MAX_ARMY_LEADERS)
			return true;
		else
			return false;
	}

	/**
	 * displays the details of a selected button icon. Loads all important labels
	 * and icons of the basicunit to the details field.
	 *
	 * @param id
	 *                 id of the btton (units or army)
	 * @param index
	 *                 the index of the unit icon in the array
	 */
	public void showUnitDetails(int id, int index) {
		Unit u;
		// The id tells which grid was clicked. The unit grid reads from the fraction pool, and any
		// other id reads from the current army.
		if (id == SETUP_PLAYERCONFIG_UNIT_REGIMENT)
			u = (Unit) current_units.get(index);
		else
			u = (Unit) current_army.get(index);

		playerconfig_details_icon_attack.setVisible(true);
		playerconfig_details_icon_defense.setVisible(true);
		playerconfig_details_icon_moverange.setVisible(true);
		playerconfig_details_icon_attackrange.setVisible(true);
		playerconfig_details_icon_men.setVisible(true);
		playerconfig_details_icon_costs.setVisible(true);
		playerconfig_details_name.setText(u.getName());
		playerconfig_details_title.setText(u.getTitle());
		playerconfig_details_icon_men.changeImage(u.getOriginalResourceID() + "_right_small");
		// The men icon is right-aligned so that its right edge sits 191 pixels into the details
		// field. For example, an icon 40 pixels wide is placed at x = 600 + 191 - 40 = 751.
		playerconfig_details_icon_men.setXCoord(unit_details_x_coord + SETUP_ICON_MEN_BORDER - playerconfig_details_icon_men.getWidth());
		playerconfig_details_icon_men.updateBounds();

		switch (u.getType()) {
		case 6:
			playerconfig_details_type.setText("Artillerie");
			break;
		case 1:
			playerconfig_details_type.setText("Leichte Infanterie");
			break;
		case 2:
			playerconfig_details_type.setText("Schwere Infanterie");
			break;
		case 3:
			playerconfig_details_type.setText("Leichte Kavallerie");
			break;
		case 4:
			playerconfig_details_type.setText("Schwere Kavallerie");
			break;
		case 5:
			playerconfig_details_type.setText("Fernk\u00e4mpfer");
			break;
		default:
			break;
		}

		if (u.isLeader())
			playerconfig_details_type.setText(playerconfig_details_type.getText() + ", Anführer");
		if (u.hasAmbush())
			playerconfig_details_type.setText(playerconfig_details_type.getText() + ", Hinterhalt");
		playerconfig_details_portrait.changeImage(u.getOriginalResourceID() + "_portrait");

		playerconfig_details_attack.setText(Integer.toString(u.getAttack()));
		playerconfig_details_defense.setText(Integer.toString(u.getDefense()));
		playerconfig_details_moverange.setText(Integer.toString(u.getMoveRange()));
		// For ambush units the displayed attack range is one less than the stored value.
		if (u.hasAmbush())
			playerconfig_details_attackrange.setText(Integer.toString(u.getAttackRange() - 1));
		else
			playerconfig_details_attackrange.setText(Integer.toString(u.getAttackRange()));

		if (u.getType() == 6)
			playerconfig_details_men.setText("1");
		else
			playerconfig_details_men.setText(Integer.toString(u.getMen()));
		playerconfig_details_costs.setText(Integer.toString(u.getCosts()));
		playerconfig_details_text.setText(ResourceManager.getResource().getText(u.getOriginalResourceID() + "_description", 1));
	}

	/**
	 * clears all area to show Unit information.
	 */
	public void clearUnitDetails() {
		playerconfig_details_icon_attack.setVisible(false);
		playerconfig_details_icon_defense.setVisible(false);
		playerconfig_details_icon_moverange.setVisible(false);
		playerconfig_details_icon_attackrange.setVisible(false);
		playerconfig_details_icon_men.setVisible(false);
		playerconfig_details_icon_costs.setVisible(false);
		playerconfig_details_icon_infantry.changeImage("icon_info_unit_infantry_no");
		playerconfig_details_icon_artillery.changeImage("icon_info_unit_artilery_no");
		playerconfig_details_icon_mounted.changeImage("icon_info_unit_mounted_no");
		playerconfig_details_icon_ranged.changeImage("icon_info_unit_ranged_no");
		playerconfig_details_icon_hitandrun.changeImage("icon_info_unit_hitandrun_no");
		playerconfig_details_icon_leader.changeImage("icon_info_unit_leader_no");
		playerconfig_details_name.setText("");
		playerconfig_details_title.setText("");
		playerconfig_details_type.setText("");
		playerconfig_details_portrait.changeImage("");
		playerconfig_details_attack.setText("");
		playerconfig_details_defense.setText("");
		playerconfig_details_moverange.setText("");
		playerconfig_details_attackrange.setText("");
		playerconfig_details_men.setText("");
		playerconfig_details_costs.setText("");
		playerconfig_details_text.setText("");
	}

	/**
	 * called if the forward button is hit.
	 */
	public void checkForwardButton() {
		// a player may only go on with at least one unit in the army
		if ((player_index >= 0) && (current_army.size() <= 0))
			return;
		// The game configuration is saved only when leaving the game config page. This is also
		// where the Player array gets created on the first forward step.
		if (player_index < 0)
			saveGameConfiguration();
		// Moving from page to page is driven by player_index. At -1 the game config page is shown.
		// Pages 0 to player.length-1 are the player pages. Reaching player.length starts the game.
		// With two players the steps are: -1 to 0 saves the game config, and
		// savePlayerConfiguration(-1) does nothing. 0 to 1 saves player 0. 1 to 2 saves player 1
		// and calls runGame.
		player_index++;
		if (player_index < player.length) {
			savePlayerConfiguration(player_index - 1);
			loadPlayerConfiguration(player_index);
		} else {
			savePlayerConfiguration(player_index - 1);
			// The game starts only after the last player has been saved.
			getGameWindow().runGame(game_configuration, player);
		}
	}

	/**
	 * called if the back button is hit.
	 */
	public void checkBackButton() {
		// On player pages after the first, the current page is saved before stepping back, so its
		// entries are kept when the user returns. On page 0 the same happens with
		// savePlayerConfiguration(0), and then the view switches back to the game config page.
		// Only on the game config page itself does back leave to the main menu.
		if (player_index > 0) {
			savePlayerConfiguration(player_index);
			player_index--;
			loadPlayerConfiguration(player_index);
		} else {
			if (status == SETUP_STATUS_GAMECONFIG) {
				getGameWindow().runMainMenu();
			} else {
				// player_index is set to -1 before loadGameConfiguration, so a following forward
				// step saves the game config again instead of treating this as a player page.
				player_index = -1;
				savePlayerConfiguration(0);
				clearIconArray(units_icons);
				clearIconArray(army_icons);
				loadGameConfiguration();
			}
		}
	}

	/**
	 * Returns the main setup Gui area.
	 *
	 * @return the main setup Gui area.
	 */
	public GUIPanel getSetupArea() {
		return setup_area;
	}

	/**
	 * Returns the main game window.
	 *
	 * @return the main game window.
	 */
	public GameWindow getGameWindow() {
		return game_window;
	}

	/**
	 * Returns the slider of the rounds of the game.
	 *
	 * @return The slider object of the rounds of the game.
	 */
	public GUISlider getGameconfigSliderRounds() {
		return gameconfig_slider_rounds;
	}

	/**
	 * Returns the slider of the army points of the game.
	 *
	 * @return The slider object of the army points of the game.
	 */
	public GUISlider getGameconfigSliderArmyPoints() {
		return gameconfig_slider_army_points;
	}

	/**
	 * Returns the GUIButtonGroup of maps of the game.
	 *
	 * @return The GUIButtonGroup of maps of the game.
	 */
	public GUIButtonGroup getMapButtonGroup() {
		return map_group;
	}

	/**
	 * Returns the ArrayList with the maps Labels
	 *
	 * @return The the ArrayList with the maps Labels
	 */
	public ArrayList getGameconfigLabelMaps() {
		return gameconfig_label_maps;
	}
}
