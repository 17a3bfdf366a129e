/*
 * String-keyed handlers: each received packet is offered to them, and all are closed when a reply
 * times out.
 */
package bluetooth.host;

import logging.Logger;

import java.util.concurrent.ConcurrentHashMap;

public final class PacketHandlerRegistry {

    public Logger logger = Logger.INSTANCE;

    public ConcurrentHashMap<String, PacketHandler> handlers = new ConcurrentHashMap<String, PacketHandler>();
}
