/*
 * Drives a Bluetooth SPP or GATT transport through idle, connecting, connected, wait, retry and
 * disconnecting states by handling integer message codes on the base controller's handler. Codes
 * 1, 3, 4 and 5 are handled as requests to connect, check status, send a byte array and close.
 * Transport callbacks reach the machine through sppListener or bleListener, which turn them into
 * codes such as 12, 22, 32 and 1. A state that moves on stores a follow-up code in pendingState,
 * and its exit() posts that code so the next state handles it after enter() has cleared its
 * counters. Results go to the TransportHost.StateCallback, whose host's event dispatcher hears of
 * connects, disconnects and errors, and whose packet queue is emptied when the link ends.
 */
package app.connection;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;
import android.os.SystemClock;

import bluetooth.config.ConnectRequest;
import lorvevel.gatt.GattClient;
import lorvevel.gatt.GattListener;
import lorvevel.gatt.ListenerRegistry;
import bluetooth.host.BaseHost;
import bluetooth.host.PacketQueue;
import bluetooth.host.EventDispatcher;
import bluetooth.host.EventListener;
import bluetooth.host.TransportHost;
import bluetooth.spp.ConnectionListener;
import bluetooth.spp.SppConnection;
import connection.BaseConnection;
import statemachine.State;

import java.util.Map;
import java.util.Timer;

/**
 * The state classes are inner classes, so their handlers read this machine's transport, callback,
 * connectRequest and maxRetries directly.
 */
public final class TransportStateMachine extends BaseController
{
   public static final int baseCode = 0;

   /**
    * One instance per state, each registered once by addState in the constructor; transitions
    * refer to these exact objects.
    */
   public IdleState idleState = new IdleState();
   public ConnectingState connectingState = new ConnectingState();
   public ConnectedState connectedState = new ConnectedState();
   public WaitState waitState = new WaitState();
   public DisconnectingState disconnectingState = new DisconnectingState();
   public RetryState retryState = new RetryState();

   public BaseConnection transport;
   public StateMachineCallback callback;

   public ConnectRequest connectRequest;

   /**
    * Shared limit for connect retries in ConnectingState and readiness retries in RetryState; each
    * state keeps its own retryCount against it.
    */
   public int maxRetries = 2;

   /**
    * Set true on 12 in ConnectedState and false on 22 in IdleState; volatile so a thread other
    * than the handler's sees the latest value.
    */
   public volatile boolean connected = false;

   public TransportStateMachine(String name, BaseConnection transport, StateMachineCallback callback) 
   {
      super(name);
      this.transport = transport;
      this.callback = callback;

      addState(idleState);
      addState(connectingState);
      addState(connectedState);
      addState(waitState);
      addState(retryState);
      addState(disconnectingState);

      // The initial state must be set before the stacks below are built from it.
      handler.initialState = idleState;

      // Only SPP and GATT transports get a listener. It is added under the registry lock and only
      // when the "LorvevelStateMachine" key is absent, so repeated construction does not register
      // twice.
      if(SppConnection.class.isInstance(transport)) 
      {
         SppConnection sppConnection = (SppConnection) transport;
         ConnectionListener listener = sppListener;
         bluetooth.spp.ListenerRegistry registry = sppConnection.listeners;
         synchronized (registry)
         {
            // sppListener is already set here because field initializers run before the
            // constructor body, whatever their place in the source.
            if (listener != null && !registry.entries.contains("LorvevelStateMachine"))
               registry.entries.put("LorvevelStateMachine", listener);
         }
      } 
      else if (GattClient.class.isInstance(transport))
      {
         GattClient gattClient = (GattClient) transport;
         GattListener listener = bleListener;
         ListenerRegistry registry = gattClient.listeners;
         synchronized (registry)
         {
            // Same once-only registration as for SPP, with bleListener under the GATT registry's
            // lock.
            if (listener != null && !registry.listenerMap.contains("LorvevelStateMachine"))
               registry.listenerMap.put("LorvevelStateMachine", listener);
         }
      }

      // Builds the state stacks from the registered states and starts at the initial state.
      StateHandler stateHandler = handler;
      if (stateHandler != null)
      {
         // Finds the longest parent chain among the registered states, counting the state itself;
         // a state with one parent gives depth 2, so both stacks would get two slots.
         int maxDepth = 0;
         for (StateHandler.StateInfo info : stateHandler.stateInfoMap.values())
         {
            int depth = 0;
            while (info != null)
            {
               info = info.parentStateInfo;
               depth++;
            }
            if (maxDepth < depth)
               maxDepth = depth;
         }

         stateHandler.stateStack = new StateHandler.StateInfo[maxDepth];
         stateHandler.tempStateStack = new StateHandler.StateInfo[maxDepth];

         // Stores the initial state first and its ancestors after it, so the temp stack runs from
         // child to root.
         StateHandler.StateInfo info = stateHandler.stateInfoMap.get(stateHandler.initialState);
         stateHandler.tempStateStackCount = 0;
         while (info != null)
         {
            stateHandler.tempStateStack[stateHandler.tempStateStackCount] = info;
            info = info.parentStateInfo;
            stateHandler.tempStateStackCount++;
         }

         // -1 marks the active stack as empty before the temp stack is moved onto it.
         stateHandler.stateStackTopIndex = -1;
         stateHandler.moveTempStateStackToStateStack();
         // Posted at the front of the queue so it is handled before any message already waiting.
         stateHandler.sendMessageAtFrontOfQueue(stateHandler.obtainMessage(-2, StateHandler.handlerToken));
      }
   }

