package cl.ui.utilities.threading;

import javax.swing.SwingUtilities;

/**
 * Work done in two parts: the first on a thread of its own, away from the
 * event-dispatch thread, then the second on the event-dispatch thread.
 */
public abstract class CL_SwingWorker {

    /**
     * the work that must not hold up the user interface
     */
    protected abstract void doWorkOutsideAWT();

    /**
     * the work on the user interface that follows it
     */
    protected abstract void doWorkInsideAWT();

    /**
     * runs doWorkOutsideAWT on a new thread, then doWorkInsideAWT on the
     * event-dispatch thread
     */
    public void start() {
        new Thread("CL_SwingWorker") {
            public void run() {
                doWorkOutsideAWT();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        doWorkInsideAWT();
                    }
                });
            }
        }.start();
    }
}
