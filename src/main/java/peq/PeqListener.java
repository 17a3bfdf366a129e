package peq;

import device.IndexHolder;
import device.ReadingBatch;

/**
 * Callbacks fanned out by PeqDispatcher; each registered listener receives every notification.
 */
public interface PeqListener {
    void onGroupInfo(IndexHolder peqKeyEntity);

    void onError();

    void onIdle();

    void onCommandStart(PeqManager.PeqCommand peqCommand);

    void onCommandEnd(PeqManager.PeqCommand peqCommand);

    void onSettingLoaded(ReadingBatch peqSetting);
}