   public final class IdleState extends BaseState
   {
      @Override
      public final boolean processMessage(Message msg)
      {
         // Same guard in every state: once a follow-up code is stored the switch is skipped, so a
         // message arriving before the transition completes cannot start a second transition.
         if(pendingState > 0) {
            dispatchToPending(msg);
         } else {

            switch (msg.what)
            {
               case 1:
               {
                  // Idle's exit posts 11, which makes ConnectingState call connect.
                  pendingState = 11;
                  transitionTo(connectingState);
                  break;
               }
               
               case 5:
               {
                  // 51 makes DisconnectingState call disconnect; closing the transport waits for a
                  // later 0, 1 or 2.
                  pendingState = 51;
                  transitionTo(disconnectingState);
                  break;
               }

               case 22:
               {
                  connected = false;
                  transport.close();

                  // The cast requires callback to be a TransportHost.StateCallback; any other
                  // callback type throws ClassCastException here and in every other handler that
                  // casts it.
                  TransportHost.StateCallback hostCallback = (TransportHost.StateCallback)callback;

                  PacketQueue queue = hostCallback.host.scheduler;
                  // Holds the queue's lock while cancelling its timer and dropping current and the
                  // urgent, high and low queues; an exception is only logged, so the listeners and
                  // reset below still run.
                  synchronized (queue.lock)
                  {
                     try
                     {
                        Timer timer = queue.timer;
                        if (timer != null)
                           timer.cancel();
                        queue.current = null;
                        queue.urgentQueue.clear();
                        queue.highQueue.clear();
                        queue.lowQueue.clear();
                     }
                     catch (Exception e)
                     {
                        queue.logger.logException(e);
                     }
                  }

                  EventDispatcher dispatcher = hostCallback.host.eventDispatcher;
                  // Listeners are called while the dispatcher's lock is held, so one that blocks
                  // also blocks any other thread waiting on that lock.
                  synchronized (dispatcher)
                  {
                     for (Map.Entry<String, EventListener> entry : dispatcher.listeners.entrySet())
                        entry.getValue().onDisconnected();
                  }

                  // The host is reset only after every listener has heard the disconnect.
                  hostCallback.host.reset();
                  break;
               }

               default:
               {
                  break;
               }
            }
         }

         return true;
      }
   }

   public final class ConnectingState extends BaseState
   {
      @Override
      public final boolean processMessage(Message msg)
      {
         if(pendingState > 0) {
            dispatchToPending(msg);
         } else {

            switch (msg.what)
            {
               case 2:
               {
                  // A readiness failure reported while connecting hands over to RetryState through
                  // code 21.
                  pendingState = 21;
                  transitionTo(retryState);
                  break;
               }

               case 11:
               {
                  // Dereferences the request target before connecting.
                  connectRequest.target.toString();

                  // Runs on the handler thread; a status of 0 posts nothing and leaves this state
                  // waiting for a 12 from the transport listener.
                  int connectionStatus = transport.connect(connectRequest);

                  // 3003 is handled like a success: message 12 moves to connectedState. Other
                  // failures retry until retryCount reaches maxRetries. With maxRetries 2 that is
                  // three connect attempts and two 500 ms waits.
                  if (connectionStatus != 0)
                  {
                     if (connectionStatus == 3003)
                     {
                        sendMessage(createMessage(12));
                     }
                     else if (connectionStatus != 0 && retryCount >= maxRetries)
                     {
                        // The host's listeners hear the failure, as a GATT link reports its error.
                        ((TransportHost.StateCallback)callback).host.eventDispatcher.notifyError(connectionStatus);
                        // 22 makes IdleState run the full teardown once the transition is done.
                        pendingState = 22;
                        transitionTo(idleState);
                     }
                     else
                     {
                        retryCount += 1;
                        // The sleep blocks the thread running processMessage, so no other message
                        // is handled during these 500 ms.
                        SystemClock.sleep(500L);
                        sendMessage(createMessage(11));
                     }
                  }
                  
                  break;
               }
               
               case 12:
               {
                  // 12 is posted again so ConnectedState, not this state, marks the link connected
                  // and tells the listeners.
                  pendingState = 12;
                  transitionTo(connectedState);
                  break;
               }
               
               default:
               {
                  break;
               }
            }
         }

         return true;
      }
   }

