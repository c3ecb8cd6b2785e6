/*
 * Builds the army each fraction may recruit as a new untyped ArrayList of ten Soldier and
 * Artillery objects, so every call hands out unit objects that no earlier caller holds. The two
 * methods share no state. Each reads its fraction constant from Setup once and passes it to every
 * unit it creates, so all units of one list share a fraction. Entries keep the order in which they
 * are added, and that order fixes each unit's index in the list.
 */
package gartalor;

import java.util.ArrayList;

/**
 * The units a fraction may recruit in the setup. Each call returns new unit objects (at most 18,
 * Setup's unit grid). Units with ambush (bonus 1) store an attack range one step higher than their
 * normal range; artillery men are its health.
 */
public class UnitPool {

	/**
	 * @return the Landsknecht army of the Soldknechte.
	 */
	public static ArrayList newSoldknechtArmy() {
		// Read once into a local so that all ten constructor calls below pass the same fraction
		// value.
		int f = Setup.SETUP_PLAYERCONFIG_FRACTION_SOLDKNECHTE;
		ArrayList units = new ArrayList();
		// Umlauts and the sharp s in names and titles are written as Unicode escapes, so the
		// source yields the same strings under any file encoding.
		units.add(new Soldier("unit_s_freiknecht", "Freiknechte", "Leichtes Fu\u00dfvolk mit Katzbalger", 3, 2, 3, 1, 36, f, 1, 0, 180, false));
		units.add(new Soldier("unit_s_landsknecht", "Landsknechte", "Gevierthaufen der Langspie\u00dfe", 4, 5, 2, 1, 40, f, 2, 0, 300, false));
		units.add(new Soldier("unit_s_doppelsoldner", "Doppels\u00f6ldner", "Zweih\u00e4nder der ersten Reihe", 6, 4, 2, 1, 24, f, 2, 0, 350, false));
		units.add(new Soldier("unit_s_crossbowman", "Armbrustsch\u00fctzen", "Sch\u00fctzen mit Stahlbogen", 4, 2, 2, 3, 20, f, 5, 0, 250, false));
		units.add(new Soldier("unit_s_arquebusier", "Hakensch\u00fctzen", "Sch\u00fctzen mit Hakenb\u00fcchse", 6, 2, 2, 2, 18, f, 5, 0, 300, false));
		// This is the only entry in this list whose bonus argument is 1, the value Unit.hasAmbush
		// tests for.
		units.add(new Soldier("unit_s_streifreiter", "Streifreiter", "Leichte Reiter f\u00fcr den Hinterhalt", 4, 3, 4, 2, 18, f, 3, 1, 300, false));
		units.add(new Soldier("unit_s_reisige", "Reisige", "Gepanzerte Ritter zu Pferd", 6, 6, 3, 1, 16, f, 4, 0, 400, false));
		// This is the only entry here with the leader argument true.
		units.add(new Soldier("unit_s_captain", "Feldhauptmann", "Oberster mit Leibgarde", 7, 7, 3, 1, 12, f, 4, 0, 500, true));
		// Artillery takes two further integer arguments after the leader flag, which the Soldier
		// entries do not have.
		units.add(new Artillery("unit_s_culverin", "Feldschlange", "Leichtes Feldgesch\u00fctz", 5, 3, 1, 4, 12, f, 6, 0, 350, false, 3, 2));
		units.add(new Artillery("unit_s_trebuchet", "Trebuchet", "Schwere Wurfmaschine", 4, 2, 1, 5, 18, f, 6, 0, 400, false, 2, 4));
		return units;
	}

	/**
	 * @return the army of the Ottomans.
	 */
	public static ArrayList newOttomansArmy() {
		int f = Setup.SETUP_PLAYERCONFIG_FRACTION_OTTOMANS;
		ArrayList units = new ArrayList();
		units.add(new Soldier("unit_o_azap", "Azaps", "Leichtes Fu\u00dfvolk der Provinzen", 3, 2, 3, 1, 40, f, 1, 0, 180, false));
		units.add(new Soldier("unit_o_janissary", "Janitscharen", "Elitefu\u00dfvolk des Sultans", 6, 5, 2, 1, 30, f, 2, 0, 400, false));
		units.add(new Soldier("unit_o_archer", "Bogensch\u00fctzen", "Sch\u00fctzen mit Reflexbogen", 4, 2, 2, 3, 24, f, 5, 0, 250, false));
		units.add(new Soldier("unit_o_tufekci", "T\u00fcfekdschi", "Sch\u00fctzen mit Luntenflinte", 6, 2, 2, 2, 18, f, 5, 0, 300, false));
		// This is the only Ottoman entry with bonus argument 1, the counterpart of the
		// Streifreiter.
		units.add(new Soldier("unit_o_akinji", "Akindschi", "Streifende Grenzreiter", 4, 2, 4, 2, 22, f, 3, 1, 300, false));
		units.add(new Soldier("unit_o_deli", "Deli", "Tollk\u00fchne Vorreiter", 5, 3, 4, 1, 16, f, 3, 0, 280, false));
		units.add(new Soldier("unit_o_sipahi", "Sipahi", "Gepanzerte Lehnsreiter", 6, 5, 3, 1, 18, f, 4, 0, 400, false));
		// This is the only Ottoman entry with the leader argument true.
		units.add(new Soldier("unit_o_pasha", "Pascha", "Beylerbey mit Leibgarde", 7, 7, 3, 1, 12, f, 4, 0, 500, true));
		units.add(new Artillery("unit_o_falconet", "Falkonett", "Leichtes Feldgesch\u00fctz", 5, 3, 2, 3, 10, f, 6, 0, 300, false, 3, 2));
		units.add(new Artillery("unit_o_bombard", "Bombarde", "Schweres Belagerungsgesch\u00fctz", 4, 3, 1, 4, 20, f, 6, 0, 450, false, 2, 5));
		return units;
	}
}
