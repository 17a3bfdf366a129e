/*
 * Callbacks PeqDispatcher calls for command start and end, loaded settings, group info, errors and
 * idle.
 */
package peq;

import device.GroupSetting;
import device.PeqSetting;

public interface PeqListener {
    void onGroupInfo(GroupSetting setting);

    void onError();

    void onIdle();

    void onCommandStart(PeqManager.PeqCommand peqCommand);

    void onCommandEnd(PeqManager.PeqCommand peqCommand);

    void onSettingLoaded(PeqSetting peqSetting);
}
