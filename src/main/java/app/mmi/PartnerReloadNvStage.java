/*
 * Wraps NvReloadPartnerStage under the name PartnerReloadNvStage and needs only the manager.
 */
package app.mmi;

import app.commands.NvReloadPartnerStage;

/** The partner's multi-AI read (NvReloadPartnerStage). */
public final class PartnerReloadNvStage extends StageAlias {
    public PartnerReloadNvStage(MmiManager manager) {
        super(new NvReloadPartnerStage(manager));
    }
}
