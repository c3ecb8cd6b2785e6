package gartalor;

import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

/**
 * The side panel right of the map: the current player on top, the active action (move or attack)
 * below it, then the details of the selected unit, building or terrain, and at the bottom the
 * buttons to march, to end the turn and to open the menu.
 */
public class InfoPanel extends GUIPanel {
	/**
	 * Ids of the click buttons; the toolkit dispatches a click by them.
	 */
	public static final int INFO_BUTTON_MARCH = 501,
							INFO_BUTTON_END_TURN = 502,
							INFO_BUTTON_MENU = 503;

	/**
	 * x of the left and right icon column of the detail values; each value label stands 28 pixels
	 * right of its icon.
	 */
	private static final int DETAILS_LEFT = 30,
							 DETAILS_RIGHT = 95;

	/**
	 * y of the three rows of detail values.
	 */
	private static final int DETAILS_ROW_1 = 405,
							 DETAILS_ROW_2 = 440,
							 DETAILS_ROW_3 = 475;

	/**
	 * the game this panel belongs to.
	 */
	private Game game;

	/**
	 * heraldry of the current player, centred at the top.
	 */
	private GUIIcon player_heraldry;

	/**
	 * name of the current player.
	 */
	private GUILabel player_name;

	/**
	 * indicators of the active action; their _select image marks the active one.
	 */
	private GUIIcon action_move, action_attack;

	/**
	 * portrait of a unit or icon of a building, centred.
	 */
	private GUIIcon details_image;

	/**
	 * name and title line of the shown unit, building or terrain.
	 */
	private GUILabel details_name, details_title;

	/**
	 * icons of the first two rows: attack, defense (row 1), movement, range (row 2); a building
	 * shows its bonuses in the same places.
	 */
	private GUIIcon icon_attack, icon_defense, icon_movement, icon_range;

	/**
	 * values beside the four icons above.
	 */
	private GUILabel value_attack, value_defense, value_movement, value_range;

	/**
	 * third row: the men of a unit (its small map image) or the health of a building, right
	 * aligned to the end of the left icon column.
	 */
	private GUIIcon icon_strength;

	/**
	 * value beside icon_strength.
	 */
	private GUILabel value_strength;

	/**
	 * march, end of turn and menu buttons.
	 */
	private GUIClickButton button_march, button_end_turn, button_menu;

	/**
	 * captions lying over the three buttons.
	 */
	private GUILabel label_march, label_end_turn, label_menu;

	/**
	 * background image, created last so it lies under everything.
	 */
	private GUIIcon background;

	/**
	 * Places the panel in the game area; init() builds its elements.
	 */
	public InfoPanel(Game game, int x, int y, int w, int h) {
		super(game.getGameArea(), x, y, w, h);
		this.game = game;
	}

