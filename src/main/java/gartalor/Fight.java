package gartalor;

import java.util.ArrayList;

/**
 * One attack of a unit against a unit or (artillery only) a building. start() computes the strikes
 * with Math.random and plays them through the fight panel; the panel's animation threads change
 * the men, the building health and kill what is left at zero.
 * Each man of the attacker (artillery: each of its shots) hits with the chance attack / 10
 * (attack with building bonus, kept within 5% and 95%). A ranged attack (distance over 1) loses
 * 15% of that chance per hexagon beyond the first (down to a quarter of it); a fight at distance 1
 * is a melee. Each hit is saved with the chance defense / 10 of the struck side (defense with
 * building bonus, at most 90%); an unsaved hit kills one man. An artillery hit strikes damage men,
 * each saved on its own. Hits reported are always saves + deaths, deaths never exceed the men of
 * the struck side; the blows beyond its last man are dropped.
 * In a melee the defender strikes back at the same time with its men before the losses (attack
 * against the attacker's defense), unless either side is artillery or the attack is an ambush.
 * An ambush (only for units with ambush) strikes with 60% of the hit chance, and the defender
 * never strikes back. A ranged attack hurts only the target.
 * Artillery malfunctions with a chance of 10%: the shot does no damage and nobody strikes back
 * (message 5 without hits). Against a building each hitting shot does damage points of damage to
 * its health (no saves), never more than its health; it falls at 0.
 * Message of a strike: 4 "Verfehlt" without hits, 1 "Volltreffer" when the target is wiped out or
 * the deaths are at least 35% of the possible blows (men or shots times damage), 2 "Treffer" from
 * 15%, else 3 "Lausiger Treffer". The strike-back is played first, the main strike last (the panel
 * shows the last message).
 */
public class Fight {
	/**
	 * chance of an artillery piece to malfunction in an attack.
	 */
	static final double MALFUNCTION_CHANCE = 0.1;

	/**
	 * factor on the hit chance of an ambush.
	 */
	static final double AMBUSH_FACTOR = 0.6;

	/**
	 * loss of the hit chance per hexagon beyond the first in a ranged attack.
	 */
	static final double RANGE_PENALTY = 0.15;

	/**
	 * the lowest distance factor of a ranged attack.
	 */
	static final double MIN_RANGE_FACTOR = 0.25;

	/**
	 * reference to the game (its fight panel plays the fight).
	 */
	private Game game;

	/**
	 * the attacking unit.
	 */
	private Unit attacker;

	/**
	 * the defending unit; null when a building is attacked.
	 */
	private Unit defender;

	/**
	 * the attacked building; null when a unit is attacked.
	 */
	private Building building;

	/**
	 * the distance in hexagons between attacker and target.
	 */
	private int distance;

	/**
	 * true if the player chose an ambush.
	 */
	private boolean ambush;

	public Fight(Game game) {
		this.game = game;
	}

	/**
	 * Prepares an attack of a unit against a unit.
	 */
	public void init(Unit attacker, Unit defender, int distance) {
		this.attacker = attacker;
		this.defender = defender;
		this.building = null;
		this.distance = distance;
		this.ambush = false;
	}

	/**
	 * Prepares an attack of an artillery unit against a building.
	 */
	public void init(Unit attacker, Building target, int distance) {
		this.attacker = attacker;
		this.defender = null;
		this.building = target;
		this.distance = distance;
		this.ambush = false;
	}

	public void setAmbush(boolean ambush) {this.ambush = ambush;}

	public Unit getAttackerUnit() {return attacker;}

	/**
	 * Forgets the fight.
	 */
	public void reset() {
		attacker = null;
		defender = null;
		building = null;
		distance = 0;
		ambush = false;
	}

	/**
	 * Computes the strikes and plays them: the animation page first, then each strike.
	 */
	public void start() {
		int[][] plays = computeStrikes(attacker.getType() == 6 && Math.random() < MALFUNCTION_CHANCE);
		FightPanel panel = game.getFightPanel();
		panel.setAnimationElementsVisible();
		for (int i = 0; i < plays.length; i++)
			panel.playAnimation(plays[i][0], plays[i][1], plays[i][2], plays[i][3], plays[i][4]);
	}

