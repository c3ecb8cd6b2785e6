package gartalor;

/**
 * A regiment of men (types 1-5), shown as one small icon a man in a fight.
 */
public class Soldier extends Unit {

	public Soldier(String resource_id, String name, String title, int attack, int defense, int move_range,
			int attack_range, int men, int fraction, int type, int bonus, int costs, boolean leader) {
		super(resource_id, name, title, attack, defense, move_range, attack_range, men, fraction, type, bonus, costs, leader);
	}

	public boolean hasHealthBar() {return false;}
}