   public final class WaitState extends BaseState
   {
      @Override
      public final boolean processMessage(Message msg)
      {
         if(pendingState > 0) {
            dispatchToPending(msg);
         } else {

            switch (msg.what)
            {
               case 2:
               {
                  pendingState = 21;
                  transitionTo(retryState);
                  break;
               }

               case 22:
               {
                  pendingState = 22;
                  transitionTo(idleState);
                  break;
               }

               case 31:
               {
                  // Follows ConnectedState's code 3; a non-zero status is reported and returns to
                  // ConnectedState with no follow-up code, while 0 keeps waiting for 32, 22 or 2.
                  int status = transport.getStatus();
                  if (status != 0)
                  {
                     ((TransportHost.StateCallback)callback).host.eventDispatcher.notifyError(status);
                     transitionTo(connectedState);
                  }
                  break;
               }

               case 32:
               {
                  // 32 goes on to ConnectedState, which hands the ready report to the callback.
                  pendingState = 32;
                  transitionTo(connectedState);
                  break;
               }
               
               default:
               {
                  break;
               }
            }
         }

         return true;
      }
   }

   public final class ConnectedState extends BaseState
   {
      @Override
      public final boolean processMessage(Message msg)
      {
         if(pendingState > 0) {
            dispatchToPending(msg);
         } else {

            switch (msg.what)
            {
               case 2:
               {
                  pendingState = 21;
                  transitionTo(retryState);
                  break;
               }

               case 3:
               {
                  // The request goes to dispatchToPending, and 31 is posted on exit so WaitState
                  // checks the transport status.
                  pendingState = 31;
                  dispatchToPending(msg);

                  transitionTo(waitState);
                  break;
               }

               case 4:
               {
                  // Code 4 carries the packet in msg.obj, which must be a byte array or the cast
                  // throws.
                  byte[] packet = (byte[])msg.obj;
                  transport.sendData(packet);
                  
                  break;
               }
               
               case 12:
               {
                  // The flag is set before listeners are told, so a listener that reads it already
                  // sees true.
                  connected = true;

                  EventDispatcher dispatcher = ((TransportHost.StateCallback)callback).host.eventDispatcher;
                  synchronized (dispatcher)
                  {
                     for (Map.Entry<String, EventListener> entry : dispatcher.listeners.entrySet())
                        entry.getValue().onConnected();
                  }
                  // Opens the link for data once; its ready report (32) follows. A link that is not
                  // ready goes through the readiness checks of retryState.
                  if (transport.isReady() != 0)
                     sendMessage(createMessage(2));
                  break;
               }

               // Close: the transport's disconnect report (22) then ends the link as below.
               case 5:
               {
                  transport.disconnect();
                  break;
               }

               case 22:
               {
                  // 22 lets IdleState run the full teardown.
                  pendingState = 22;
                  transitionTo(idleState);
                  break;
               }

               // Only this state passes 32 to onStateReady; in WaitState and RetryState a 32 leads
               // back here first.
               case 32:
               {
                  ((TransportHost.StateCallback)callback).onStateReady();
                  break;
               }
               
               default:
               {
                  break;
               }
            }
         }

         return true;
      }
   }

   public final class RetryState extends BaseState
   {
      @Override
      public final boolean processMessage(Message msg)
      {
         if(pendingState > 0) {
            dispatchToPending(msg);
         } else {

            switch (msg.what)
            {
               case 21:
               {
                  // retryCount is 0 on entry, so with maxRetries 2 readiness is checked at counts
                  // 0, 1 and 2 with a 500 ms sleep after each failure, and the fourth 21, at count
                  // 3, gives up to IdleState. A ready transport posts nothing more, and the state
                  // then waits for 32 or 22.
                  if (retryCount <= maxRetries)
                  {
                     if (transport.isReady() != 0)
                     {
                        retryCount += 1;
                        SystemClock.sleep(500L);
                        sendMessage(createMessage(21));
                     }
                  }
                  else
                  {
                     pendingState = 22;
                     transitionTo(idleState);
                  }
                  
                  break;
               }
               
               case 22:
               {
                  pendingState = 22;
                  transitionTo(idleState);
                  break;
               }

               // The link is ready: back to the active state, which takes the ready message.
               case 32:
               {
                  pendingState = 32;
                  transitionTo(connectedState);
                  break;
               }
               
               default:
               {
                  break;
               }
            }
         }

         return true;
      }
   }

