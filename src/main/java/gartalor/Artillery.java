package gartalor;

/**
 * An artillery piece (type 6). Its men are its health, shown as one image with a health bar. Each
 * of its shots that hits strikes damage men.
 */
public class Artillery extends Unit {
	/**
	 * the number of shots in one attack.
	 */
	private int shoot;

	/**
	 * the men each hitting shot strikes.
	 */
	private int damage;

	public Artillery(String resource_id, String name, String title, int attack, int defense, int move_range,
			int attack_range, int men, int fraction, int type, int bonus, int costs, boolean leader,
			int shoot, int damage) {
		super(resource_id, name, title, attack, defense, move_range, attack_range, men, fraction, type, bonus, costs, leader);
		this.shoot = shoot;
		this.damage = damage;
	}

	public int getShoot() {return shoot;}
	public int getDamage() {return damage;}
	public boolean hasHealthBar() {return true;}
}
