package gartalor;

import java.util.ArrayList;

/**
 * A player as configured in the setup: name, fraction, heraldry and army.
 */
public class Player {
	/**
	 * the units of the player's army; null until the setup sets it.
	 */
	private ArrayList army;

	/**
	 * the fraction (the fraction button id 201 or 202).
	 */
	private int fraction;

	/**
	 * the name of the player.
	 */
	private String name;

	/**
	 * the heraldry id without the "_setup" ending.
	 */
	private String heraldry_resource_id;

	/**
	 * the index of the player.
	 */
	private int index;

	/**
	 * true once the player's setup page has been saved.
	 */
	private boolean initialized;

	public Player() {
		army = null;
		initialized = false;
	}

	public ArrayList getArmy() {return army;}
	public void setArmy(ArrayList army) {this.army = army;}
	public int getFraction() {return fraction;}
	public void setFraction(int fraction) {this.fraction = fraction;}
	public String getName() {return name;}
	public void setName(String name) {this.name = name;}
	public String getHeraldryResourceID() {return heraldry_resource_id;}
	public void setHeraldryResourceID(String id) {this.heraldry_resource_id = id;}
	public int getIndex() {return index;}
	public void setIndex(int index) {this.index = index;}
	public boolean isInitialized() {return initialized;}
	public void setInitialized(boolean initialized) {this.initialized = initialized;}
}
