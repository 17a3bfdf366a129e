/*
 * Manages one RFCOMM socket to the requested address. connect opens the socket, and configure then
 * opens its streams, starts a read thread and posts notices to the main looper; sendData writes
 * and flushes under the same lock. startScan runs a timer every pollIntervalMs that checks the
 * device's A2DP state through a shared static proxy. When A2DP shows connected, from a poll or
 * from the broadcast receiver, scheduleReconnect stops polling, waits, calls onReconnect on each
 * listener and arms a timeout that later resets failCount. Failed polls raise failCount until
 * maxPollCount, when listeners get onStopped.
 */
package bluetooth.spp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import bluetooth.config.ConnectRequest;
import bluetooth.config.SppConnectRequest;
import connection.BaseConnection;

/**
 * SPP connection over an RFCOMM socket; watches the A2DP state of the device to trigger reconnects.
 */
public final class SppConnection extends BaseConnection
{
	// -----------------------------------
	// Initialized by the constructor
	private Context context;

	// -----------------------------------
	// Initialized by connect
	private SppConnectRequest connectRequest;

	// -----------------------------------
	// Internal
	private BluetoothAdapter adapter = null;
	/**
	 * Set by connectDevice and cleared by closeSocket; the read thread only reads while it is
	 * non-null.
	 */
	private BluetoothSocket socket = null;
	
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private ReadThread readThread;
	private Timer pollTimer;
	private PollTask pollTask;
	private Timer timeoutTimer;
	private TimeoutTask timeoutTask;


	/**
	 * Moves the connecting, connected and disconnected notices onto the main thread, whichever
	 * thread changed the state.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Object lock = new Object();
	/**
	 * Volatile because configure reads it before taking lock; set by connectDevice, cleared by
	 * closeSocket or a failed configure.
	 */
	private volatile boolean connected;
	
	/**
	 * Period of the poll timer; twice this value is also how long the timeout after a reconnect
	 * waits before it resets failCount.
	 */
	private int pollIntervalMs = 6 * 1000; 
	/**
	 * Once failCount reaches this, startScan or the poll task calls onStopped on each listener and
	 * resets the count to 0.
	 */
	private int maxPollCount = 40;
	private int reconnectDelayMs = 2 * 1000;
	/**
	 * Counts polls that found A2DP not connected, plus each startScan that runs while a reconnect
	 * timeout is still pending.
	 */
	private int failCount = 0; 
	public ListenerRegistry listeners = new ListenerRegistry();

	/**
	 * Static, so one A2DP proxy and one service listener serve every instance; the proxy is null
	 * until the service connects and again after it disconnects.
	 */
	private static BluetoothA2dp	a2dpProfile;
	private static ProfileListener	profileListener;
	
	
	public SppConnection(Context context)
	{
		super(1);
		this.context = context;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		if (this.adapter != null){
			// Only the first instance requests the proxy; later ones rely on the static field, or
			// on the poll task asking again while it is null.
			if( profileListener == null ){
				profileListener = new ProfileListener();
				this.adapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP);
			}
		}
		
