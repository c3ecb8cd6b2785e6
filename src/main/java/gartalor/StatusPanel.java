package gartalor;

import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * The bar below the map: one message line and the round counter. A standing message (type 1)
 * stays until the next one; a warning (type 2) is shown for a while by a message thread, which
 * then brings the standing message back.
 */
public class StatusPanel extends GUIPanel {
	/**
	 * Message types for writeMessage.
	 */
	public static final int MESSAGE_STANDING = 1,
							MESSAGE_WARNING = 2;

	/**
	 * How long a warning stays, in milliseconds.
	 */
	private static final int WARNING_TIME = 3000;

	/**
	 * the message line.
	 */
	private GUILabel message_label;

	/**
	 * the round counter, "Runde n" or "Runde n von m".
	 */
	private GUILabel round_label;

	/**
	 * background image, created last.
	 */
	private GUIIcon background;

	/**
	 * the last standing message; a warning gives way to it.
	 */
	private String standing_message;

	/**
	 * the thread of the warning being shown, null when none runs.
	 */
	private Thread message_thread;

	/**
	 * false while what is shown must stay (end of the battle): then no warning is shown and no
	 * thread replaces the message.
	 */
	private boolean wait;

	/**
	 * the current round and the last one (0 = no last round).
	 */
	private int current_round, last_round;

	/**
	 * Places the panel in the game area; init() builds its elements.
	 */
	public StatusPanel(Game game, int x, int y, int w, int h) {
		super(game.getGameArea(), x, y, w, h);
		standing_message = "";
		wait = true;
		current_round = 1;
		last_round = 0;
	}

	/**
	 * Builds the message line, the round counter and the background.
	 */
	public void init() {
		message_label = new GUILabel(this, 30, 30, 600, 34, "",
									 ResourceManager.getResource().getFont("font_gotic", 26.0f, Font.PLAIN), true);
		message_label.setForeground(ResourceManager.getResource().getColor("color_setup_darkbrown"));
		round_label = new GUILabel(this, 640, 30, 180, 34, "",
								   ResourceManager.getResource().getFont("font_gotic", 24.0f, Font.PLAIN), true);
		round_label.setHorizontalAlignment(SwingConstants.RIGHT);
		round_label.setForeground(ResourceManager.getResource().getColor("color_setup_darkbrown"));
		background = new GUIIcon(this, 0, 0, "gui_statuspanel");
		updateRoundLabel();
	}

	/**
	 * Writes a message: type 1 stands until the next one, type 2 is a warning that gives way to the
	 * standing message after a few seconds. While wait is false warnings are not shown.
	 */
	public synchronized void writeMessage(String text, int type) {
		if (type == MESSAGE_STANDING) {
			stopThread();
			standing_message = text;
			showMessage(text, false);
		} else if (wait) {
			stopThread();
			showMessage(text, true);
			message_thread = new MessageThread();
			message_thread.start();
		}
	}

	/**
	 * false keeps what is shown (no warning, no thread replaces it); true lets warnings run again.
	 */
	public synchronized void setWait(boolean b) {
		wait = b;
	}

	/**
	 * Ends a running warning at once and shows the standing message again.
	 */
	public synchronized void interruptMessageThread() {
		if (message_thread != null) {
			stopThread();
			showMessage(standing_message, false);
		}
	}

	/**
	 * Sets the round shown in the counter.
	 */
	public void setCurrentRound(int round) {
		current_round = round;
		updateRoundLabel();
	}

	/**
	 * Sets the last round; the counter then reads "Runde n von m".
	 */
	public void setLastRound(int round) {
		last_round = round;
		updateRoundLabel();
	}

	/**
	 * Called by a finished warning thread: the standing message comes back, unless the thread was
	 * replaced or stopped meanwhile or wait is off.
	 */
	private synchronized void warningFinished(Thread t) {
		if (message_thread == t) {
			message_thread = null;
			if (wait)
				showMessage(standing_message, false);
		}
	}

	/**
	 * Interrupts the running warning thread, if any, and forgets it.
	 */
	private void stopThread() {
		if (message_thread != null) {
			message_thread.interrupt();
			message_thread = null;
		}
	}

	/**
	 * Shows a text; warnings in the colour of a negative bonus.
	 */
	private void showMessage(String text, boolean warning) {
		if (warning)
			message_label.setForeground(ResourceManager.getResource().getColor("color_malus"));
		else
			message_label.setForeground(ResourceManager.getResource().getColor("color_setup_darkbrown"));
		message_label.setText(text);
	}

	/**
	 * Writes "Runde n" or, with a last round, "Runde n von m".
	 */
	private void updateRoundLabel() {
		if (last_round > 0)
			round_label.setText("Runde " + current_round + " von " + last_round);
		else
			round_label.setText("Runde " + current_round);
	}

	/**
	 * Waits WARNING_TIME, then hands back to the standing message; an interrupt ends it silently.
	 */
	private class MessageThread extends Thread {
		public void run() {
			try {
				Thread.sleep(WARNING_TIME);
			} catch (InterruptedException e) {
				return;
			}
			warningFinished(this);
		}
	}
}
