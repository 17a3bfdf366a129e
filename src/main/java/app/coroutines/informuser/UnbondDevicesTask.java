/*
 * A Runnable whose work is chosen by a caseIndex fixed at construction. It runs on whatever thread
 * executes it.
 */
package app.coroutines.informuser;

/**
 * Shared Runnable: indexes 4 and above (the scanners' "unbond all devices") call bluetooth.BondHelper.INSTANCE.unbondAll();
 * indexes 0 to 3 do nothing.
 */
public final class UnbondDevicesTask implements Runnable {
    public final int caseIndex;

    public UnbondDevicesTask(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void run() {
        // Example: caseIndex 2 does nothing, while 4 and 7 both call unbondAll.
        switch (caseIndex){
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            case 4:
                bluetooth.BondHelper.INSTANCE.unbondAll();
                break;
            default:
                // Any index outside 0 to 4, negative ones included, ends up here.
                bluetooth.BondHelper.INSTANCE.unbondAll();
        }

    }
}