	/**
	 * Builds all elements, the background last, and starts with empty details.
	 */
	public void init() {
		Font gotic = ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN);
		Font values = ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN);

		player_heraldry = new GUIIcon(this, 0, 25, "");
		player_name = newLabel(0, 125, getWidth(), 30, ResourceManager.getResource().getFont("font_gotic", 26.0f, Font.PLAIN));
		action_move = new GUIIcon(this, 47, 165, "icon_info_action_move");
		action_move.addGUIToolTipText("Bewegen (linke Maustaste)", 2, 1);
		action_attack = new GUIIcon(this, 95, 165, "icon_info_action_attack");
		action_attack.addGUIToolTipText("Angreifen (rechte Maustaste)", 2, 1);

		details_image = new GUIIcon(this, 0, 215, "");
		details_name = newLabel(0, 345, getWidth(), 28, ResourceManager.getResource().getFont("font_gotic", 24.0f, Font.PLAIN));
		details_title = newLabel(0, 372, getWidth(), 20, ResourceManager.getResource().getFont("font_corsiva", 15.0f, Font.PLAIN));

		icon_attack = new GUIIcon(this, DETAILS_LEFT, DETAILS_ROW_1, "icon_info_unit_attack");
		icon_attack.addGUIToolTipText("Angriff", 2, 1);
		icon_defense = new GUIIcon(this, DETAILS_RIGHT, DETAILS_ROW_1, "icon_info_unit_defense");
		icon_defense.addGUIToolTipText("Verteidigung", 2, 1);
		icon_movement = new GUIIcon(this, DETAILS_LEFT, DETAILS_ROW_2, "icon_info_unit_movement");
		icon_movement.addGUIToolTipText("Bewegung", 2, 1);
		icon_range = new GUIIcon(this, DETAILS_RIGHT, DETAILS_ROW_2, "icon_info_unit_range");
		icon_range.addGUIToolTipText("Reichweite", 2, 1);
		icon_strength = new GUIIcon(this, DETAILS_LEFT, DETAILS_ROW_3, "");
		icon_strength.addGUIToolTipText("St\u00e4rke", 2, 1);
		value_attack = newValueLabel(DETAILS_LEFT + 28, DETAILS_ROW_1, values);
		value_defense = newValueLabel(DETAILS_RIGHT + 28, DETAILS_ROW_1, values);
		value_movement = newValueLabel(DETAILS_LEFT + 28, DETAILS_ROW_2, values);
		value_range = newValueLabel(DETAILS_RIGHT + 28, DETAILS_ROW_2, values);
		value_strength = newValueLabel(DETAILS_LEFT + 28, DETAILS_ROW_3, values);

		// captions first, so they lie on top of their buttons
		int bx = (getWidth() - 112) / 2;
		label_march = newCaption(bx, 558, "Marschieren", gotic);
		button_march = new GUIClickButton(this, bx, 560, "dialog_button", "dialog_button_select", INFO_BUTTON_MARCH);
		label_end_turn = newCaption(bx, 618, "Zug beenden", gotic);
		button_end_turn = new GUIClickButton(this, bx, 620, "dialog_button", "dialog_button_select", INFO_BUTTON_END_TURN);
		label_menu = newCaption(bx, 678, "Men\u00fc", gotic);
		button_menu = new GUIClickButton(this, bx, 680, "dialog_button", "dialog_button_select", INFO_BUTTON_MENU);

		background = new GUIIcon(this, 0, 0, "gui_infopanel");

		setActionButton(0);
		setDetailsVisible(false);
		label_march.setVisible(false);
		button_march.setVisible(false);
	}

	/**
	 * A centred text label in the panel's text colour.
	 */
	private GUILabel newLabel(int x, int y, int w, int h, Font font) {
		GUILabel l = new GUILabel(this, x, y, w, h, "", font, true);
		l.setHorizontalAlignment(SwingConstants.CENTER);
		l.setForeground(ResourceManager.getResource().getColor("color_setup_darkbrown"));
		return l;
	}

	/**
	 * A value label beside a detail icon.
	 */
	private GUILabel newValueLabel(int x, int y, Font font) {
		return new GUILabel(this, x, y, 35, 24, "", font, false);
	}

	/**
	 * A caption over a dialog_button (112x32), 2 pixels above the button like in Credits.
	 */
	private GUILabel newCaption(int x, int y, String text, Font font) {
		GUILabel l = new GUILabel(this, x, y, 112, 32, text, font, true);
		l.setHorizontalAlignment(SwingConstants.CENTER);
		l.setForeground(ResourceManager.getResource().getColor("color_dialog_buttontext"));
		return l;
	}

	/**
	 * Shows the heraldry and the name of the player whose turn it is.
	 */
	public void showPlayerDetails(Player p) {
		player_heraldry.changeImage(p.getHeraldryResourceID() + "_fight");
		centre(player_heraldry);
		player_name.setText(p.getName());
	}

	/**
	 * Shows a unit: portrait, name, title, attack, defense, movement, range (one lower for ambush
	 * units, as in the setup) and men. Values are coloured by their building bonus. The march
	 * button appears for a unit of the current player that may still move and attack, unless a
	 * march is already running.
	 */
	public void showInfoDetails(Unit u) {
		setDetailsVisible(true);
		details_image.changeImage(u.getOriginalResourceID() + "_portrait");
		centre(details_image);
		details_name.setText(u.getName());
		details_title.setText(u.getTitle());
		setValue(value_attack, Integer.toString(u.getAttack()), u.getAttackBonus());
		setValue(value_defense, Integer.toString(u.getDefense()), u.getDefenseBonus());
		setValue(value_movement, Integer.toString(u.getMoveRange()), u.getMoveBonus());
		setValue(value_range, Integer.toString(u.hasAmbush() ? u.getAttackRange() - 1 : u.getAttackRange()), u.getRangeBonus());
		setStrength(u.getOriginalResourceID() + "_right_small", u.getMen(), u.getInitialMen());
		showMarchButton(game.getCurrentPlayer().getIndex() == u.getPlayerIndex()
						&& u.isMoveAllowed() && u.isAttackAllowed() && !game.isMarching());
	}

	/**
	 * Shows a building: icon, name, its bonuses for attack, defense, movement and range, and its
	 * health.
	 */
	public void showInfoDetails(Building b) {
		setDetailsVisible(true);
		details_image.changeImage(b.getIconResourceID());
		centre(details_image);
		details_name.setText(b.getName());
		details_title.setText("Geb\u00e4ude");
		int[] boni = b.getBoni();
		setValue(value_attack, signed(boni[0]), boni[0]);
		setValue(value_defense, signed(boni[1]), boni[1]);
		setValue(value_range, signed(boni[2]), boni[2]);
		setValue(value_movement, signed(boni[3]), boni[3]);
		setStrength("icon_info_building_strength", b.getHealth(), b.getInitialHealth());
		showMarchButton(false);
	}

	/**
	 * Shows the terrain of an empty hexagon.
	 */
	public void showInfoDetails(Hexagon hex) {
		setDetailsVisible(false);
		details_name.setText(hex.getTerrainName());
		details_title.setText("Gel\u00e4nde");
		details_name.setVisible(true);
		details_title.setVisible(true);
		showMarchButton(false);
	}

	/**
	 * Hides the details and the march button. Clearing the selection also ends a march.
	 */
	public void clearInfoDetails() {
		setDetailsVisible(false);
		showMarchButton(false);
		game.setMarching(false);
	}

	/**
	 * Marks the active action: 0 none, 1 move, 2 attack.
	 */
	public void setActionButton(int action) {
		action_move.changeImage(action == 1 ? "icon_info_action_move_select" : "icon_info_action_move");
		action_attack.changeImage(action == 2 ? "icon_info_action_attack_select" : "icon_info_action_attack");
	}

	/**
	 * Shows or hides the march button with its caption.
	 */
	public void showMarchButton(boolean b) {
		label_march.setVisible(b);
		button_march.setVisible(b);
	}

	/**
	 * Makes the buttons react to the pointer or not (inactive during a fight).
	 */
	public void setActive(boolean b) {
		button_march.setActive(b);
		button_end_turn.setActive(b);
		button_menu.setActive(b);
	}

	/**
	 * Starts a march of the selected unit: the selection is made again with marching on, so the
	 * move range is computed with one step more (Game.setMoveSource). The unit may not attack
	 * after it has moved so.
	 */
	public void march() {
		Hexagon hex = game.getCurrentSelectedHexagon();
		game.resetMove();
		game.setMarching(true);
		game.setMoveSource(MouseEvent.BUTTON1, hex);
		showMarchButton(false);
	}

	/**
	 * Shows or hides all detail elements at once.
	 */
	private void setDetailsVisible(boolean b) {
		details_image.setVisible(b);
		details_name.setVisible(b);
		details_title.setVisible(b);
		icon_attack.setVisible(b);
		icon_defense.setVisible(b);
		icon_movement.setVisible(b);
		icon_range.setVisible(b);
		icon_strength.setVisible(b);
		value_attack.setVisible(b);
		value_defense.setVisible(b);
		value_movement.setVisible(b);
		value_range.setVisible(b);
		value_strength.setVisible(b);
	}

	/**
	 * Writes a value coloured by its bonus.
	 */
	private void setValue(GUILabel label, String text, int bonus) {
		label.setForeground(Globals.getBonusColor(bonus));
		label.setText(text);
	}

	/**
	 * Fills the third row: the icon right aligned to the end of the left icon column (24 wide),
	 * the value coloured by how much of the initial strength is left.
	 */
	private void setStrength(String icon_id, int value, int initial) {
		icon_strength.changeImage(icon_id);
		icon_strength.setXCoord(DETAILS_LEFT + 24 - icon_strength.getWidth());
		icon_strength.updateBounds();
		value_strength.setForeground(Globals.getPercentageColor(value, initial, 50, 20));
		value_strength.setText(Integer.toString(value));
	}

	/**
	 * Centres an icon horizontally in the panel after its image changed.
	 */
	private void centre(GUIIcon icon) {
		icon.setXCoord((getWidth() - icon.getWidth()) / 2);
		icon.updateBounds();
	}

	/**
	 * A bonus with its sign, e.g. "+1", "0", "-1".
	 */
	private static String signed(int bonus) {
		return bonus > 0 ? "+" + bonus : Integer.toString(bonus);
	}
}
