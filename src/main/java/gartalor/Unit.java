package gartalor;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A regiment on the battlefield. A unit is the component shown on its hexagon: its map image is
 * the small one-man icon, facing right for player 0 and left for player 1, centred in bounds that
 * cover the whole hexagon. Attack, defense, ranges and move range include the bonus of the
 * building the unit stands on (boni order: 0 attack, 1 defense, 2 range, 3 move).
 * Types: 1 light infantry, 2 heavy infantry, 3 light cavalry, 4 heavy cavalry, 5 ranged,
 * 6 artillery.
 */
public abstract class Unit extends JLabel {
	/**
	 * the unit id that names its images and its description, e.g. "unit_s_landsknecht".
	 */
	private String resource_id;

	/**
	 * the name of the unit, e.g. "Landsknechte".
	 */
	private String name;

	/**
	 * the title (short characterisation) shown in the setup.
	 */
	private String title;

	/**
	 * the base attack value (chance of each man to hit, in tenths).
	 */
	private int attack;

	/**
	 * the base defense value (chance to save a hit, in tenths).
	 */
	private int defense;

	/**
	 * the base number of hexagons the unit may move.
	 */
	private int move_range;

	/**
	 * the stored attack range; for units with ambush one step higher than their normal range.
	 */
	private int attack_range;

	/**
	 * the current men (artillery: its health).
	 */
	private int men;

	/**
	 * the men at the start of the game.
	 */
	private int initial_men;

	/**
	 * the fraction (Setup.SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE or _OTTOMANS).
	 */
	private int fraction;

	/**
	 * the unit type 1..6.
	 */
	private int type;

	/**
	 * the bonus flag; 1 = the unit may attack from an ambush.
	 */
	private int bonus;

	/**
	 * the costs in army points.
	 */
	private int costs;

	/**
	 * true for a leader unit.
	 */
	private boolean leader;

	/**
	 * the hexagon the unit stands on.
	 */
	private Hexagon hexagon;

	/**
	 * the index of the player owning the unit.
	 */
	private int player_index;

	/**
	 * true once the unit has moved in this turn.
	 */
	private boolean moved;

	/**
	 * true once the unit has attacked in this turn.
	 */
	private boolean attacked;

	/**
	 * true once the unit has been killed.
	 */
	private boolean killed;

	/**
	 * the bonus of the building the unit stands on: attack, defense, range, move.
	 */
	private int[] building_boni;

	/**
	 * Stores the values; the initial men are the given men.
	 */
	public Unit(String resource_id, String name, String title, int attack, int defense, int move_range,
			int attack_range, int men, int fraction, int type, int bonus, int costs, boolean leader) {
		this.resource_id = resource_id;
		this.name = name;
		this.title = title;
		this.attack = attack;
		this.defense = defense;
		this.move_range = move_range;
		this.attack_range = attack_range;
		this.men = men;
		this.initial_men = men;
		this.fraction = fraction;
		this.type = type;
		this.bonus = bonus;
		this.costs = costs;
		this.leader = leader;
		building_boni = new int[] {0, 0, 0, 0};
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
	}

	/**
	 * true if the unit is shown as one image with a health bar instead of one icon a man.
	 */
	public abstract boolean hasHealthBar();

	/**
	 * Places the unit on a hexagon for a player: sets its image, adds it on top of the hexagon
	 * (above a building) and covers the whole hexagon.
	 */
	public void init(Hexagon hex, int player_index) {
		this.hexagon = hex;
		this.player_index = player_index;
		setIcon(ResourceManager.getResource().getImageIcon(resource_id + (player_index == 0 ? "_right_small" : "_left_small")));
		setBounds(0, 0, 61, 53);
		hex.add(this, 0);
	}

	/**
	 * Moves the unit to another hexagon and takes over the bonus of the building there.
	 */
	public void moveTo(Hexagon dest) {
		Hexagon old = hexagon;
		old.setUnit(null);
		old.remove(this);
		dest.setUnit(this);
		dest.add(this, 0);
		hexagon = dest;
		setBuildingBoni(dest.hasBuilding() ? dest.getBuilding().getBoni() : new int[] {0, 0, 0, 0});
		old.repaint();
		dest.repaint();
	}

	/**
	 * Marks the unit killed and takes it off its hexagon.
	 */
	public void kill() {
		killed = true;
		hexagon.setUnit(null);
		hexagon.remove(this);
		hexagon.repaint();
	}

	/**
	 * @return the distance in hexagon steps to the hexagon of another unit.
	 */
	public int distanceTo(Unit u) {
		return hexagon.distanceTo(u.getHexagon());
	}

	/**
	 * Sets the bonus of the building the unit stands on (a copy is kept).
	 */
	public void setBuildingBoni(int[] boni) {
		building_boni = boni.clone();
	}

	public String getOriginalResourceID() {return resource_id;}
	public String getName() {return name;}
	public String getTitle() {return title;}
	/** @return the attack value including the building bonus. */
	public int getAttack() {return attack + building_boni[0];}
	/** @return the defense value including the building bonus. */
	public int getDefense() {return defense + building_boni[1];}
	/** @return the move range including the building bonus. */
	public int getMoveRange() {return move_range + building_boni[3];}
	/** @return the stored attack range (with the ambush step) including the building bonus. */
	public int getAttackRange() {return attack_range + building_boni[2];}
	/** @return the range Game draws for an attack: the full attack range, as getAttackRange. */
	public int getDrawAttackRange() {return getAttackRange();}
	public int getAttackBonus() {return building_boni[0];}
	public int getDefenseBonus() {return building_boni[1];}
	public int getRangeBonus() {return building_boni[2];}
	public int getMoveBonus() {return building_boni[3];}
	public int getMen() {return men;}
	public void setMen(int men) {this.men = men;}
	public int getInitialMen() {return initial_men;}
	public int getFraction() {return fraction;}
	public int getType() {return type;}
	public int getBonus() {return bonus;}
	public int getCosts() {return costs;}
	public boolean isLeader() {return leader;}
	/** @return true if the unit may attack from an ambush (bonus flag 1). */
	public boolean hasAmbush() {return bonus == 1;}
	public Hexagon getHexagon() {return hexagon;}
	public int getPlayerIndex() {return player_index;}
	public boolean isMoveAllowed() {return !moved;}
	public boolean isAttackAllowed() {return !attacked;}
	public void setMoved(boolean moved) {this.moved = moved;}
	public void setAttacked(boolean attacked) {this.attacked = attacked;}
	public boolean isKilled() {return killed;}
	public void setKilled(boolean killed) {this.killed = killed;}

	/**
	 * @return the icon of the unit type: infantry (1, 2), mounted (3, 4), ranged (5), artillery (6).
	 */
	public String getUnitTypeIconResourceID() {
		switch (type) {
			case 3:
			case 4:
				return "icon_info_unit_mounted";
			case 5:
				return "icon_info_unit_ranged";
			case 6:
				return "icon_info_unit_artilery";
			default:
				return "icon_info_unit_infantry";
		}
	}
}
