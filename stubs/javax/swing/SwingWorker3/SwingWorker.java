/* Stand-in for the SwingWorker 3 helper class: construct() off the event thread, finished() on it. */
package javax.swing.SwingWorker3;

import javax.swing.SwingUtilities;

public abstract class SwingWorker {
    private Object value;
    private Thread thread;

    public abstract Object construct();

    public void finished() {
    }

    public Object get() {
        try {
            if (thread != null) thread.join();
        } catch (InterruptedException e) {
            // When interrupted, this stub returns the field anyway, whereas SwingWorker 3 returns
            // null.
            Thread.currentThread().interrupt();
        }
        return value;
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                value = construct();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() { finished(); }
                });
            }
        });
        thread.start();
    }
}
