package gartalor;

/**
 * Makes the buildings of a map; Game.initBuildings picks the method by the second character of a
 * cell code. Bonuses are {attack, defense, range, move}; type 1 buildings admit only infantry and
 * ranged units; the camps belong to their fraction (201 Soldknechte, 202 Ottomans).
 */
public class BuildingPool {

    /**
     * @return a cave: infantry and ranged only, cannot be attacked.
     */
    public static Building newCave() {
        return new Building("H\u00f6hle", 1, 0, 50, new int[] {0, 2, 0, 0}, true, false, "building_cave");
    }

    /**
     * The third character of the cell code gives the direction of the bridge: 1 west to east
     * (the river runs north to south), 2 north-west to south-east, 3 south-west to north-east.
     * @param cell_code the cell code of the map file, e.g. "0b1".
     * @return a bridge: cannot be attacked, weakens the attack of a unit on it.
     */
    public static Building newBridge(String cell_code) {
        return new Building("Br\u00fccke", 0, 0, 30, new int[] {-1, 0, 0, 0}, true, false,
                            "building_bridge_" + cell_code.charAt(2));
    }

    /**
     * @return a castle: infantry and ranged only.
     */
    public static Building newCastle() {
        return new Building("Burg", 1, 0, 60, new int[] {1, 3, 0, 0}, true, true, "building_castle");
    }

    /**
     * @return a farm.
     */
    public static Building newFarm() {
        return new Building("Bauernhof", 0, 0, 20, new int[] {0, 1, 0, 0}, true, true, "building_farm");
    }

    /**
     * @return a church: infantry and ranged only, no attacks from it.
     */
    public static Building newChurch() {
        return new Building("Kirche", 1, 0, 40, new int[] {0, 3, 0, 0}, false, true, "building_church");
    }

    /**
     * @return the camp of the Ottomans (fraction 202).
     */
    public static Building newCampOttomans() {
        return new Building("Osmanisches Lager", 0, 202, 30, new int[] {1, 1, 0, 1}, true, true, "building_camp_ottomans");
    }

    /**
     * @return the camp of the Soldknechte (fraction 201).
     */
    public static Building newCampSoldknechte() {
        return new Building("Soldknecht-Lager", 0, 201, 30, new int[] {1, 1, 0, 1}, true, true, "building_camp_soldknechte");
    }

    /**
     * @return a tower: infantry and ranged only, one step more attack range.
     */
    public static Building newTower() {
        return new Building("Turm", 1, 0, 40, new int[] {0, 1, 1, 0}, true, true, "building_tower");
    }

    /**
     * @return a village.
     */
    public static Building newVillage() {
        return new Building("Dorf", 0, 0, 30, new int[] {0, 2, 0, 0}, true, true, "building_village");
    }
}
