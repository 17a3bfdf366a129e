/*
 * Holds listeners keyed by string. Code that walks entries locks on the registry itself, as
 * stopAll does when it calls onStopped on each listener.
 */
package bluetooth.spp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
	public ConcurrentHashMap< String, ConnectionListener > entries
		= new ConcurrentHashMap< String, ConnectionListener >();
	
	public void stopAll(){
		synchronized( this ){
			for( Map.Entry<String, ConnectionListener> entry: entries.entrySet() ){
				ConnectionListener listener = entry.getValue(); 
				listener.onStopped();
			}
		}
	}

}
