package gartalor;

import java.awt.Font;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;

/**
 * A slider that the player steps through a fixed list of values.
 */
public class GUISlider extends GUIPanel {

    /**
     * the slider itself; its own value is the index into values.
     */
    private JSlider slider;

    /**
     * the values the slider offers, in order.
     */
    private int[] values;

    /**
     * Creates the slider and adds it to its parent.
     *
     * @param values the values offered
     * @param index the index of the value first chosen
     */
    public GUISlider(GUIPanel parent, int x, int y, int[] values, int index) {
        super(parent, x, y, 360, 50);
        slider = new JSlider();
        slider.setOpaque(false);
        slider.setFocusable(false);
        slider.setMajorTickSpacing(1);
        slider.setSnapToTicks(true);
        slider.setPaintTicks(true);
        // own labels before painting any: JSlider's standard ones are rebuilt on each range change,
        // which races with the event thread when the setup is built off it
        setValues(values, values[index]);
        slider.setPaintLabels(true);
        slider.setBounds(0, 0, 360, 50);
        add(slider);
    }

    /**
     * Offers other values.
     *
     * @param values the values offered
     * @param value the value chosen
     */
    public void setValues(int[] values, int value) {
        this.values = values;
        Hashtable labels = new Hashtable();
        for (int i = 0; i < values.length; i++) {
            JLabel label = new JLabel(Integer.toString(values[i]));
            label.setFont(ResourceManager.getResource().getFont("font_schwaben", 14, Font.PLAIN));
            labels.put(Integer.valueOf(i), label);
        }
        slider.setMinimum(0);
        slider.setMaximum(values.length - 1);
        slider.setLabelTable(labels);
        setValue(value);
    }

    /**
     * @return the chosen value
     */
    public int getValue() {
        return values[slider.getValue()];
    }

    /**
     * Chooses a value; a value the slider does not offer leaves the choice as it is.
     */
    public void setValue(int value) {
        for (int i = 0; i < values.length; i++)
            if (values[i] == value)
                slider.setValue(i);
    }

    /**
     * An inactive slider is greyed and does not move.
     */
    public void setActive(boolean active) {
        slider.setEnabled(active);
    }
}
