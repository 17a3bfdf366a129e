/*
 * Callbacks for session, polling and received-data events, each delivered to every listener
 * registered with an SppConnection.
 */
package bluetooth.spp;

public interface ConnectionListener {
	void onDisconnected();
	void onConnected();
	void onConnecting();
	void onStopped();
	void onData(byte[] data);
	void onPollStart();
	void onReconnect();
}
