package app.mmi;

import app.commands.IrGetOnOff;

/** Despite the name, reads auto play/pause (IrGetOnOff), the step of command 9. */
public final class RequestBatteryInfoCommand extends StageAlias {
    public RequestBatteryInfoCommand(MmiManager queue) {
        super(new IrGetOnOff(queue));
    }
}