		// A failure to register is logged and does not stop construction.
		try{
			// register a2dp connection state show up.
			IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            context.registerReceiver(this.stateReceiver, filter);
		}catch (Exception ex){
			this.logger.logException(ex);
		}
	}
	
	private BroadcastReceiver stateReceiver = new BroadcastReceiver(){
		@Override
        public void onReceive(Context context, Intent intent) {
            if ( intent.getAction().equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED) ){
            	
            	// A missing state extra counts as disconnected, so such a broadcast never leads to
            	// a reconnect.
            	final int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            	
            	final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            	if ( device == null ){
            		return;
            	}
            	
            	// 判断是指定的设备变更了 a2dp connection state
            	if (connectRequest == null || !device.getAddress().equalsIgnoreCase(connectRequest.address)){
            		return;
            	}

            	// Only a change to connected acts; every other state is ignored here.
            	if ( state == BluetoothProfile.STATE_CONNECTED ){
            		// Off the main thread: the reconnect waits for the lock and sleeps reconnectDelayMs.
            		new Thread( new Runnable(){
            			@Override
            			public void run(){
            				scheduleReconnect();
            			}
            		}).start();
            	}
            }
		}
	};
	
	@Override
	public synchronized int connect(ConnectRequest param)
	{
		// This is stored before validation, so the receiver and configure use this address even
		// when connect returns 2002.
		connectRequest = (SppConnectRequest) param;
		
		// The adapter is fetched again because it may have been null when the constructor ran.
		adapter = BluetoothAdapter.getDefaultAdapter();
    	if ( adapter == null || param.address == null){
    		this.logger.log("ExampleSPP",
    					"BluetoothAdapter not initialized or invalid parameter." );
    		return 2002;
    	}
		
    	if (!adapter.isEnabled() ){
    		this.logger.log("ExampleSPP",
					"mBluetoothAdapter is not enable." );
    		return 2002;
    	}
	
        final BluetoothDevice device = adapter.getRemoteDevice(param.address);
        if (device == null) {
        	this.logger.log("ExampleSPP","Device not found.  Unable to connect." );
        	return 2002;
        }
        
        // On success the socket is open but has no streams yet; a later configure call opens them.
        return connectDevice( device );
	}
	
	/**
	 * Takes the monitor on this and then lock. The read thread also calls this after an I/O error.
	 */
	@Override
	public synchronized int disconnect(){
		
		synchronized ( lock ){
			// Clearing the flag ends the loop only after the current blocking read returns;
			// closing the socket below makes that read fail.
			if( readThread != null ){
				readThread.running = false;
				readThread = null;
			}
			// The connection is done with: its receiver goes, once (a read failure disconnects too).
			if( stateReceiver != null ){
				context.unregisterReceiver(stateReceiver);
				stateReceiver = null;
			}
			// Returns 0 only if a socket existed and closed without error, else 2004.
			return closeSocket();
		}
	}
	
	@Override
	public int configure(){
		// Requires a prior connect call, because adapter and connectRequest are used without checks.
		BluetoothDevice device = adapter.getRemoteDevice(connectRequest.address);
		if ( device == null ){
			logger.log("ExampleSPP", "Device not found.  Unable to connect.");
    		return 2003;
		}
		
		if ( connected == true ){
			// The labeled block lets success break out to return 0, while either catch falls
			// through to clear connected and return 2004.
			streamsOpened:
				synchronized( lock ){
				try{
					// The streams come from the socket connectDevice opened, and inputStream must
					// be set before the read thread starts.
					outputStream = socket.getOutputStream();
					inputStream = socket.getInputStream();
					startReadThread();
					
					// inform started.
					handler.postDelayed( new ConnectedNotifier(this), 1);
					break streamsOpened;
				}catch (IOException ex){
					logger.logException(ex);
				}catch (Exception ex){
					logger.logException(ex);
				}
				connected = false;
				return 2004;
			}
		}else{
			logger.log("ExampleSPP", "not connected.");
			return 2003;
		}
			
    	return 0;
	}
	
	@Override
	public void startScan(){
		// Any running poll is cancelled first, so this instance keeps at most one poll timer.
		synchronized (lock){
			if(pollTimer != null)
			{
				pollTimer.cancel();
				pollTimer = null;
			}
			if(pollTask != null)
			{
				pollTask.cancel();
				pollTask = null;
			}
		
			// A live timeoutTimer means a reconnect ran less than 2 × pollIntervalMs ago, so
			// restarting polling now counts as one failure.
			if(timeoutTimer != null)
			{
				++failCount;
			}
			// Example: with maxPollCount 40, failCount 39 still starts polling, while failCount 40
			// sends onStopped and resets the count without creating a timer.
			if(failCount < maxPollCount)
			{
				synchronized (listeners){
					for( Map.Entry<String, ConnectionListener> entry: listeners.entries.entrySet() ){
						entry.getValue().onPollStart();
					}
				}
				pollTask = new PollTask();
				pollTimer = new Timer();
				// The first poll runs one interval from now and then every pollIntervalMs, 6 s by
				// default.
				pollTimer.schedule(pollTask, pollIntervalMs, pollIntervalMs);
			}else{
				listeners.stopAll();
				failCount = 0;
			}
		}
	}
	

	@Override
	public void stopScan(){
		
		// Leaves failCount and any timeout timer as they are, so a later startScan continues the
		// count.
		synchronized( lock ){
			
			if(pollTimer != null)
			{
				pollTimer.cancel();
				pollTimer = null;
			}
			
			if(pollTask != null)
			{
				pollTask.cancel();
				pollTask = null;
			}
		}
	}
	
	@Override
	public int sendData(byte[] data)
	{
		// Shares lock with configure and closeSocket, so a write does not overlap stream setup or
		// teardown in those methods.
		synchronized (lock)
		{
			try
			{
				outputStream.write( data );  
				// The frame goes out now, not when the stream's buffer fills.
				outputStream.flush();
			}
			catch (Exception ex)
			{
				this.logger.logException(ex);
				// Any failure, including a null stream before configure, returns 1.
				return 1;
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns null if socket creation throws; connectDevice then fails on socket.connect() and its
	 * catch returns 2004.
	 */
	private BluetoothSocket createSocket( BluetoothDevice device)
	{
		logger.log("ExampleSPP", "createRfcomm: " + connectRequest.uuid.toString());

		
		BluetoothSocket rfcommSocket = null;
		try
		{
			rfcommSocket = device.createRfcommSocketToServiceRecord(connectRequest.uuid);
		}
		catch (Exception e)
		{
			this.logger.logException(e);
			rfcommSocket = null;
		}
		
		return rfcommSocket;
	}

	/**
	 * Holds lock while socket.connect() blocks until the link is up or fails, so other users of
	 * lock wait meanwhile.
	 */
	private int connectDevice(BluetoothDevice device)
	{
		/* Create socket */
		synchronized (lock)
		{
			try
			{
				socket = createSocket( device );
				this.logger.log("ExampleSPP",
						"mbsSocket.connect()");
				socket.connect();
				// Set only after connect() returns without throwing.
				connected = true;
				

				// inform connecting.
				handler.postDelayed( new Runnable(){
					@Override
					public void run(){
						synchronized (listeners){
							for( Map.Entry<String, ConnectionListener> entry: listeners.entries.entrySet() ){
								entry.getValue().onConnecting();
							}
						}
					}
				}, 1);
			}catch (IOException ex){
				logger.logException(ex);
				connected = false;
				return 2004;
			}catch (Exception ex){
				logger.logException(ex);
		        connected = false;
				
		        return 2004;
			}
		}
		
		return 0;
	}
	
	/**
	 * Closes the input stream, output stream and socket in that order, then checks isConnected up
	 * to three times, 500 ms apart.
	 */
	private int closeSocket()
	{
		boolean result = false;
		synchronized (lock)
		{
			try
			{
				
				// - - - - - - - - - - - - - - - - - - -
				// Close above stream
				//
				if (inputStream != null)
				{
					inputStream.close();
					inputStream = null;
				}
				
				if (outputStream != null)
				{
					outputStream.close();
					outputStream = null;
				}
				
				if (socket != null)
				{
					socket.close();

					// wait destroyed.
					for( int n = 0; n < 3; ++n ){
						// Example: if the socket still reports connected at n=0 and n=1 and not at
						// n=2, the loop sleeps 1 s and breaks; if it never turns false, the loop
						// gives up after 1.5 s.
						if ( socket.isConnected() == false ){
							break;
						}
						SystemClock.sleep(500);
					}
					socket = null;
					result = true;
				}
			}
			catch (Exception ex)
			{
				// On any exception every handle is dropped but result stays false, so 2004 is
				// returned and no disconnect notice is posted.
				socket = null;
				inputStream = null;
				outputStream = null;
				
				this.logger.logException( ex );
			}
			
			// Cleared whether or not closing succeeded.
			connected = false;
			
			// on success, notify all listeners that the socket is closed.
			if ( result ){
				// delay for releasing event.
				SystemClock.sleep(10);
				// Posted only when a socket was actually closed.
				handler.post( new DisconnectedNotifier(this));
			}
			
			return result == false ? 2004 : 0;
		}
	}
	
	/* ------------------------------------------ */
	/*               Poll Task                    */
	
	private final class PollTask extends TimerTask {
		
		@Override
		public void run(){
			
			// Nothing runs while the adapter is missing or off, so failCount does not grow while
			// Bluetooth is disabled.
			if (adapter != null && adapter.isEnabled())
			{
				// Same limit as startScan: the task cancels its own timer, then notifies listeners
				// and resets the count.
				if ( failCount >= maxPollCount ){
					// Call onStop for notify. 
					stopScan();
					listeners.stopAll();
					failCount = 0;
					return;
				}
			
				adapter.getScanMode();
	            
		        String address = connectRequest.address;
		        
		        // Reduced to 1 for A2DP connected and 0 otherwise, which includes the case where
		        // the proxy is still missing.
		        int connectState = 0;
		        if ( a2dpProfile == null ){
		        	// Without a proxy the profile is requested again, and this poll counts as a
		        	// failure.
		        	adapter.getProfileProxy( context, profileListener, BluetoothProfile.A2DP );
		        }else{
		        	final BluetoothDevice device = adapter.getRemoteDevice(address);
		        	connectState = a2dpProfile.getConnectionState(device);
		            if (  connectState == BluetoothProfile.STATE_CONNECTED ){
						connectState = 1;
					}else{
						connectState = 0;
					}
		        }

				// Example: with A2DP down and no other changes, 40 failed polls 6 s apart bring
				// failCount to 40 after 240 s, and the next run stops polling.
				if ( connectState == 0 ){
					++failCount;
				}else {
					// Hands off to scheduleReconnect on this timer thread; that call cancels this
					// very timer and sleeps here.
					scheduleReconnect();
				}
			}
		}
	}
	

	/* ------------------------------------------ */
	/*              Profile Listener              */
	private static final class ProfileListener implements BluetoothProfile.ServiceListener {
	    @Override
	    public void onServiceConnected(int profile, BluetoothProfile proxy) {
	        if ( profile == BluetoothProfile.A2DP ){
	        	// Stores the proxy in the shared static field that every instance's poll task
	        	// reads.
	        	a2dpProfile = (BluetoothA2dp) proxy;
	        }
	    }
	    @Override
	    public void onServiceDisconnected(int profile) {
	        if (profile == BluetoothProfile.A2DP) {
	            a2dpProfile = null;
	        }
	    }
	}
	
	/* ------------------------------------------ */
	/*             Reconnect Handling             */
	
	private final class TimeoutTask extends TimerTask {
		
		/**
		 * Fires once, 2 × pollIntervalMs after a reconnect. It clears failCount and the timer, so
		 * a startScan after this point no longer counts as a failure.
		 */
		@Override
		public void run(){
			synchronized( lock ){
		    	failCount = 0;
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
		}
	}
	
	/**
	 * This does nothing unless polling is active. It sleeps 2 s on the caller's thread, the poll
	 * timer's or the one the receiver starts.
	 */
	private void scheduleReconnect()
	{
		// Stop poll
		boolean	result = false;
		// result records whether polling was active; a reconnect request from the receiver while
		// not polling does nothing.
		synchronized( lock ){
			if(pollTimer != null)
			{
				stopScan();
				result = true;
			}
		}
		
		
		if (result)
		{
			// The sleep is outside lock, so other callers are not held up during the delay.
			SystemClock.sleep(reconnectDelayMs);
			synchronized (listeners){
				for( Map.Entry<String, ConnectionListener> entry: listeners.entries.entrySet() ){
					entry.getValue().onReconnect();
				}
			}
		
			/* -------- Restart time-out timer -------- */
			synchronized( lock ){
				// Any earlier timeout is replaced, so only the latest reconnect's timeout runs;
				// the daemon timer does not keep the process alive.
				if(timeoutTimer != null){
					timeoutTimer.cancel();
					timeoutTimer = null;
				}
				
				if( timeoutTask != null ){
					timeoutTask.cancel();
					timeoutTask = null;
				}
				timeoutTimer = new Timer( true );
				timeoutTask = new TimeoutTask();
				// Example: with the default 6000 ms interval, the timeout fires 12000 ms from
				// here.
				timeoutTimer.schedule(timeoutTask, pollIntervalMs * 2);
			}
		}
	}
	
	
	/* ------------------------------------------ */
	/*               Read Thread                  */
	
	private final class ReadThread extends Thread 
	{
		/**
		 * Cleared by disconnect or startReadThread; the loop checks it once per read.
		 */
		boolean	running;
		
		public ReadThread()
		{
			this.running = true;
		}
		
		@Override
		public void run()
		{
			while (this.running)
			{
				try
				{
					if (socket != null)
					{
						readAndDispatch( SppConnection.this );
					}
				}
				catch (IOException ex)
				{
					// An I/O error, including end of stream from readAndDispatch, closes the whole
					// connection and ends this thread; other exceptions are logged and reading
					// continues.
					disconnect();
					break;
				}
				catch (IndexOutOfBoundsException ioobe) { 
					logger.logException(ioobe);
					ioobe.printStackTrace();
				}
				catch (Exception ex)
				{
					logger.logException(ex);
					ex.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Called from configure under lock. An old thread is only flagged to stop, and its pending
	 * read still finishes on the stream.
	 */
	private void startReadThread(){
		if ( this.readThread != null ){
			readThread.running = false;
			this.readThread = null;
		}
		readThread = new ReadThread();
		readThread.start();
	}

	private static void readAndDispatch( SppConnection connection ) throws IOException{
		// A fresh 2000-byte buffer per call caps each onData chunk at 2000 bytes.
		final byte[]	localBuffer = new byte[2*1000];
		int 			readbytes;
		
		// read() returns the number of bytes read, or -1 at end of stream.
		readbytes = connection.inputStream.read( localBuffer );

		// At end of stream the earbuds have dropped the link: reported as a read failure.
		if ( readbytes < 0 ){
			throw new IOException("end of stream");
		}

		/* -------- Dispatched Data -------- */
		if ( readbytes > 0 )
		{
			// Each dispatch gets its own exact-size copy, so a listener may keep the array after
			// the next read.
			final byte[] dispatch = new byte[ readbytes ];
			System.arraycopy(localBuffer, 0, dispatch, 0, readbytes);
			
			// Listeners run on the read thread here, not on the main looper like the connect
			// notices.
			synchronized ( connection.listeners ){
				for( Map.Entry<String, ConnectionListener> entry: connection.listeners.entries.entrySet() ){
					entry.getValue().onData( dispatch );
				}
			}
		}
	}
}
