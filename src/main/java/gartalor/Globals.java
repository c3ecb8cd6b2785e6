package gartalor;

import java.awt.Color;

/**
 * Rules of display that several screens share.
 */
public class Globals {

    /**
     * @param bonus the bonus a unit gets from a building
     * @return the colour of a value with that bonus: raised, lowered or plain
     */
    public static Color getBonusColor(int bonus) {
        if (bonus > 0)
            return ResourceManager.getResource().getColor("color_bonus");
        if (bonus < 0)
            return ResourceManager.getResource().getColor("color_malus");
        return ResourceManager.getResource().getColor("color_black");
    }

    /**
     * @param value the value left
     * @param max the value at the start
     * @param high the share in percent from which a value counts as high
     * @param low the share in percent below which a value counts as low
     * @return the colour of the share: high, middle or low
     */
    public static Color getPercentageColor(int value, int max, int high, int low) {
        int percent = value * 100 / max;
        if (percent >= high)
            return ResourceManager.getResource().getColor("color_percent_high");
        if (percent >= low)
            return ResourceManager.getResource().getColor("color_percent_middle");
        return ResourceManager.getResource().getColor("color_percent_low");
    }
}