	/**
	 * Computes the strikes of the prepared fight.
	 * @param malfunction true if the artillery attacker malfunctions.
	 * @return the playAnimation arguments {side, message, hits, saves, deaths} in play order: the
	 *         strike-back (only when it hits) before the main strike on the defender side.
	 */
	int[][] computeStrikes(boolean malfunction) {
		if (malfunction)
			return new int[][] {{FightPanel.FIGHT_ANIMATION_DEFENDER, 5, 0, 0, 0}};
		int strikes = attacker.getMen(), blows = 1;
		if (attacker instanceof Artillery) {
			strikes = ((Artillery)attacker).getShoot();
			blows = ((Artillery)attacker).getDamage();
		}
		double chance = hitChance(attacker.getAttack(), distance, ambush);
		ArrayList plays = new ArrayList();
		int[] main;
		int target;
		if (building != null) {
			target = building.getHealth();
			main = buildingStrike(strikes, chance, blows, target);
		} else {
			target = defender.getMen();
			if (strikesBack(attacker.getType(), defender.getType(), distance, ambush)) {
				int[] back = strike(defender.getMen(), hitChance(defender.getAttack(), 1, false),
									1, saveChance(attacker.getDefense()), attacker.getMen());
				if (back[0] > 0)
					plays.add(new int[] {FightPanel.FIGHT_ANIMATION_ATTACKER,
										 message(back[0], back[2], defender.getMen(), attacker.getMen()),
										 back[0], back[1], back[2]});
			}
			main = strike(strikes, chance, blows, saveChance(defender.getDefense()), target);
		}
		plays.add(new int[] {FightPanel.FIGHT_ANIMATION_DEFENDER, message(main[0], main[2], strikes * blows, target),
							 main[0], main[1], main[2]});
		return (int[][])plays.toArray(new int[plays.size()][]);
	}


	/**
	 * @return true if the defender strikes back: in a melee, not in an ambush, and artillery
	 *         neither strikes back nor is struck back.
	 */
	static boolean strikesBack(int attacker_type, int defender_type, int distance, boolean ambush) {
		return !ambush && attacker_type != 6 && defender_type != 6 && distance == 1;
	}

	/**
	 * @return the chance of one man or shot to hit: attack / 10 within 5% and 95%, lowered by the
	 *         distance in a ranged attack and by the ambush factor.
	 */
	static double hitChance(int attack, int distance, boolean ambush) {
		double chance = Math.min(0.95, Math.max(0.05, attack / 10.0));
		if (distance > 1)
			chance *= Math.max(MIN_RANGE_FACTOR, 1.0 - RANGE_PENALTY * (distance - 1));
		if (ambush)
			chance *= AMBUSH_FACTOR;
		return chance;
	}

	/**
	 * @return the chance to save one blow: defense / 10, between 0 and 90%.
	 */
	static double saveChance(int defense) {
		return Math.min(0.9, Math.max(0.0, defense / 10.0));
	}

	/**
	 * @return how many of the strikes hit, each with the chance.
	 */
	static int countHits(int strikes, double chance) {
		int hits = 0;
		for (int i = 0; i < strikes; i++)
			if (Math.random() < chance)
				hits++;
		return hits;
	}

	/**
	 * One strike against a unit: each hit strikes blows men, each blow is saved with save_chance
	 * or kills a man; blows after the last man are dropped.
	 * @return {hits, saves, deaths} with hits = saves + deaths and deaths &lt;= men.
	 */
	static int[] strike(int strikes, double hit_chance, int blows, double save_chance, int men) {
		int total = countHits(strikes, hit_chance) * blows, saves = 0, deaths = 0;
		for (int i = 0; i < total && deaths < men; i++) {
			if (Math.random() < save_chance)
				saves++;
			else
				deaths++;
		}
		return new int[] {saves + deaths, saves, deaths};
	}

	/**
	 * Artillery against a building: each hitting shot does damage points, no saves.
	 * @return {damage, 0, damage} with damage &lt;= health.
	 */
	static int[] buildingStrike(int shots, double hit_chance, int damage, int health) {
		int d = Math.min(health, countHits(shots, hit_chance) * damage);
		return new int[] {d, 0, d};
	}

	/**
	 * @return the message of a strike: 4 without hits, 1 when the target is wiped out or the
	 *         deaths reach 35% of the possible blows, 2 from 15%, else 3.
	 */
	static int message(int hits, int deaths, int possible, int target) {
		if (hits == 0)
			return 4;
		if (deaths > 0 && (deaths >= target || deaths >= possible * 0.35))
			return 1;
		if (deaths > 0 && deaths >= possible * 0.15)
			return 2;
		return 3;
	}
}
