package bluetooth.spp;

import java.util.Map;

/**
 * Posted to the main looper by configure. It tells every registered listener that the session
 * started.
 */
public final class ConnectedNotifier implements Runnable {
	private final SppConnection owner;
	
	public ConnectedNotifier( SppConnection owner ){
		this.owner = owner;
	}
	
	@Override
	public void run(){
		ListenerRegistry listeners = owner.listeners;
		synchronized( listeners ){
			for( Map.Entry<String, ConnectionListener> entry: listeners.entries.entrySet() ){
				entry.getValue().onConnected();
			}
		}
	}
}
