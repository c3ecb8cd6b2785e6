package gartalor;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A building on a hexagon. It is shown as a label covering its hexagon (the map image
 * "<icon id>_small", centred), gives its bonuses to a unit standing on it and may be damaged and
 * destroyed by artillery. The buildings are made by BuildingPool.
 */
public class Building extends JLabel {

    /**
     * the German name of the building.
     */
    private String name;

    /**
     * the type of the building: 1 = only infantry and ranged units may enter, 0 = every unit.
     */
    private int type;

    /**
     * the fraction the building belongs to: 0 = anyone's, 201 Soldknechte, 202 Ottomans.
     */
    private int fraction;

    /**
     * the current health.
     */
    private int health;

    /**
     * the health at game start.
     */
    private int initial_health;

    /**
     * the bonuses {attack, defense, range, move} given to a unit standing on the building.
     */
    private int[] boni;

    /**
     * true if a unit on the building may attack from it.
     */
    private boolean attack_sendable;

    /**
     * true if the building and a unit on it may be attacked.
     */
    private boolean attack_receivable;

    /**
     * the resource id of the large image; the map image is this id with "_small".
     */
    private String icon_resource_id;

    /**
     * the hexagon the building stands on.
     */
    private Hexagon hexagon;

    /**
     * true once the building has been destroyed.
     */
    private boolean killed;

    /**
     * Constructor.
     * @param name              the German name.
     * @param type              the type (1 = infantry and ranged units only).
     * @param fraction          the fraction (0 = anyone's).
     * @param health            the initial health.
     * @param boni              the bonuses {attack, defense, range, move}.
     * @param attack_sendable   true if units may attack from the building.
     * @param attack_receivable true if the building may be attacked.
     * @param icon_resource_id  the resource id of the large image.
     */
    public Building(String name, int type, int fraction, int health, int[] boni,
                    boolean attack_sendable, boolean attack_receivable, String icon_resource_id) {
        this.name              = name;
        this.type              = type;
        this.fraction          = fraction;
        this.health            = health;
        this.initial_health    = health;
        this.boni              = boni;
        this.attack_sendable   = attack_sendable;
        this.attack_receivable = attack_receivable;
        this.icon_resource_id  = icon_resource_id;
        killed = false;
        setIcon(ResourceManager.getResource().getImageIcon(icon_resource_id + "_small"));
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
    }

    /**
     * Places the building on its hexagon (below a unit already standing there).
     * @param hex the hexagon.
     */
    public void init(Hexagon hex) {
        hexagon = hex;
        setBounds(0, 0, hex.getWidth(), hex.getHeight());
        hex.add(this);
    }

    /**
     * Lowers the health, not below 0; at 0 the building is destroyed.
     * @param damage the damage.
     */
    public void decrementHealth(int damage) {
        health = Math.max(0, health - damage);
        if (health == 0 && !killed) kill();
    }

    /**
     * Destroys the building: takes it off its hexagon and clears the bonus of a unit on it.
     * The hexagon is kept, so that a reset can put the building back.
     */
    public void kill() {
        killed = true;
        if (hexagon.hasUnit()) hexagon.getUnit().setBuildingBoni(new int[] {0, 0, 0, 0});
        hexagon.remove(this);
        hexagon.setBuilding(null);
        hexagon.repaint();
    }

    public String getName() {return name;}
    public int getType() {return type;}
    public int getFraction() {return fraction;}
    public int getHealth() {return health;}
    public void setHealth(int health) {this.health = health;}
    public int getInitialHealth() {return initial_health;}
    public int[] getBoni() {return boni;}
    public boolean isAttackSendable() {return attack_sendable;}
    public boolean isAttackReceivable() {return attack_receivable;}
    public String getIconResourceID() {return icon_resource_id;}
    public Hexagon getHexagon() {return hexagon;}
    public boolean isKilled() {return killed;}
    public void setKilled(boolean killed) {this.killed = killed;}
}
