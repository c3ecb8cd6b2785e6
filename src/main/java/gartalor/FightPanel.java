/*
 * Displays the fight dialog between an attacking unit and either a defending unit or a building.
 * It has a question page with attack, retreat and optional ambush buttons, and an animation page
 * that counts hits, saves, deaths and what remains. The order of calls is fixed: init builds every
 * widget once, initUnits fills them for one fight, setAnimationElementsVisible switches pages, and
 * playAnimation starts one FightAnimation thread per side. Each thread changes men or building
 * health as it runs, then increments the panel's shared finished_threads under the panel's
 * monitor. The thread that makes finished equal started runs finishUp, and checkFinishedThreads
 * either closes the fight or removes the pauses from running threads.
 */
package gartalor;

import java.awt.Font;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class FightPanel extends GUIDialog {
	/**
	 * Action codes handed to the GUIClickButton instances so that clicks on attack, retreat, OK
	 * and ambush can be told apart; the four values must stay distinct.
	 */
	public final static int FIGHT_ATTACK	  = 401;
	public final static int FIGHT_RETREAT = 402;
	public final static int FIGHT_OK = 403;
	public final static int FIGHT_AMBUSH = 404;

	/**
	 * Page ids stored in visible_id. setVisible only toggles the widgets of the selected page, ALL
	 * covers both pages, and the shared widgets are toggled whatever the id.
	 */
	public static final int FIGHT_PAGE_QUESTION = 1,
							FIGHT_PAGE_ANIMATION = 2,
							FIGHT_PAGE_ALL = 3;
	/**
	 * Side selector passed to playAnimation and FightAnimation; it decides which regiment, labels,
	 * bar and unit a thread updates.
	 */
	public static final int FIGHT_ANIMATION_ATTACKER = 1,
							FIGHT_ANIMATION_DEFENDER = 2;
	/**
	 * The skull width recentres a regiment icon when it turns into a skull. The two middles are x
	 * offsets from the dialog edge that the remains icons return to when hidden, because
	 * setAnimationElementsVisible shifts them left by half their width on every call.
	 */
	private static final int FIGHT_SKULL_WIDTH = 16,
							 FIGHT_ATTACKER_MIDDLE = 101,
							 FIGHT_DEFENDER_MIDDLE = 367;

	/**
	 * playAnimation raises started_threads and incrementFinishedThreads raises finished_threads;
	 * equality means every running animation is done. initUnits resets both to 0.
	 */
	private int visible_id, started_threads, finished_threads;
	/**
	 * incrementable is the flag the threads wait on before counting themselves. enable_ambush is
	 * copied from attacker.hasAmbush() in initUnits and read by setVisible.
	 */
	private boolean incrementable, enable_ambush;
	/**
	 * A null defender marks a fight against building, which must then be non-null.
	 */
	private Unit attacker, defender;
	private Building building;
	/**
	 * Pixel layout of the regiment areas: each grid is 140 px wide, set in 30 px from the dialog's
	 * left or right edge and 38 px down, with 3 px between small icons in a row.
	 */
	private int regiment_width 	= 140;
	private int regiment_x_offset = 30;
	private int regiment_y_offset = 38;
	private int gap = 3;
	/**
	 * Latest animation thread per side, kept so that checkFinishedThreads can clear its wait flag;
	 * both are set to null once every thread has finished.
	 */
	private FightAnimation attacker_animation, defender_animation;

	private GUIIcon attacker_image, defender_image;
	private GUIPercentBar attacker_bar, defender_bar;
	private GUIClickButton button_attack, button_retreat, button_ambush;
	private GUILabel label_attack, label_retreat, label_ambush, attacker_name, defender_name;
	private GUILabel attacker_attack, attacker_defense, defender_attack, defender_defense;
	private GUIIcon attacker_attack_icon, attacker_defense_icon, defender_attack_icon, defender_defense_icon;
	private GUIIcon attacker_heraldry, defender_heraldry, banner_image;
	private GUILabel attacker_men_label, defender_men_label, versus;
	private GUIClickButton button_ok;
	private GUILabel button_ok_text, fight_result_label;
	private GUILabel attacker_hits, attacker_saves, attacker_deaths, attacker_remains;
	private GUILabel defender_hits, defender_saves, defender_deaths, defender_remains;
	private GUIIcon attacker_hits_icon, attacker_saves_icon, attacker_deaths_icon, attacker_remains_icon;
	private GUIIcon defender_hits_icon, defender_saves_icon, defender_deaths_icon, defender_remains_icon;
	/**
	 * Only used in initRegiment, to measure the width of a small sprite when working out the icons
	 * per row.
	 */
	private ImageIcon small_image;
	/**
	 * Pools of 51 GUIIcon per side, made in init. A unit without a health bar shows one icon per
	 * man, and unused icons carry an empty resource id.
	 */
	private ArrayList attacker_regiment, defender_regiment;

	/**
	 * Only resets the counters and creates empty pools. The widgets are made in init, which must
	 * run before initUnits or setVisible because both use them.
	 */
	public FightPanel(Game game, int x, int y) {
		super(game, x, y, "fightpanel");
		finished_threads = 0;
		started_threads = 0;
		incrementable	= true;
		attacker_regiment = new ArrayList();
		defender_regiment = new ArrayList();
		enable_ambush = false;
	}

	/**
	 * Builds every widget at fixed pixel positions measured from getDialogXOffset and
	 * getDialogYOffset, so a change to the dialog background means changing these numbers. It ends
	 * by hiding all of them.
	 */
	public void init() {
		attacker_name = new GUILabel(getGame().getMapPanel(),
									 this.getDialogXOffset() + 63,
									 this.getDialogYOffset() + 222,
									 120, 22, "",
									 ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN),
									 false);
		attacker_name.setHorizontalAlignment(SwingConstants.CENTER);
		// attacker_image starts at the left grid edge. defender_image starts at dialog width plus
		// offset minus 30 minus 140, the left edge of the right grid. initRegiment later centres
		// both from their actual widths.
		attacker_image 	= new GUIIcon(getGame().getMapPanel(),
									  this.getDialogXOffset() + this.regiment_x_offset,
									  this.getDialogYOffset() + this.regiment_y_offset + 45,
									  "");
		defender_image 	= new GUIIcon(getGame().getMapPanel(),
									  this.getDialogWidth() + this.getDialogXOffset() - regiment_x_offset - regiment_width,
									  this.getDialogYOffset() + this.regiment_y_offset + 45,
									  "");
		// The bars start with initial value 0; initRegiment or initRegimentBuilding sets the
		// initial value and the current value before they are shown.
		attacker_bar 	= new GUIPercentBar(getGame().getMapPanel(),
											this.getDialogXOffset() + this.regiment_x_offset + 41,
											this.getDialogYOffset() + this.regiment_y_offset + 110,
											58, 7, 0);
		defender_bar 	= new GUIPercentBar(getGame().getMapPanel(),
											this.getDialogXOffset() + this.regiment_x_offset + 310,
											this.getDialogYOffset() + this.regiment_y_offset + 110,
											58, 7, 0);
		attacker_bar.setBorderColorID("color_dark_gray");
		defender_bar.setBorderColorID("color_dark_gray");
		attacker_attack_icon = new GUIIcon(getGame().getMapPanel(),
										   this.getDialogXOffset() + 69,
										   this.getDialogYOffset() + 260,
										   "icon_info_unit_attack");
		attacker_attack_icon.addGUIToolTipText("Angriff",
											   2,
											   2);
		attacker_attack = new GUILabel(getGame().getMapPanel(),
									   this.getDialogXOffset() + 102,
									   this.getDialogYOffset() + 260,
									   25, 25, "",
									   ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									   false);
		attacker_defense_icon = new GUIIcon(getGame().getMapPanel(),
											this.getDialogXOffset() + 127,
											this.getDialogYOffset() + 260,
											"icon_info_unit_defense");
		attacker_defense_icon.addGUIToolTipText("Verteidigung",
												2,
												2);
		attacker_defense = new GUILabel(getGame().getMapPanel(),
										this.getDialogXOffset() + 162,
										this.getDialogYOffset() + 260,
										25, 25, "",
										ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
										false);
		// The heraldry icons stay empty until initUnits loads the players' "_fight" images.
		attacker_heraldry  = new GUIIcon(getGame().getMapPanel(),
										 this.getDialogXOffset() + 164,
										 this.getDialogYOffset() + 4,
										 "");
		defender_heraldry  = new GUIIcon(getGame().getMapPanel(),
										 this.getDialogXOffset() + 268,
										 this.getDialogYOffset() + 4,
										 "");
		defender_name = new GUILabel(getGame().getMapPanel(),
									 this.getDialogXOffset() + 293,
									 this.getDialogYOffset() + 222,
									 120, 22, "",
									 ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN),
									 false);
		defender_name.setHorizontalAlignment(SwingConstants.CENTER);
		defender_attack_icon = new GUIIcon(getGame().getMapPanel(),
										   this.getDialogXOffset() + 297,
										   this.getDialogYOffset() + 260,
										   "icon_info_unit_attack");
		defender_attack_icon.addGUIToolTipText("Angriff",
											   2,
											   2);
		defender_attack = new GUILabel(getGame().getMapPanel(),
									   this.getDialogXOffset() + 332,
									   this.getDialogYOffset() + 260,
									   30, 25, "",
									   ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									   false);
		defender_defense_icon = new GUIIcon(getGame().getMapPanel(),
											this.getDialogXOffset() + 357,
											this.getDialogYOffset() + 260,
											"icon_info_unit_defense");
		defender_defense_icon.addGUIToolTipText("Verteidigung",
												2,
												2);
		defender_defense = new GUILabel(getGame().getMapPanel(),
										this.getDialogXOffset() + 392,
										this.getDialogYOffset() + 260,
										25, 25, "",
										ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
										false);
		attacker_men_label = new GUILabel(getGame().getMapPanel(),
										  this.getDialogXOffset() + 190,
										  this.getDialogYOffset() + 285,
										  30, 25, "",
										  ResourceManager.getResource().getFont("font_schwaben", 20.0f, Font.PLAIN),
										  false);
		attacker_men_label.setHorizontalAlignment(SwingConstants.CENTER);
		versus = new GUILabel(getGame().getMapPanel(),
							  this.getDialogXOffset() + 225,
							  this.getDialogYOffset() + 287,
							  20, 20, "vs",
							  ResourceManager.getResource().getFont("font_gotic", 17.0f, Font.BOLD),
							  false);
		versus.setHorizontalAlignment(SwingConstants.CENTER);
		defender_men_label = new GUILabel(getGame().getMapPanel(),
										  this.getDialogXOffset() + 250,
										  this.getDialogYOffset() + 285,
										  30, 25, "",
										  ResourceManager.getResource().getFont("font_schwaben", 20.0f, Font.PLAIN),
										  false);
		defender_men_label.setHorizontalAlignment(SwingConstants.CENTER);
		// The three action labels sit at x 69, 183 and 297, over buttons at the same x but 2 px
		// lower at y 315. The middle slot is shared with button_ok on the animation page.
		label_attack = new GUILabel(getGame().getMapPanel(),
									this.getDialogXOffset() + 69,
									this.getDialogYOffset() + 313,
									112, 32, "Angriff",
									ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN),
									true);
		label_attack.setHorizontalAlignment(SwingConstants.CENTER);
		label_attack.setForeground(ResourceManager.getResource().getColor("color_dialog_buttontext"));
		label_ambush = new GUILabel(getGame().getMapPanel(),
									this.getDialogXOffset() + 183,
									this.getDialogYOffset() + 313,
									112, 32, "Hinterhalt",
									ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN),
									true);
		label_ambush.setHorizontalAlignment(SwingConstants.CENTER);
		label_ambush.setForeground(ResourceManager.getResource().getColor("color_dialog_buttontext"));
		label_retreat = new GUILabel(getGame().getMapPanel(),
									 this.getDialogXOffset() + 297,
									 this.getDialogYOffset() + 313,
									 112, 32, "Rückzug",
									 ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN),
									 true);
		label_retreat.setHorizontalAlignment(SwingConstants.CENTER);
		label_retreat.setForeground(ResourceManager.getResource().getColor("color_dialog_buttontext"));
		banner_image = new GUIIcon(getGame().getMapPanel(),
								   this.getDialogXOffset() + 204,
								   this.getDialogYOffset() + 60,
								   "");
		// The ids given here are how click handling tells the buttons apart. The ambush button is
		// only shown when enable_ambush is set.
		button_attack = new GUIClickButton(getGame().getMapPanel(),
										   this.getDialogXOffset() + 69,
										   this.getDialogYOffset() + 315,
										   "dialog_button",
										   "dialog_button_select",
										   FightPanel.FIGHT_ATTACK);
		button_ambush = new GUIClickButton(getGame().getMapPanel(),
										   this.getDialogXOffset() + 183,
										   this.getDialogYOffset() + 315,
										   "dialog_button",
										   "dialog_button_select",
										   FightPanel.FIGHT_AMBUSH);
		button_retreat = new GUIClickButton(getGame().getMapPanel(),
										    this.getDialogXOffset() + 297,
										    this.getDialogYOffset() + 315,
										    "dialog_button",
										    "dialog_button_select",
										    FightPanel.FIGHT_RETREAT);
		// Creates 51 icons per side at 0,0. initRegiment sets their images and places them in rows
		// before they are shown.
		for (int i = 0; i < 51; i++) {
			attacker_regiment.add(new GUIIcon(getGame().getMapPanel(), 0, 0, ""));
			defender_regiment.add(new GUIIcon(getGame().getMapPanel(), 0, 0, ""));
		}
		// The OK button's text starts as "Überspringen". playAnimation (on a miss) or finishUp
		// sets it to "OK", and each showing of the question page resets it.
		button_ok_text = new GUILabel(getGame().getMapPanel(),
									  this.getDialogXOffset() + 181,
									  this.getDialogYOffset() + 312,
									  112, 32, "Überspringen",
									  ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN),
									  true);
		button_ok_text.setHorizontalAlignment(SwingConstants.CENTER);
		button_ok_text.setForeground(ResourceManager.getResource().getColor("color_dialog_buttontext"));
		button_ok = new GUIClickButton(getGame().getMapPanel(),
									   this.getDialogXOffset() + 183,
									   this.getDialogYOffset() + 313,
									   "dialog_button",
									   "dialog_button_select",
									   FightPanel.FIGHT_OK);
		// Shows the result text picked in playAnimation. The threads read this text back to detect
		// "Fehlfunktion", so the wording is part of the logic.
		fight_result_label = new GUILabel(getGame().getMapPanel(),
									      this.getDialogXOffset() + 151,
									      this.getDialogYOffset() + 268,
									      170, 25, "",
									      ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN),
									      false);
		fight_result_label.setHorizontalAlignment(SwingConstants.CENTER);

		// Four counters per side, stacked at y 249, 273, 301 and 329. The attacker column sits at
		// x 121 and the defender column at x 325.
		attacker_hits = new GUILabel(getGame().getMapPanel(),
									 this.getDialogXOffset() + 121,
									 this.getDialogYOffset() + 249,
									 25, 25, "",
									 ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									 false);
		attacker_saves = new GUILabel(getGame().getMapPanel(),
									  this.getDialogXOffset() + 121,
									  this.getDialogYOffset() + 273,
									  25, 25, "",
									  ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									  false);
		attacker_deaths = new GUILabel(getGame().getMapPanel(),
									   this.getDialogXOffset() + 121,
									   this.getDialogYOffset() + 301,
									   25, 25, "",
									   ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									   false);
		attacker_remains = new GUILabel(getGame().getMapPanel(),
									    this.getDialogXOffset() + 121,
									    this.getDialogYOffset() + 329,
									    30, 25, "",
									    ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									    false);
		attacker_hits.setHorizontalAlignment(SwingConstants.CENTER);
		attacker_saves.setHorizontalAlignment(SwingConstants.CENTER);
		attacker_deaths.setHorizontalAlignment(SwingConstants.CENTER);
		attacker_remains.setHorizontalAlignment(SwingConstants.CENTER);
		defender_hits = new GUILabel(getGame().getMapPanel(),
									 this.getDialogXOffset() + 325,
									 this.getDialogYOffset() + 249,
									 25, 25, "",
									 ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									 false);
		defender_saves = new GUILabel(getGame().getMapPanel(),
									  this.getDialogXOffset() + 325,
									  this.getDialogYOffset() + 273,
									  25, 25, "",
									  ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									  false);
		defender_deaths = new GUILabel(getGame().getMapPanel(),
									   this.getDialogXOffset() + 325,
									   this.getDialogYOffset() + 301,
									   25, 25, "",
									   ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									   false);
		defender_remains = new GUILabel(getGame().getMapPanel(),
									    this.getDialogXOffset() + 325,
									    this.getDialogYOffset() + 329,
									    30, 25, "",
									    ResourceManager.getResource().getFont("font_schwaben", 18.0f, Font.PLAIN),
									    false);
		defender_hits.setHorizontalAlignment(SwingConstants.CENTER);
		defender_saves.setHorizontalAlignment(SwingConstants.CENTER);
		defender_deaths.setHorizontalAlignment(SwingConstants.CENTER);
		defender_remains.setHorizontalAlignment(SwingConstants.CENTER);

		attacker_hits_icon = new GUIIcon(getGame().getMapPanel(),
										 this.getDialogXOffset() + 90,
										 this.getDialogYOffset() + 249,
										 "icon_info_unit_attack"); // Angriff
		attacker_hits_icon.addGUIToolTipText("Eingesteckte Treffer",
											 2,
											 2);
		attacker_saves_icon = new GUIIcon(getGame().getMapPanel(),
										  this.getDialogXOffset() + 90,
										  this.getDialogYOffset() + 273,
										  "icon_info_unit_defense"); // Verteidigung
		attacker_saves_icon.addGUIToolTipText("Abgewehrte Treffer",
											  2,
											  2);
		attacker_deaths_icon = new GUIIcon(getGame().getMapPanel(),
										   this.getDialogXOffset() + 94,
										   this.getDialogYOffset() + 301,
										   "fight_skull");
		attacker_deaths_icon.addGUIToolTipText("Getötete Einheiten",
											   2,
											   2);
		// Starts without an image; setAnimationElementsVisible loads either the unit's small
		// sprite or the building strength icon.
		attacker_remains_icon = new GUIIcon(getGame().getMapPanel(),
										    this.getDialogXOffset() + 101,
										    this.getDialogYOffset() + 329,
										    "");
		attacker_remains_icon.addGUIToolTipText("Verbleibende Einheiten",
											    2,
											    2);

		defender_hits_icon = new GUIIcon(getGame().getMapPanel(),
										 this.getDialogXOffset() + 356,
										 this.getDialogYOffset() + 249,
										 "icon_info_unit_attack"); // Angriff
		defender_hits_icon.addGUIToolTipText("Eingesteckte Treffer",
											 2,
											 2);
		defender_saves_icon = new GUIIcon(getGame().getMapPanel(),
										  this.getDialogXOffset() + 356,
										  this.getDialogYOffset() + 273,
										  "icon_info_unit_defense"); // Verteidigung
		defender_saves_icon.addGUIToolTipText("Abgewehrte Treffer",
											  2,
											  2);
		defender_deaths_icon = new GUIIcon(getGame().getMapPanel(),
										   this.getDialogXOffset() + 360,
										   this.getDialogYOffset() + 301,
										   "fight_skull"); // Getötete
		defender_deaths_icon.addGUIToolTipText("Getötete Einheiten",
											   2,
											   2);
		defender_remains_icon = new GUIIcon(getGame().getMapPanel(),
										    this.getDialogXOffset() + 367,
									 	    this.getDialogYOffset() + 329,
									        "");
		defender_remains_icon.addGUIToolTipText("Verbleibende Einheiten",
											    2,
											    2);

		// The panel is hidden with page ALL, so widgets of both pages start hidden. The hiding
		// branch of setVisible never reads attacker, so this works before initUnits.
		this.initGUIDialog();
		this.setVisibleID(FightPanel.FIGHT_PAGE_ALL);
		this.setVisible(false);
	}

	/**
	 * Fills both sides for a new fight, picks the banner and second stat for the attacker, and
	 * lays out the regiments. It resets the thread counters so that the new fight starts at 0 of
	 * 0.
	 */
	public void initUnits(Unit attacker, Unit defender, Building building) {
		this.building = building;
		this.attacker = attacker;
		this.defender = defender;
		finished_threads = 0;
		started_threads = 0;
		attacker_name.setText(attacker.getName());
		attacker_attack.setForeground(Globals.getBonusColor(attacker.getAttackBonus()));
		attacker_attack.setText(Integer.toString(attacker.getAttack()));
		attacker_defense.setForeground(Globals.getBonusColor(attacker.getDefenseBonus()));
		attacker_defense.setText(Integer.toString(attacker.getDefense()));
		attacker_men_label.setForeground(Globals.getPercentageColor(attacker.getMen(), attacker.getInitialMen(),
																	50, 20));
		attacker_men_label.setText(Integer.toString(attacker.getMen()));
		attacker_hits.setText("0");
		attacker_saves.setText("0");
		attacker_deaths.setText("0");
		attacker_remains.setForeground(Globals.getPercentageColor(attacker.getMen(), attacker.getInitialMen(),
																  50, 20));
		attacker_remains.setText(Integer.toString(attacker.getMen()));
		// The heraldry resource is the owning player's heraldry id with "_fight" appended.
		attacker_heraldry.changeImage(getGame().getPlayer(attacker.getPlayerIndex()).getHeraldryResourceID()+"_fight");
		// A null defender means the target is the building argument.
		if (defender != null)
			initDefenderUnit();
		else
			initDefenderBuilding();

		// icons & banner depending on unit type
		if (attacker instanceof Soldier) {
			// A soldier shows defence in the second slot unless its attack range is at least 2 and
			// the target is not adjacent. Then the slot shows range and the ranged banner. For
			// example, range 3 at distance 2 gives the range icon, while range 3 at distance 1
			// keeps defence and the melee banner.
			attacker_defense_icon.changeImage("icon_info_unit_defense");
			attacker_defense.setForeground(Globals.getBonusColor(attacker.getDefenseBonus()));
			attacker_defense.setText(Integer.toString(attacker.getDefense()));
			if (attacker.getAttackRange() < 2)
				banner_image.changeImage("fight_banner_melee");
			else {
				if (attacker.distanceTo(defender) == 1)
					banner_image.changeImage("fight_banner_melee");
				else {
					attacker_defense_icon.changeImage("icon_info_unit_range");
					attacker_defense.setForeground(Globals.getBonusColor(attacker.getRangeBonus()));
					attacker_defense.setText(Integer.toString(attacker.getAttackRange()));
					banner_image.changeImage("fight_banner_ranged");
				}
			}
		} else if (attacker instanceof Artillery) {
			// Artillery always shows its range and the artillery banner. Other unit types keep the
			// defence set above, and the banner image is left unchanged.
			attacker_defense_icon.changeImage("icon_info_unit_range");
			attacker_defense.setForeground(Globals.getBonusColor(attacker.getRangeBonus()));
			attacker_defense.setText(Integer.toString(attacker.getAttackRange()));
			banner_image.changeImage("fight_banner_artillery");
		}

		// Read later by setVisible to decide whether the ambush button appears.
		enable_ambush = attacker.hasAmbush();

		// fighting regiments
		initRegiment(attacker_regiment, attacker, "right");
		// The attacker's sprites face right and the defender's face left. A building gets one
		// large icon instead of a regiment.
		if (defender != null)
			initRegiment(defender_regiment, defender, "left");
		else
			initRegimentBuilding();
	}

	/**
	 * Fills the right-hand column from the defending unit and starts its hit, save and death
	 * counters at "0".
	 */
	private void initDefenderUnit() {
		defender_name.setText(defender.getName());
		defender_attack_icon.changeImage("icon_info_unit_attack");
		defender_attack.setForeground(Globals.getBonusColor(defender.getAttackBonus()));
		defender_attack.setText(Integer.toString(defender.getAttack()));
		defender_defense.setForeground(Globals.getBonusColor(defender.getDefenseBonus()));
		defender_defense.setText(Integer.toString(defender.getDefense()));
		defender_men_label.setForeground(Globals.getPercentageColor(defender.getMen(), defender.getInitialMen(),
																	50, 20));
		defender_men_label.setText(Integer.toString(defender.getMen()));
		defender_hits.setText("0");
		defender_saves.setText("0");
		defender_deaths.setText("0");
		defender_remains.setForeground(Globals.getPercentageColor(defender.getMen(), defender.getInitialMen(),
																  50, 20));
		defender_remains.setText(Integer.toString(defender.getMen()));
		defender_heraldry.changeImage(getGame().getPlayer(defender.getPlayerIndex()).getHeraldryResourceID()+"_fight");
	}

	/**
	 * For a building, the attack slot shows health with the strength icon. The defence slot is
	 * left unset, and setVisible hides it while building is non-null. The heraldry is cleared.
	 */
	private void initDefenderBuilding() {
		defender_name.setText(building.getName());
		defender_attack_icon.changeImage("icon_info_building_strength");
		defender_attack.setForeground(Globals.getPercentageColor(building.getHealth(), building.getInitialHealth(),
																 50, 20));
		defender_attack.setText(Integer.toString(building.getHealth()));
		defender_hits.setText("0");
		defender_saves.setText("0");
		defender_deaths.setText("0");
		defender_remains.setForeground(Globals.getPercentageColor(building.getHealth(), building.getInitialHealth(),
																  50, 20));
		defender_remains.setText(Integer.toString(building.getHealth()));
		defender_heraldry.changeImage("");
	}

	/**
	 * Hides the question page, then shows the animation page. The shared widgets (names, heraldry,
	 * banner, regiments) are hidden by the first call and shown again by the second. visible_id
	 * stays ANIMATION afterwards.
	 */
	public void setAnimationElementsVisible() {
		setVisibleID(FightPanel.FIGHT_PAGE_QUESTION);
		setVisible(false);
		setVisibleID(FightPanel.FIGHT_PAGE_ANIMATION);
		setVisible(true);
		attacker_remains_icon.changeImage(attacker.getOriginalResourceID()+"_right_small");
		// Centres each remains icon on its fixed middle by moving it left half its width. For
		// example, a 20 px sprite on the attacker side ends at offset + 101 − 10 = offset + 91.
		// setVisible(false) undoes the shift.
		attacker_remains_icon.setXCoord(attacker_remains_icon.getXCoord() - attacker_remains_icon.getWidth() / 2);
		attacker_remains_icon.updateBounds();
		if (defender != null)
			defender_remains_icon.changeImage(defender.getOriginalResourceID()+"_left_small");
		else
			defender_remains_icon.changeImage("icon_info_building_strength");
		defender_remains_icon.setXCoord(defender_remains_icon.getXCoord() - defender_remains_icon.getWidth() / 2);
		defender_remains_icon.updateBounds();
	}

	/**
	 * Message codes 1–3 and 5 set a result text and start an animation. Code 4 ("Verfehlt") sets
	 * "OK" and starts nothing, so started_threads does not change. Any other code clears the text
	 * and still starts a thread.
	 */
	public void playAnimation(int type, int message, int hits, int saves, int deaths) {
		boolean continue_animation = true;
		switch (message) {
			case 1:
				fight_result_label.setText("Volltreffer");
				break;
			case 2:
				fight_result_label.setText("Treffer");
				break;
			case 3:
				fight_result_label.setText("Lausiger Treffer");
				break;
			case 4:
				fight_result_label.setText("Verfehlt");
				button_ok_text.setText("OK");
				continue_animation = false;
				break;
			case 5:
				fight_result_label.setText("Fehlfunktion");
				break;
			default:
				fight_result_label.setText("");
		}
		if (continue_animation) {
			// The count is raised before the thread starts, so a thread that finishes at once
			// cannot find finished equal to started too early.
			started_threads++;
			switch (type) {
				case FightPanel.FIGHT_ANIMATION_ATTACKER:
					// Each call replaces the stored thread for that side. For a building fight,
					// defender is null, and the thread takes its building path.
					attacker_animation = new FightAnimation(this, attacker_regiment, attacker, type, hits, saves, deaths);
					attacker_animation.start();
					break;
				case FightPanel.FIGHT_ANIMATION_DEFENDER:
					defender_animation = new FightAnimation(this, defender_regiment, defender, type, hits, saves, deaths);
					defender_animation.start();
					break;
			}
		}
	}

	/**
	 * Sets one image on every icon of a pool; an empty id blanks the icon.
	 */
	private void changeRegimentIcons(ArrayList regiment, String new_resource_id) {
		for (int i = 0; i < regiment.size(); i++)
			((GUIIcon)regiment.get(i)).changeImage(new_resource_id);
	}

	/**
	 * Blanks the defender pool and centres the building icon in the right grid at dialog right
	 * edge − 30 − 70 − half the icon width. A 40 px icon lands 120 px in from the right edge. The
	 * bar runs from initial health to current health.
	 */
	private void initRegimentBuilding() {
		changeRegimentIcons(defender_regiment, "");
		defender_image.changeImage(building.getIconResourceID());
		defender_image.setXCoord(this.getDialogXOffset() + this.getDialogWidth() - regiment_x_offset - regiment_width / 2 - defender_image.getWidth() / 2);
		defender_image.updateBounds();
		defender_bar.setInitialValue(building.getInitialHealth());
		defender_bar.setValue(building.getHealth());
	}

	/**
	 * A unit with a health bar gets one large centred image and a bar, and its pool is blanked. A
	 * unit without one gets one small sprite per man, laid out in rows.
	 */
	private void initRegiment(ArrayList regiment, Unit unit, String direction) {
		if (unit.hasHealthBar()) {
			changeRegimentIcons(regiment, "");
			if (direction.equals("right")) {
				attacker_image.changeImage(unit.getOriginalResourceID()+"_right");
				// Centres the large image in the left grid: offset + 30 + 70 − width/2. A 40 px
				// image starts at offset + 80.
				attacker_image.setXCoord(this.getDialogXOffset() + regiment_x_offset + regiment_width / 2 - attacker_image.getWidth() / 2);
				attacker_image.updateBounds();
				attacker_bar.setInitialValue(unit.getInitialMen());
				attacker_bar.setValue(unit.getMen());
			} else {
				defender_image.changeImage(unit.getOriginalResourceID()+"_left");
				defender_image.setXCoord(this.getDialogXOffset() + this.getDialogWidth() - regiment_x_offset - regiment_width / 2 - defender_image.getWidth() / 2);
				defender_image.updateBounds();
				defender_bar.setInitialValue(unit.getInitialMen());
				defender_bar.setValue(unit.getMen());
			}
		} else {
			// Every icon first gets the sprite; the loop below blanks those past the man count.
			// With 12 men, icons 0–11 keep the sprite and 12–50 are blanked. FightAnimation's copy
			// then stops at icon 12.
			changeRegimentIcons(regiment, unit.getOriginalResourceID()+"_"+direction+"_small");

			if (unit.getMen() > regiment.size()) {
				int count = unit.getMen() - regiment.size();
				for (int i = 0; i < count; i++)
					((GUIIcon)regiment.get(unit.getMen()+i)).changeImage(unit.getOriginalResourceID()+"_"+direction+"_small");
			} else {
				// Walks down from the last icon to index men, blanking each, so the shown icons
				// are always the first men entries.
				for (int i = regiment.size() - 1; i >= unit.getMen(); i--)
					((GUIIcon)regiment.get(i)).changeImage("");
			}

			small_image = ResourceManager.getResource().getImageIcon(unit.getOriginalResourceID()+"_"+direction+"_small");
			// Icons per row are 140 divided by sprite width plus 3 px gap, rounded down. A 14 px
			// sprite gives 140 / 17 = 8.
			int units_per_row = regiment_width / (small_image.getImage().getWidth(small_image.getImageObserver()) + gap);
			GUIIcon icon;
			int y = 0;
			// Places all 51 icons, blank ones included, row by row. With 8 per row, icon 9 goes to
			// row 1, column 1. Both sides fill left to right from their grid's left edge, and rows
			// are one icon height apart.
			for (int i = 0; i < regiment.size();) {
				int x = 0;
				while (x < units_per_row && i < regiment.size()) {
					icon = (GUIIcon)regiment.get(i);
					if (direction.equals("right"))
						icon.setXCoord(this.getDialogXOffset() + regiment_x_offset + x * gap + icon.getWidth() * x);
					else
						icon.setXCoord(this.getDialogWidth() + this.getDialogXOffset() - regiment_x_offset - regiment_width + icon.getWidth() * x + gap * x);
					icon.setYCoord(this.getDialogYOffset() + regiment_y_offset + y * icon.getHeight());
					// Applies the new coordinates to the component; without this the icon would
					// keep drawing at 0,0.
					icon.setBounds(icon.getXCoord(), icon.getYCoord(),
							       icon.getWidth(), icon.getHeight());
					i++;
					x++;
				}
				y++;
			}
		}
	}

	/**
	 * make fight panel visible or invisible
	 */
	public void setVisible(boolean visible) {
		// While the panel is open, the game is told a fight is open and the escape key is locked;
		// both are released when the panel is hidden.
		getGame().setFightPanelOpen(visible);
		getGame().getGameWindow().lockEscapeKey(visible);
		this.setGUIDialogVisible(visible);
		attacker_name.setVisible(visible);
		defender_name.setVisible(visible);
		// Hiding always hides the large images and bars. Showing reads attacker, so initUnits must
		// come first. It shows them only for a health-bar attacker, and for a health-bar defender
		// or a building.
		if (!visible) {
			attacker_image.setVisible(visible);
			attacker_bar.setVisible(visible);
			defender_image.setVisible(visible);
			defender_bar.setVisible(visible);
		} else {
			if (attacker.hasHealthBar()) {
				attacker_image.setVisible(visible);
				attacker_bar.setVisible(visible);
			}
			if ((defender != null && defender.hasHealthBar()) || building != null) {
				defender_image.setVisible(visible);
				defender_bar.setVisible(visible);
			}
		}
		// Widgets of the question page: stats, buttons and the men comparison.
		if (visible_id == FightPanel.FIGHT_PAGE_QUESTION || visible_id == FightPanel.FIGHT_PAGE_ALL) {
			attacker_attack_icon.setVisible(visible);
			attacker_attack.setVisible(visible);
			attacker_defense_icon.setVisible(visible);
			attacker_defense.setVisible(visible);
			defender_attack_icon.setVisible(visible);
			defender_attack.setVisible(visible);
			// The defence slot stays hidden while a building is the target, since
			// initDefenderBuilding does not fill it.
			if (building != null && visible) {
				defender_defense_icon.setVisible(false);
				defender_defense.setVisible(false);
			} else {
				defender_defense_icon.setVisible(visible);
				defender_defense.setVisible(visible);
			}
			label_attack.setVisible(visible);
			label_retreat.setVisible(visible);
			button_attack.setVisible(visible);
			button_retreat.setVisible(visible);
			if (!visible) {
				label_ambush.setVisible(false);
				button_ambush.setVisible(false);
				defender_men_label.setVisible(false);
				attacker_men_label.setVisible(false);
				versus.setVisible(false);
			} else {
				// A previous fight may have left "OK" on the skip button, so the text is reset
				// each time the question page appears.
				button_ok_text.setText("Überspringen");
				if (enable_ambush) {
					label_ambush.setVisible(true);
					button_ambush.setVisible(true);
				}
				// The "vs" men comparison only appears when both sides are units without health
				// bars.
				if (!attacker.hasHealthBar() && defender != null && !defender.hasHealthBar()) {
					versus.setVisible(true);
					defender_men_label.setVisible(true);
					attacker_men_label.setVisible(true);
				} else {
					defender_men_label.setVisible(false);
					attacker_men_label.setVisible(false);
					versus.setVisible(false);
				}
			}
		}
		// Widgets of the animation page: the OK/skip button, the result text and both counter
		// columns with their icons.
		if (visible_id == FightPanel.FIGHT_PAGE_ANIMATION || visible_id == FightPanel.FIGHT_PAGE_ALL) {
			button_ok.setVisible(visible);
			button_ok_text.setVisible(visible);
			fight_result_label.setVisible(visible);
			attacker_hits.setVisible(visible);
			attacker_saves.setVisible(visible);
			attacker_deaths.setVisible(visible);
			attacker_remains.setVisible(visible);
			defender_hits.setVisible(visible);
			defender_saves.setVisible(visible);
			defender_deaths.setVisible(visible);
			defender_remains.setVisible(visible);
			attacker_hits_icon.setVisible(visible);
			attacker_saves_icon.setVisible(visible);
			attacker_deaths_icon.setVisible(visible);
			attacker_remains_icon.setVisible(visible);
			defender_hits_icon.setVisible(visible);
			defender_saves_icon.setVisible(visible);
			defender_deaths_icon.setVisible(visible);
			defender_remains_icon.setVisible(visible);
			if (!visible) {
				// reset the remains icons to their initial position (centering)
				attacker_remains_icon.setXCoord(this.getDialogXOffset() + FightPanel.FIGHT_ATTACKER_MIDDLE);
				defender_remains_icon.setXCoord(this.getDialogXOffset() + FightPanel.FIGHT_DEFENDER_MIDDLE);
			}
		}
		// The shared widgets follow every page switch, whatever the page id.
		attacker_heraldry.setVisible(visible);
		defender_heraldry.setVisible(visible);
		banner_image.setVisible(visible);
		for (ListIterator i = attacker_regiment.listIterator(); i.hasNext(); )
			((GUIIcon)i.next()).setVisible(visible);
		for (ListIterator i = defender_regiment.listIterator(); i.hasNext(); )
			((GUIIcon)i.next()).setVisible(visible);
	}

	/**
	 * If every started thread has finished, it hides the animation page, resets the game's fight
	 * state and drops the thread references. The end-of-game check only runs when a unit defended.
	 * Otherwise it clears both wait flags, so the remaining hits play without pauses.
	 */
	public void checkFinishedThreads() {
		if (finished_threads == started_threads) {
			setVisibleID(FightPanel.FIGHT_PAGE_ANIMATION);
			setVisible(false);
			getGame().resetFight();
			attacker_animation = null;
			defender_animation = null;
			if (defender != null)
				getGame().checkGameEnd(attacker.getPlayerIndex(), defender.getPlayerIndex());
		} else {
			// execution should continue
			if (attacker_animation != null)
				attacker_animation.setWait(false);
			if (defender_animation != null)
				defender_animation.setWait(false);
		}
	}

	/**
	 * One thread per side. It reveals saves and deaths one by one, writes them to the owner's
	 * labels and to the unit or building, and then counts itself finished.
	 */
	private static class FightAnimation extends Thread {
		/**
		 * real_hits keeps the hits argument for collateral damage in finishUp. hits is recomputed
		 * as saves plus deaths and drives the loop.
		 */
		private int real_hits, hits, deaths, saves, random_index, type;
		private ArrayList real_regiment, thread_regiment;
		private Unit unit;
		private GUIIcon icon;
		private boolean wait, death_happend;
		private int hits_value, saves_value, deaths_value, remains_value;

		private final FightPanel owner;

		public FightAnimation(FightPanel owner, ArrayList regiment, Unit unit, int type, int hits, int saves, int deaths) {
			this.owner = owner;
			this.unit = unit;
			this.type = type;
			this.saves = saves;
			// A thread starts with wait set, which means a pause after each hit until
			// checkFinishedThreads clears it.
			wait = true;
			this.deaths = deaths;
			real_hits = hits;
			this.hits = saves + deaths;
			real_regiment = regiment;
			hits_value	= 0;
			saves_value = 0;
			deaths_value = 0;
			switch (type) {
				case FightPanel.FIGHT_ANIMATION_ATTACKER:
					remains_value = owner.attacker.getMen();
					break;
				case FightPanel.FIGHT_ANIMATION_DEFENDER:
					// A null unit only occurs on the defender side in a building fight; the count
					// that remains is then building health.
					if (unit == null)
						remains_value = owner.building.getHealth();
					else
						remains_value = owner.defender.getMen();
					break;
			}
			// Console trace of the counts this thread will play out.
			System.out.println((saves+deaths)+" hits, "+saves+" saves, "+deaths+" deaths, "+remains_value+" remains");
			thread_regiment = new ArrayList();
			// Copies the leading icons that have an image and stops at the first blank one. These
			// are the candidates for skulls. For a health-bar unit the whole pool is blank, so the
			// copy is empty.
			for (int i = 0; i < regiment.size() && !((GUIIcon)regiment.get(i)).getResourceID().equals(""); i++)
				thread_regiment.add(regiment.get(i));
		}

		public void setWait(boolean waiting) {
			this.wait = waiting;
		}

		/**
		 * Units animate hit by hit; a building takes all its damage in one step.
		 */
		public void run() {
			if (unit != null)
				animateUnit();
			else
				animateBuilding();
		}

		private void animateUnit() {
			// The outer loop normally runs once: the thread interrupts itself after the inner
			// loop, or when sleep throws.
			while (!this.isInterrupted()) {
				try {
					// With zero hits and no "Fehlfunktion", one hit is forced and counted as a
					// save, so at least one hit is shown. With "Fehlfunktion", nothing is
					// animated.
					if (hits == 0) {
						if (!owner.fight_result_label.getText().equals("Fehlfunktion")) { // unmögliches passiert (deus ex)
							hits = 1;
							saves = 1;
						}
					}
					// anzahl treffer wird animiert
					while (hits_value < hits) {
						death_happend = false;
						// Math.round(Math.random()) gives 0 or 1 with about equal odds. The choice
						// is forced to a death once all saves are used, and to a save once all
						// deaths are used. For example, 2 saves and 1 death always end as 2 and 1,
						// in random order.
						random_index = (int)Math.round(Math.random());
						if (saves_value == saves)
							random_index = 1;
						else if (deaths_value == deaths)
							random_index = 0;
						switch (random_index) {
							case 0:
								saves_value++;
								break;
							case 1:
								death_happend = true;
								remains_value--;
								deaths_value++;
								break;
						}
						// A death lowers the bar for health-bar units and turns a sprite into a
						// skull for the others.
						if (death_happend) {
							if (unit.hasHealthBar())
								animateBar();
							else
								animateSkull();
						}
						switch (type) {
							case FightPanel.FIGHT_ANIMATION_ATTACKER:
								// Shows hits_value + 1 because hits_value only advances at the end
								// of the iteration.
								owner.attacker_hits.setText(Integer.toString(hits_value + 1));
								owner.attacker_saves.setText(Integer.toString(saves_value));
								owner.attacker_deaths.setText(Integer.toString(deaths_value));
								owner.attacker_remains.setForeground(Globals.getPercentageColor(
										remains_value, owner.attacker.getInitialMen(), 50,
										20));
								owner.attacker_remains.setText(Integer.toString(remains_value));
								// The unit's men are written after every death, so the Unit
								// changes while the animation runs, not only at its end.
								owner.attacker.setMen(remains_value);
								break;
							case FightPanel.FIGHT_ANIMATION_DEFENDER:
								owner.defender_hits.setText(Integer.toString(hits_value + 1));
								owner.defender_saves.setText(Integer.toString(saves_value));
								owner.defender_deaths.setText(Integer.toString(deaths_value));
								owner.defender_remains.setForeground(Globals.getPercentageColor(
										remains_value, owner.defender.getInitialMen(), 50,
										20));
								owner.defender.setMen(remains_value); // hier werden die getroffenen einheiten auf verstorben gesetzt.
								owner.defender_remains.setText(Integer.toString(remains_value));
								break;
						}
						// pause between hits unless the animation is skipped
						if (wait)
							Thread.sleep((int)(300 + Math.round(Math.random() * 500)));
						// Once nobody is left, hits_value is set to hits, and the increment below
						// pushes it past hits to end the loop. With 3 men and 5 deaths, the
						// animation stops after the third death.
						if (remains_value == 0)
							hits_value = hits; // nobody left, stop animating
						hits_value++;
					}
					this.interrupt();
				} catch (InterruptedException e) {
					this.interrupt();
				}
			}
			// Only the thread whose increment makes finished equal started runs finishUp.
			if (tryIncrementFinishedThreads())
				finishUp();
		}

		private void animateBuilding() {
			// Deaths act as damage and are clamped to the health left. With 10 health and 15
			// damage, damage becomes 10 and health 0. Health, label and bar are set in one step
			// without pauses.
			if (remains_value - deaths < 0) {
				deaths = remains_value;
				remains_value = 0;
			} else {
			    remains_value -= deaths;
			}
			owner.defender_hits.setText(Integer.toString(deaths));
			owner.defender_remains.setForeground(Globals.getPercentageColor(remains_value, owner.building.getInitialHealth(),
					50, 20));
			owner.building.setHealth(remains_value);
			owner.defender_remains.setText(Integer.toString(remains_value));
			animateBar();
			if (tryIncrementFinishedThreads())
				finishUp();
		}

		private void animateSkull() {
			// Picks a random index among icons still standing and turns the matching icon in the
			// shared pool into a skull. Removing it from thread_regiment keeps it from being
			// picked twice.
			random_index = (int)Math.round(Math.random() * (thread_regiment.size() - 1));
			icon = (GUIIcon)thread_regiment.get(random_index); // holt ein zufälliges icon aus der regimentsliste
			for (ListIterator it = real_regiment.listIterator(); it.hasNext(); ) {
				GUIIcon x = (GUIIcon)it.next();
				if (x.equals(icon)) {
					if (x.getWidth() > 16)
						x.setXCoord(x.getXCoord() + (x.getWidth()/2 - FIGHT_SKULL_WIDTH/2));
					x.changeImage("fight_skull");
					break;
				}
			}
			thread_regiment.remove(random_index);
		}

		/**
		 * Sets the side's bar to remains_value (men, or health for a building) and repaints it.
		 */
		private void animateBar() {
			switch (type) {
				case FightPanel.FIGHT_ANIMATION_ATTACKER:
					owner.attacker_bar.setValue(remains_value);
					owner.attacker_bar.repaint();
					break;
				case FightPanel.FIGHT_ANIMATION_DEFENDER:
					owner.defender_bar.setValue(remains_value);
					owner.defender_bar.repaint();
					break;
			}
		}

		/**
		 * Waits on the panel while another thread is inside incrementFinishedThreads, then counts
		 * this thread as finished.
		 * @return true for the thread that finished last.
		 */
		private boolean tryIncrementFinishedThreads() {
			try {
				// Locks the panel, the same monitor that incrementFinishedThreads synchronizes on,
				// so two threads cannot change the count at the same time.
				synchronized (owner) {
					while (!owner.incrementable)
						owner.wait();
					return owner.incrementFinishedThreads();
				}
			} catch (InterruptedException e) {
				// An interrupted wait returns false, so this thread does not run finishUp.
				return false;
			}
		}

		private void finishUp() {
			// after finishing the last animation thread
			owner.button_ok_text.setText("OK");
			if (owner.building == null) { // attack is against unit
				if (!owner.fight_result_label.getText().equals("Fehlfunktion"))
					owner.fight_result_label.setText("Gefecht beendet");
			}
			// Units left with 0 men and a building left with 0 health are killed here, after all
			// animations have finished.
			if (owner.attacker.getMen() == 0)
				owner.attacker.kill();
			if (owner.defender != null) {
				// When the attacker's getType() returns 6 and the defender's hexagon has a
				// building, that building also loses the full hits value given to this thread.
				if (owner.attacker.getType() == 6 && owner.defender.getHexagon().hasBuilding()) {
				    // damage the building on the defender's hexagon, too
				    owner.defender.getHexagon().getBuilding().decrementHealth(real_hits);
				    System.out.println("Collateral Damage: " + real_hits);
				}
				if (owner.defender.getMen() == 0)
					owner.defender.kill();
			}
			if (owner.building != null)
				if (owner.building.getHealth() == 0)
					owner.building.kill();
		}
	}

	/**
	 * incrementable is false only while the count changes. notify wakes a thread waiting in
	 * tryIncrementFinishedThreads.
	 * @return true if every started thread has now finished.
	 */
	private synchronized boolean incrementFinishedThreads() {
		// finished_threads only changes inside this synchronized method. notify wakes one thread
		// waiting on the panel in tryIncrementFinishedThreads.
		incrementable = false;
		finished_threads++;
		incrementable = true;
		this.notify();
		System.out.println("increment finished threads "+finished_threads+" of "+started_threads);
		// With 2 started threads, the first caller gets false and the second gets true.
		return finished_threads == started_threads;
	}

	/**
	 * Chooses which page the next setVisible calls affect, so it must be set before each of them.
	 */
	public void setVisibleID(int id) {
		this.visible_id = id;
	}

}
