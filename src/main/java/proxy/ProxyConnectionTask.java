/*
 * Runs one proxy connection on its own thread: opens the server channel, accepts a single client,
 * then copies that client's bytes into a new StreamBuffer while a separate request thread runs the
 * server's requestHandler. All shared state lives in ProxyServer fields, which this task sets,
 * reads and clears.
 */
package proxy;

import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import qr.ServerStates;
import tr.StreamBuffer;

public final class ProxyConnectionTask implements Runnable{
	public final ProxyServer server;	
	public final int index;

	/**
	 * This is the only constructor, so openServerChannel always receives index -1.
	 */
	public ProxyConnectionTask(ProxyServer server) {
		this.server = server;
		index = -1;
	}
	
	@Override
	public final void run() {
		try {
			try {
				ProxyServer.openServerChannel(server,index);
				// SET STATE TO LISTENING
				server.listening = true;
			} catch (Exception e) {
				e.toString();
				e.printStackTrace();
				server.onListenError(ServerStates.Failure.Error.LISTEN_FAILED);
				return;
			} finally {
				// Notifying in finally wakes a thread waiting on listenLock on success and on
				// failure alike.
				synchronized(server.listenLock) {
					server.listenLock.notify();
				}
			}

			// Only one client is accepted per run; the server channel is closed in the finally
			// below.
			server.clientChannel = server.serverChannel.accept(); // BLOCKING CALL (unless select() is used)

			server.clientChannel.configureBlocking(true);
			server.onClientConnected();// CHANGE SERVER STATE TO CLIENT CONNECTED

			server.streamBuffer = new StreamBuffer(1024);

			server.requestThread = new Thread(server.requestHandler,"StreamingProxy Server requestThread");
			server.requestThread.getName();
			server.requestThread.start();

			ByteBuffer bb = ByteBuffer.allocateDirect(1024);

			byte[] data = new byte[1024];

			int received;

			while ((!Thread.interrupted()&&server.state==ServerStates.State.CONNECTED)&&server.clientChannel.isConnected()){

				bb.clear();
				// End of stream (-1) is thrown so it reaches the generic catch and reports
				// UNKNOWN, not a plain disconnect.
				if ((received=server.clientChannel.read(bb))<0){
					throw new Exception("Failed to read from socket, other side terminated connection unexpectedly.");
				}

				bb.flip();
				// received never exceeds 1024, the buffer capacity, so it fits data.
				bb.get(data,0,received);

				server.streamBuffer.append(received,data);

				// Polls every 1 ms, or 500 ms while paused; an interrupt during sleep lands in the
				// first catch.
				Thread.sleep(server.paused?500:1);
			}

			ProxyServer.stopRequestThread(server);
			ProxyServer.resetConnection(server);

			server.onDisconnected();

		} catch (ClosedByInterruptException | InterruptedException e) {
			// Interruption is handled as a normal disconnect.
			ProxyServer.stopRequestThread(server);
			ProxyServer.resetConnection(server);

			server.onDisconnected();

		}catch (Exception e){
			e.toString();
			e.printStackTrace();
			ProxyServer.stopRequestThread(server);
			ProxyServer.resetConnection(server);

			server.onConnectionError(ServerStates.Failure.Error.UNKNOWN);
		} finally {
			// Release the stream buffer and both channels whatever way the connection ended
			if (server.streamBuffer!=null){
				try{
					server.streamBuffer.close();// CLOSE SERVER BUFFER
					server.streamBuffer = null;
				}catch(Exception ex){}
			}

			try{
				// Closing and nulling under clientLock means code holding that lock never sees a
				// closed, non-null channel.
				synchronized(server.clientLock) {
					if (server.clientChannel!=null) {
						

						server.clientChannel.socket().shutdownInput();
						server.clientChannel.socket().shutdownOutput();
						server.clientChannel.close();

						server.clientChannel = null;
					}
				}
			}catch (Exception ex){}

			try{
				server.listening = false;
				server.serverChannel.close();
				server.serverChannel = null;
			}catch (Exception ex){}

			Thread.currentThread().getName();
		}
	}
}