   public final class DisconnectingState extends BaseState
   {
      @Override
      public final boolean processMessage(Message msg)
      {
         if(pendingState > 0) {
            dispatchToPending(msg);
         } else {

            switch (msg.what)
            {
               // Codes 0, 1 and 2 all close the transport first; 0 moves to IdleState without a
               // follow-up code, so no teardown runs there.
               case 0:
               {
                  transport.close();

                  transitionTo(idleState);
                  break;
               }

               case 1:
               {
                  transport.close();

                  // Reconnect after closing: 11 makes ConnectingState call connect again.
                  pendingState = 11;
                  transitionTo(connectingState);
                  break;
               }
               
               case 2:
               {
                  transport.close();

                  // 22 makes IdleState run the full teardown after the close.
                  pendingState = 22;
                  transitionTo(idleState);
                  break;
               }
            
               case 51:
               {
                  transport.disconnect();
                  break;
               }
               default:
                  break;
            }
         }

         return true;
      }
   }
   
   public class BaseState extends State
   {
      /**
       * Counts retries for this state only; enter() sets it back to 0 on every visit.
       */
      public volatile int retryCount = 0;
      // Message sent again on exit; while set, incoming messages are deferred.
      public volatile int pendingState = -1;

      @Override
      public final void enter()
      {
         // Clears any code left from an earlier visit, so this state handles messages rather than
         // deferring them.
         pendingState = -1;
         retryCount = 0;
      }

      @Override
      public final void exit()
      {
         // The code is queued rather than handled here, so the state entered by the transition
         // processes it.
         if(pendingState >= 0) {
            sendMessage(createMessage(pendingState));
         }
      }
   }

   /**
    * Maps SPP callbacks to codes: 22 on disconnect, 32 when connected, 12 while connecting and 1
    * on reconnect; data and poll events go straight to the callback.
    */
   public ConnectionListener sppListener = new ConnectionListener()
   {
      @Override
      public void onDisconnected() {
         sendMessage(createMessage(22));
      }
      
      @Override
      public void onConnected() {
         sendMessage(createMessage(32));
      }
      
      @Override
      public void onConnecting() {
         sendMessage(createMessage(12));
      }
      
      @Override
      public void onStopped() {
         // Besides the state check, every stop is reported to the host's listeners as error 2002.
         if(getCurrentState().getName().equals("CheckReadyState"))
            sendMessage(createMessage(0));

         ((TransportHost.StateCallback)callback).host.eventDispatcher.notifyError(2002);
      }

      @Override
      public void onData(byte[] data) {
         ((TransportHost.StateCallback)callback).onData(data);
      }

      @Override
      public void onPollStart() {
         ((TransportHost.StateCallback)callback).onTransportChanged();
      }

      @Override
      public void onReconnect() {
         // 1 starts a connect from IdleState or DisconnectingState; every other state ignores it.
         sendMessage(createMessage(1));
      }
   };

   /**
    * Maps GATT callbacks to codes: 12 on link up, 22 on teardown and 1 on a new device address;
    * errors, data and MTU changes go to the host or callback directly.
    */
   public GattListener bleListener = new GattStateListener()
   {
      @Override
      public void onDiscoveryStart() {
      }
      
      @Override
      public void onError(int errorCode) {
         if(getCurrentState().getName().equals("CheckReadyState"))
            sendMessage(createMessage(0));

         ((TransportHost.StateCallback)callback).host.eventDispatcher.notifyError(errorCode);
      }

      @Override
      public void onDisconnected() {
         ((TransportHost.StateCallback)callback).onTransportChanged();
      }
      
      @Override
      public void onServicesReady() {
      }
      
      @Override
      public void onLinkUp() {
         // In ConnectingState, 12 moves on to ConnectedState, which marks the link connected.
         sendMessage(createMessage(12));
      }

      @Override
      public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
         byte[] data = characteristic.getValue();
         ((TransportHost.StateCallback)callback).onData(data);
      }

      @Override
      public void onTeardown() {
         sendMessage(createMessage(22));
      }
      
      @Override
      public void onWriteFailed() {
         ((TransportHost.StateCallback)callback).host.eventDispatcher.notifyError(3020);
      }

      @Override
      public void onDeviceAddress(String address) {
         // The address is stored before 1 is sent, so the connect that follows uses it;
         // connectRequest must already be set or this throws.
         connectRequest.address = address;
         sendMessage(createMessage(1));
      }
      
      @Override
      public void onMtuChanged(int mtu) {
         // Leaves room for the 3-byte ATT header: an MTU of 247 gives 244. host.mtu is only ever
         // lowered, so a later larger MTU does not raise it.
         int payloadSize = mtu - 3;
         BaseHost host = ((TransportHost.StateCallback)callback).host;
         if (payloadSize < host.mtu) {
            host.mtu = payloadSize;
         }
      }
      
      @Override
      public void onLinkReady() {
         sendEvent(32);
      }
   };

   /** The connection the machine drives. */
   public BaseConnection getConnection()
   {
      return transport;
   }
}
