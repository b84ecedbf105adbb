package cl.launcher;

import cl.ui.core.ToolManager;

/**
 * the running tool: the program that opens the tool's window sets its tool manager
 */
public class Session {
    private static ToolManager toolManager = null;

    /**
     * @return the tool manager of the running tool, or null when there is none
     */
    public static ToolManager getToolManager() {
        return toolManager;
    }

    public static void setToolManager(ToolManager manager) {
        toolManager = manager;
    }
}
