package gartalor;

/**
 * The base of the dialogs that open over the map. A dialog is created before the map panel
 * exists, so it only places its elements in its init method, which ends with initGUIDialog.
 */
public abstract class GUIDialog {

    /**
     * the game the dialog belongs to.
     */
    private Game game;

    /**
     * the x coordinate of the dialog inside the map panel.
     */
    private int dialog_x_offset;

    /**
     * the y coordinate of the dialog inside the map panel.
     */
    private int dialog_y_offset;

    /**
     * the image behind the dialog; it gives the dialog its size.
     */
    private String background_id;

    /**
     * the background element, created last so that it lies under the others.
     */
    private GUIIcon background;

    public GUIDialog(Game game, int x, int y, String background_id) {
        this.game = game;
        dialog_x_offset = x;
        dialog_y_offset = y;
        this.background_id = background_id;
    }

    /**
     * Creates the background; call it after all other elements of the dialog.
     */
    public void initGUIDialog() {
        background = new GUIIcon(game.getMapPanel(), dialog_x_offset, dialog_y_offset, background_id);
    }

    public void setGUIDialogVisible(boolean visible) {
        background.setVisible(visible);
    }

    public Game getGame() {
        return game;
    }

    public int getDialogXOffset() {
        return dialog_x_offset;
    }

    public int getDialogYOffset() {
        return dialog_y_offset;
    }

    public int getDialogWidth() {
        return ResourceManager.getResource().getImageIcon(background_id).getIconWidth();
    }
}
