package gartalor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Gives the images, cursors, colours, fonts and texts of the game by their ids. All of them are
 * named in the resource table /resources.txt on the class path; the images lie in /images/.
 */
public class ResourceManager {

    /**
     * the one instance.
     */
    private static ResourceManager resource;

    /**
     * the resource table: keys are the kind and the id, e.g. "image.window_icon".
     */
    private Properties table;

    /**
     * the images loaded so far, by id.
     */
    private Hashtable images;

    private ResourceManager() {
        table = new Properties();
        images = new Hashtable();
        try {
            table.load(new InputStreamReader(ResourceManager.class.getResourceAsStream("/resources.txt"),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Die Ressourcentabelle fehlt", e);
        }
    }

    public static ResourceManager getResource() {
        if (resource == null)
            resource = new ResourceManager();
        return resource;
    }

    /**
     * @param key the kind and id, e.g. "color.color_black"
     * @return the entry of the resource table
     */
    private String entry(String key) {
        return table.getProperty(key);
    }

    public ImageIcon getImageIcon(String id) {
        ImageIcon icon = (ImageIcon) images.get(id);
        if (icon == null) {
            icon = new ImageIcon(ResourceManager.class.getResource("/images/" + entry("image." + id)));
            images.put(id, icon);
        }
        return icon;
    }

    /**
     * @param id the font id; the table names a logical font of Java for it and, after a comma, a
     *           factor on the size
     * @param size the point size
     * @param style Font.PLAIN, Font.BOLD or Font.ITALIC
     */
    public Font getFont(String id, float size, int style) {
        String[] font = entry("font." + id).split(",");
        float factor = font.length > 1 ? Float.parseFloat(font[1]) : 1f;
        return new Font(font[0], style, 1).deriveFont(size * factor);
    }

    /**
     * @param id the colour id; the table gives it as "red,green,blue"
     */
    public Color getColor(String id) {
        String[] rgb = entry("color." + id).split(",");
        return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
    }

    /**
     * @param id the cursor id; the table gives a cursor type of java.awt.Cursor, or -1 for none
     */
    public Cursor getCursor(String id) {
        int type = Integer.parseInt(entry("cursor." + id));
        if (type < 0)
            return Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB),
                    new Point(0, 0), id);
        return Cursor.getPredefinedCursor(type);
    }

    /**
     * @param id the text id
     * @param type 1 for a text, 3 for the class path of a sound
     */
    public String getText(String id, int type) {
        return entry((type == 3 ? "sound." : "text.") + id);
    }
}
