/*
 * Wraps KeyActionRelayStage under the name PartnerGetKeyMapStage and needs only the manager.
 */
package app.mmi;

import app.commands.KeyActionRelayStage;

/** Reads the partner's gestures (KeyActionRelayStage). */
public final class PartnerGetKeyMapStage extends StageAlias {
    public PartnerGetKeyMapStage(MmiManager manager) {
        super(new KeyActionRelayStage(manager));
    }
}
