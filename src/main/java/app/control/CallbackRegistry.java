/*
 * Holds one shared listener map. instance is a plain static field, created by ControlSession's
 * constructor while holding LOCK.
 */
package app.control;

import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

/**
 * The process-wide ControlListeners by client name. Built once, under LOCK, by the first stage or
 * session that needs it.
 */
public final class CallbackRegistry {

    public static final Object LOCK = new Object();
    public static CallbackRegistry instance;

    public Logger logger = Logger.INSTANCE;
    /**
     * Being a ConcurrentHashMap, it can be iterated while entries are added or removed without
     * throwing, and it rejects null keys and values.
     */
    public ConcurrentHashMap<String, ControlListener> listeners = new ConcurrentHashMap<String, ControlListener>();
}
