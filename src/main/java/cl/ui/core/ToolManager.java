package cl.ui.core;

import cl.utilities.Logging.Logger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.RootPaneContainer;

/**
 * manages the tool's Swing window, such as a JFrame
 */
public class ToolManager {
    private final RootPaneContainer window;

    public ToolManager(RootPaneContainer window) {
        this.window = window;
        // a glass pane with a mouse listener takes the mouse events meant for the window
        window.getGlassPane().addMouseListener(new MouseAdapter() {});
    }

    /**
     * shows or hides the glass pane over the window; while it is shown the
     * window takes no mouse input and shows the wait cursor
     * @param show true to show it, false to hide it
     * @param reason why, for the log
     */
    public void showGlassPane(boolean show, String reason) {
        Logger.log("messages", "ToolManager.showGlassPane: " + show + " (" + reason + ")");
        Component glassPane = window.getGlassPane();
        glassPane.setCursor(Cursor.getPredefinedCursor(show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
        glassPane.setVisible(show);
    }
}
