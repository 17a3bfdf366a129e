/*
 * Tells every connection listener of an SppConnection that the link is down. It calls them in map
 * order, on whatever thread runs it, while holding the registry's lock.
 */
package bluetooth.spp;

import java.util.Map;

/**
 * Posted after closeSocket closes a socket. It delivers onDisconnected to every registered
 * listener.
 */
public final class DisconnectedNotifier implements Runnable {
	private final SppConnection owner;
	
	public DisconnectedNotifier( SppConnection owner ){
		this.owner = owner;
	}
	
	@Override
	public void run(){
		ListenerRegistry listeners = owner.listeners;
		synchronized( listeners ){
			for( Map.Entry<String, ConnectionListener> entry: listeners.entries.entrySet() ){
				entry.getValue().onDisconnected();
			}
		}
	}
}
