package gartalor;

import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * The in-game menu over the map: resume, restart, rules, main menu and exit.
 */
public class MenuDialog extends GUIDialog {
	/**
	 * Ids of the click buttons; the toolkit dispatches a click by them.
	 */
	public static final int MENU_RESUME = 601,
							MENU_RESTART = 602,
							MENU_RULES = 603,
							MENU_MAIN_MENU = 604,
							MENU_EXIT = 605;

	/**
	 * captions of the buttons, top to bottom.
	 */
	private static final String[] CAPTIONS = {"Weiterspielen", "Neustart", "Regeln", "Hauptmen\u00fc", "Beenden"};

	/**
	 * ids of the buttons, in the order of CAPTIONS.
	 */
	private static final int[] IDS = {MENU_RESUME, MENU_RESTART, MENU_RULES, MENU_MAIN_MENU, MENU_EXIT};

	/**
	 * the title "Menü".
	 */
	private GUILabel title;

	/**
	 * the buttons, in the order of CAPTIONS.
	 */
	private GUIClickButton[] buttons;

	/**
	 * the captions lying over the buttons.
	 */
	private GUILabel[] labels;

	/**
	 * Stores the position; init() builds the elements once the map panel exists.
	 */
	public MenuDialog(Game game, int x, int y) {
		super(game, x, y, "dialog_background");
	}

	/**
	 * Builds title and buttons (each caption before its button, so it lies on top), then the
	 * background, and hides everything.
	 */
	public void init() {
		Font font = ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN);
		title = new GUILabel(getGame().getMapPanel(), getDialogXOffset(), getDialogYOffset() + 20,
							 getDialogWidth(), 40, "Men\u00fc",
							 ResourceManager.getResource().getFont("font_gotic", 32.0f, Font.PLAIN), true);
		title.setHorizontalAlignment(SwingConstants.CENTER);
		buttons = new GUIClickButton[IDS.length];
		labels = new GUILabel[IDS.length];
		int x = getDialogXOffset() + getDialogWidth() / 2 - 56;
		for (int i = 0; i < IDS.length; i++) {
			int y = getDialogYOffset() + 75 + i * 42;
			labels[i] = new GUILabel(getGame().getMapPanel(), x, y - 2, 112, 32, CAPTIONS[i], font, true);
			labels[i].setHorizontalAlignment(SwingConstants.CENTER);
			labels[i].setForeground(ResourceManager.getResource().getColor("color_dialog_buttontext"));
			buttons[i] = new GUIClickButton(getGame().getMapPanel(), x, y, "dialog_button", "dialog_button_select", IDS[i]);
		}
		initGUIDialog();
		setElementsVisible(false);
	}

	/**
	 * Shows or hides the menu. While it shows, the map ignores clicks and the info panel's buttons
	 * are inactive.
	 */
	public void setVisible(boolean b) {
		setElementsVisible(b);
		getGame().setMenuDialogOpen(b);
		getGame().getInfoPanel().setActive(!b);
	}

	/**
	 * Shows or hides background, title, captions and buttons.
	 */
	private void setElementsVisible(boolean b) {
		setGUIDialogVisible(b);
		title.setVisible(b);
		for (int i = 0; i < buttons.length; i++) {
			labels[i].setVisible(b);
			buttons[i].setVisible(b);
		}
	}
}
