package gartalor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * One cell of the battlefield. It paints its terrain image (hexagon shaped, transparent corners)
 * and holds the components of the unit and the building standing on it; the move-target icon is
 * painted over them while the hexagon is a move target.
 */
public class Hexagon extends JPanel {

    /**
     * the codes of the terrain types as used in the terrain layers of a map file.
     */
    private static final String[] TERRAIN_CODES = {"wi", "wa", "hu", "su", "fl", "ge"};

    /**
     * the German names of the terrain types, in the order of TERRAIN_CODES.
     */
    private static final String[] TERRAIN_NAMES = {"Wiese", "Wald", "H\u00fcgel", "Sumpf", "Fluss", "Gebirge"};

    /**
     * the image resource ids of the terrain types, in the order of TERRAIN_CODES.
     */
    private static final String[] TERRAIN_IMAGES = {"terrain_meadow", "terrain_forest", "terrain_hill",
                                                    "terrain_swamp", "terrain_river", "terrain_mountain"};

    /**
     * true for the terrain types units may enter, in the order of TERRAIN_CODES.
     */
    private static final boolean[] TERRAIN_PASSABLE = {true, true, true, true, false, false};

    /**
     * reference to the game.
     */
    private Game game;

    /**
     * the id of the hexagon (its index in the game's list).
     */
    private int id;

    /**
     * the row of the hexagon.
     */
    private int row;

    /**
     * the column of the hexagon.
     */
    private int column;

    /**
     * the x position in the map panel.
     */
    private int x_coord;

    /**
     * the y position in the map panel.
     */
    private int y_coord;

    /**
     * the index of the terrain type in the terrain tables.
     */
    private int terrain;

    /**
     * the terrain image, also read for the transparency of its pixels.
     */
    private BufferedImage terrain_image;

    /**
     * the icon painted over a move target.
     */
    private ImageIcon move_icon;

    /**
     * true if units may enter the hexagon (terrain, or a building on it).
     */
    private boolean passable_terrain;

    /**
     * the unit on the hexagon, or null.
     */
    private Unit unit;

    /**
     * the building on the hexagon, or null.
     */
    private Building building;

    /**
     * the status of the hexagon (0 none, 1 attack target, 2 selected).
     */
    private int status;

    /**
     * the icon status of the hexagon (0 none, 1 move target).
     */
    private int icon_status;

    /**
     * true if the hexagon is in the currently drawn range.
     */
    private boolean in_range;

    /**
     * Creates the hexagon and adds it to the map panel.
     * @param game         the game.
     * @param map_panel    the map panel.
     * @param id           the id (index in the game's list).
     * @param row          the row.
     * @param column       the column.
     * @param x            x position in the map panel.
     * @param y            y position in the map panel.
     * @param width        width of the hexagon image.
     * @param height       height of the hexagon image.
     * @param terrain_code the terrain code of the map file (wi, wa, hu, su, fl, ge).
     */
    public Hexagon(Game game, MapPanel map_panel, int id, int row, int column, int x, int y,
                   int width, int height, String terrain_code) {
        this.game    = game;
        this.id      = id;
        this.row     = row;
        this.column  = column;
        this.x_coord = x;
        this.y_coord = y;
        status       = 0;
        icon_status  = 0;
        in_range     = false;

        terrain = 0;
        for (int i = 0; i < TERRAIN_CODES.length; i++) {
            if (TERRAIN_CODES[i].equals(terrain_code)) terrain = i;
        }
        passable_terrain = TERRAIN_PASSABLE[terrain];

        // The image is copied once into a buffered image, so its pixels can be read.
        ImageIcon icon = ResourceManager.getResource().getImageIcon(TERRAIN_IMAGES[terrain]);
        terrain_image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = terrain_image.createGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);
        g.dispose();
        move_icon = ResourceManager.getResource().getImageIcon("hexagon_icon_move");

