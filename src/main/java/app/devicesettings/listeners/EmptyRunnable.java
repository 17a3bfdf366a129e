/*
 * Runnable whose run does nothing; the byte given to the constructor is discarded.
 */
package app.devicesettings.listeners;

public final class EmptyRunnable implements Runnable {
    public EmptyRunnable(byte code) {
    }

    @Override
    public final void run() {
    }
}
