package app.common;

import app.bluetooth.MessageListener;

/**
 * Declares no members and cannot be instantiated; everything comes from MessageListener.
 */
public abstract class BaseComponent extends MessageListener {
}