        setLayout(null);
        setOpaque(false);
        setBounds(x, y, width, height);
        map_panel.add(this);
    }

    /**
     * Paints the terrain image.
     */
    protected void paintComponent(Graphics g) {
        g.drawImage(terrain_image, 0, 0, null);
    }

    /**
     * Paints the unit and the building, then the move-target icon over them.
     */
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
        if (icon_status == 1) {
            move_icon.paintIcon(this, g, (getWidth() - move_icon.getIconWidth()) / 2,
                                (getHeight() - move_icon.getIconHeight()) / 2);
        }
    }

    /**
     * @param x x position inside the hexagon.
     * @param y y position inside the hexagon.
     * @return true if the terrain image is transparent there (outside the image counts as transparent).
     */
    public boolean isTransparentPixel(int x, int y) {
        if (x < 0 || y < 0 || x >= terrain_image.getWidth() || y >= terrain_image.getHeight()) return true;
        return (terrain_image.getRGB(x, y) >>> 24) == 0;
    }

    /**
     * Counts the steps to another hexagon, by way of cube coordinates of the "odd-q" layout.
     * @param hex the other hexagon.
     * @return the distance in hexagon steps.
     */
    public int distanceTo(Hexagon hex) {
        int x1 = column, z1 = row - (column - (column & 1)) / 2;
        int x2 = hex.getColumn(), z2 = hex.getRow() - (hex.getColumn() - (hex.getColumn() & 1)) / 2;
        int dx = x1 - x2, dz = z1 - z2, dy = -dx - dz;
        return Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
    }

    /**
     * @param hex the other hexagon.
     * @return true if both are the same hexagon (same id).
     */
    public boolean equalsOtherHex(Hexagon hex) {return id == hex.getID();}

    /**
     * @return true if a unit may enter: passable terrain without a unit.
     */
    public boolean isPassable() {return passable_terrain && unit == null;}

    /**
     * @return true if the attacking unit may attack here: an enemy unit, or for artillery an empty
     *         building that can be attacked.
     */
    public boolean isAttackable() {
        if (hasEnemyPlayerUnit()) return true;
        Unit attacker = game.getAttackingUnit();
        return attacker != null && attacker.getType() == 6 && hasEmptyBuilding() && building.isAttackReceivable();
    }

    /**
     * @return true if a unit of the current player stands here.
     */
    public boolean hasCurrentPlayerUnit() {
        return unit != null && unit.getPlayerIndex() == game.getCurrentPlayer().getIndex();
    }

    /**
     * @return true if a unit of another player stands here.
     */
    public boolean hasEnemyPlayerUnit() {
        return unit != null && unit.getPlayerIndex() != game.getCurrentPlayer().getIndex();
    }

    /**
     * @return true if a building without a unit stands here.
     */
    public boolean hasEmptyBuilding() {return building != null && unit == null;}

    /**
     * @return the German name of the terrain.
     */
    public String getTerrainName() {return TERRAIN_NAMES[terrain];}

    public int getID() {return id;}
    public int getRow() {return row;}
    public int getColumn() {return column;}
    public int getXCoord() {return x_coord;}
    public int getYCoord() {return y_coord;}
    public Unit getUnit() {return unit;}
    public void setUnit(Unit unit) {this.unit = unit;}
    public boolean hasUnit() {return unit != null;}
    public Building getBuilding() {return building;}
    public void setBuilding(Building building) {this.building = building;}
    public boolean hasBuilding() {return building != null;}
    public boolean isPassableTerrain() {return passable_terrain;}
    public void setPassableTerrain(boolean b) {passable_terrain = b;}
    public int getStatus() {return status;}

    /**
     * Sets the status; only one hexagon is selected (2) at a time, so selecting this one
     * unselects the one selected before (Game.getCurrentSelectedHexagon finds the first).
     * @param status the status (0 none, 1 attack target, 2 selected).
     */
    public void setStatus(int status) {
        Hexagon selected = status == 2 ? game.getCurrentSelectedHexagon() : null;
        if (selected != null) selected.status = 0;
        this.status = status;
    }
    public void setIconStatus(int icon_status) {this.icon_status = icon_status;}
    public boolean isInRange() {return in_range;}
    public void setInRange(boolean b) {in_range = b;}
}
