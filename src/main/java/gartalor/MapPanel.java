package gartalor;

import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;

/**
 * The panel of the battlefield. It holds the hexagons (created row by row from the map
 * properties), the frames and dialogs the game puts on it, and receives the mouse events of the
 * map. Hexagons lie in the "odd-q" layout: the columns step 45 pixels to the right, the rows 52
 * pixels down, and odd columns sit half a hexagon (26 pixels) lower.
 */
public class MapPanel extends GUIPanel {

    /**
     * reference to the game.
     */
    private Game game;

    /**
     * the number of hexagon rows of the map.
     */
    private int map_rows;

    /**
     * the number of hexagon columns of the map.
     */
    private int map_columns;

    /**
     * the x position of the first column inside the panel.
     */
    private int hex_x_offset;

    /**
     * the y position of the first row inside the panel.
     */
    private int hex_y_offset;

    /**
     * the horizontal step from one column to the next (45).
     */
    private int column_step;

    /**
     * the height of a hexagon image (53); rows step one pixel less.
     */
    private int hex_height;

    /**
     * reference to the game's list of hexagons, filled row by row.
     */
    private ArrayList hexagons;

    /**
     * Constructor.
     * @param game         the game.
     * @param x            x position in the game area.
     * @param y            y position in the game area.
     * @param width        width of the map area.
     * @param height       height of the map area.
     * @param map_rows     the number of rows.
     * @param map_columns  the number of columns.
     * @param hex_x_offset x position of the battlefield in the panel.
     * @param hex_y_offset y position of the battlefield in the panel.
     * @param column_step  horizontal step between columns.
     * @param hex_height   the height of a hexagon image.
     * @param hexagons     the list the hexagons are stored in.
     */
    public MapPanel(Game game, int x, int y, int width, int height, int map_rows, int map_columns,
                    int hex_x_offset, int hex_y_offset, int column_step, int hex_height, ArrayList hexagons) {
        super(game.getGameArea(), x, y, width, height);
        this.game         = game;
        this.map_rows     = map_rows;
        this.map_columns  = map_columns;
        this.hex_x_offset = hex_x_offset;
        this.hex_y_offset = hex_y_offset;
        this.column_step  = column_step;
        this.hex_height   = hex_height;
        this.hexagons     = hexagons;
    }

    /**
     * Draws a plain frame around the map area.
     */
    public void initBorder() {
        setBorder(BorderFactory.createLineBorder(ResourceManager.getResource().getColor("color_setup_darkbrown"), 2));
    }

    /**
     * Creates one hexagon per cell, row by row, so that the hexagon at (r,c) has the index
     * r * columns + c. The terrain of row r is the property terrain_layer_(r+1), comma separated
     * codes (see Hexagon).
     * @param map_properties the properties of the map file.
     */
    public void initHexagons(Properties map_properties) {
        String[] terrain_row;
        int x, y;

        for (int r = 0; r < map_rows; r++) {
            terrain_row = map_properties.getProperty("terrain_layer_" + (r + 1)).split(",");

            for (int c = 0; c < map_columns; c++) {
                x = hex_x_offset + c * column_step;
                y = hex_y_offset + r * (hex_height - 1) + (c % 2) * ((hex_height - 1) / 2);
                hexagons.add(new Hexagon(game, this, r * map_columns + c, r, c, x, y,
                                         game.getImgWidth(), hex_height, terrain_row[c].trim()));
            }
        }
        repaint();
    }

    /**
     * Frames and dialogs overlap the hexagons, so a hexagon that repaints itself must let them be
     * painted again over it.
     * @return false.
     */
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }
}
