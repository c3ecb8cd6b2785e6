package gartalor;

import java.awt.Font;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.SwingConstants;

/**
 * The dialog at the end of a battle: who has won, and for each player the units and men left,
 * with buttons to restart or to go back to the main menu.
 */
public class StatisticDialog extends GUIDialog {
	/**
	 * Ids of the click buttons; the toolkit dispatches a click by them.
	 */
	public static final int STATISTIC_RESTART = 611,
							STATISTIC_MAIN_MENU = 612;

	/**
	 * the winner line ("<name> hat gesiegt!" or "Unentschieden").
	 */
	private GUILabel winner_label;

	/**
	 * the line below it, naming why the battle ended.
	 */
	private GUILabel reason_label;

	/**
	 * per player: name, units left (living/all) and men left.
	 */
	private GUILabel[] name_labels, unit_labels, men_labels;

	/**
	 * the restart and main menu buttons.
	 */
	private GUIClickButton button_restart, button_main_menu;

	/**
	 * captions lying over the two buttons.
	 */
	private GUILabel label_restart, label_main_menu;

	/**
	 * Stores the position; init() builds the elements once the map panel exists.
	 */
	public StatisticDialog(Game game, int x, int y, String background_id) {
		super(game, x, y, background_id);
	}

	/**
	 * Builds the lines, one column per player, the buttons (captions first) and the background,
	 * and hides everything.
	 */
	public void init() {
		MapPanel map = getGame().getMapPanel();
		int x = getDialogXOffset(), y = getDialogYOffset();
		Font values = ResourceManager.getResource().getFont("font_corsiva", 18.0f, Font.PLAIN);
		winner_label = newLabel(x, y + 20, getDialogWidth(), 40, ResourceManager.getResource().getFont("font_gotic", 30.0f, Font.PLAIN), true);
		reason_label = newLabel(x, y + 62, getDialogWidth(), 24, values, false);
		int n = getGame().getPlayer().length;
		int column = (getDialogWidth() - 40) / n;
		name_labels = new GUILabel[n];
		unit_labels = new GUILabel[n];
		men_labels = new GUILabel[n];
		for (int i = 0; i < n; i++) {
			int cx = x + 20 + i * column;
			name_labels[i] = newLabel(cx, y + 105, column, 30, ResourceManager.getResource().getFont("font_gotic", 24.0f, Font.PLAIN), true);
			unit_labels[i] = newLabel(cx, y + 145, column, 24, values, false);
			men_labels[i] = newLabel(cx, y + 175, column, 24, values, false);
		}
		Font font = ResourceManager.getResource().getFont("font_gotic", 22.0f, Font.PLAIN);
		label_restart = newLabel(x + getDialogWidth() / 2 - 122, y + 243, 112, 32, font, true);
		label_restart.setText("Neustart");
		label_restart.setForeground(ResourceManager.getResource().getColor("color_dialog_buttontext"));
		button_restart = new GUIClickButton(map, x + getDialogWidth() / 2 - 122, y + 245,
											"dialog_button", "dialog_button_select", STATISTIC_RESTART);
		label_main_menu = newLabel(x + getDialogWidth() / 2 + 10, y + 243, 112, 32, font, true);
		label_main_menu.setText("Hauptmen\u00fc");
		label_main_menu.setForeground(ResourceManager.getResource().getColor("color_dialog_buttontext"));
		button_main_menu = new GUIClickButton(map, x + getDialogWidth() / 2 + 10, y + 245,
											  "dialog_button", "dialog_button_select", STATISTIC_MAIN_MENU);
		initGUIDialog();
		setElementsVisible(false);
	}

	/**
	 * An empty centred label on the map panel.
	 */
	private GUILabel newLabel(int x, int y, int w, int h, Font font, boolean antialias) {
		GUILabel l = new GUILabel(getGame().getMapPanel(), x, y, w, h, "", font, antialias);
		l.setHorizontalAlignment(SwingConstants.CENTER);
		return l;
	}

	/**
	 * Fills the dialog for the end of the game: GAME_END_DEATH (the army of
	 * game.getDeadArmyIndex() is destroyed, the other one wins unless it is destroyed too) or
	 * GAME_END_ROUND (the last round is played, the army with more men left wins, equal ones draw).
	 */
	public void initEndGameValues(int type) {
		Player[] player = getGame().getPlayer();
		int[] men_left = new int[player.length];
		for (int i = 0; i < player.length; i++) {
			men_left[i] = countMenLeft(player[i].getArmy());
			name_labels[i].setText(player[i].getName());
			unit_labels[i].setText("Einheiten: " + countUnitsLeft(player[i].getArmy()) + "/" + player[i].getArmy().size());
			men_labels[i].setText("M\u00e4nner: " + men_left[i]);
		}
		int winner = findWinner(type, getGame().getDeadArmyIndex(), men_left);
		if (winner < 0)
			winner_label.setText("Unentschieden");
		else
			winner_label.setText(player[winner].getName() + " hat gesiegt!");
		if (type == Game.GAME_END_DEATH)
			reason_label.setText("Das Heer von " + player[getGame().getDeadArmyIndex()].getName() + " ist vernichtet.");
		else
			reason_label.setText("Die letzte Runde ist gespielt.");
	}

	/**
	 * The winner's player index, or -1 for a draw. At GAME_END_DEATH the destroyed army is left
	 * out; among the others (at GAME_END_ROUND all) the one with most men left wins, and a tie for
	 * the most is a draw. An army without men never wins, so two armies wiped out in the same
	 * fight draw.
	 */
	static int findWinner(int type, int dead_army_index, int[] men_left) {
		int winner = -1, most = 0;
		for (int i = 0; i < men_left.length; i++) {
			if (type == Game.GAME_END_DEATH && i == dead_army_index)
				continue;
			if (men_left[i] > most) {
				most = men_left[i];
				winner = i;
			} else if (men_left[i] == most)
				winner = -1;
		}
		return winner;
	}

	/**
	 * The number of units of an army not killed.
	 */
	static int countUnitsLeft(ArrayList army) {
		int count = 0;
		for (ListIterator it = army.listIterator(); it.hasNext(); )
			if (!((Unit)it.next()).isKilled())
				count++;
		return count;
	}

	/**
	 * The men of all units of an army not killed; an artillery piece counts with its men (its
	 * health) too.
	 */
	static int countMenLeft(ArrayList army) {
		int men = 0;
		for (ListIterator it = army.listIterator(); it.hasNext(); ) {
			Unit u = (Unit)it.next();
			if (!u.isKilled())
				men += u.getMen();
		}
		return men;
	}

	/**
	 * Shows or hides the dialog. While it shows, the map ignores clicks and the info panel's
	 * buttons are inactive.
	 */
	public void setVisible(boolean b) {
		setElementsVisible(b);
		getGame().setStatisticDialogOpen(b);
		getGame().getInfoPanel().setActive(!b);
	}

	/**
	 * Shows or hides background, lines, captions and buttons.
	 */
	private void setElementsVisible(boolean b) {
		setGUIDialogVisible(b);
		winner_label.setVisible(b);
		reason_label.setVisible(b);
		for (int i = 0; i < name_labels.length; i++) {
			name_labels[i].setVisible(b);
			unit_labels[i].setVisible(b);
			men_labels[i].setVisible(b);
		}
		label_restart.setVisible(b);
		button_restart.setVisible(b);
		label_main_menu.setVisible(b);
		button_main_menu.setVisible(b);
	}
}
