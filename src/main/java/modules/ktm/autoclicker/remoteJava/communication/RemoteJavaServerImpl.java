/*
 * Keeps the clients that target programs register and forwards each script call to one of them. A
 * client's id is its position in the list. A Pointer's client id picks the client, and its object
 * id is passed on unchanged. Clients are only added, never removed, so an id stays valid for the
 * life of the server.
 */
package modules.ktm.autoclicker.remoteJava.communication;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;

public class RemoteJavaServerImpl implements RemoteJavaServer {

	/**
	 * Sockets of the registry, the server and the clients listen on the loopback address only.
	 */
	public static final RMIServerSocketFactory LOOPBACK = port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());

	/**
	 * A copy-on-write list lets getWindowByTitle iterate while other threads register clients.
	 */
	private final List<RemoteJavaClient> clients = new CopyOnWriteArrayList<>();

	/**
	 * Adding and reading the size under the lock gives concurrent registrations distinct ids: the
	 * third client registered gets 2.
	 */
	@Override
	public synchronized int registerClient(RemoteJavaClient client) {
		clients.add(client);
		return clients.size() - 1;
	}

	private RemoteJavaClient client(int clientID) throws RemoteException {
		if (clientID < 0 || clientID >= clients.size())
			throw new RemoteException("No remote Java client " + clientID);
		return clients.get(clientID);
	}

	@Override
	public Object callJavaMethod(Pointer object, String method, Object[] args, String[] argClassNames, int synchMode, int timeout, boolean swingContext) throws RemoteException {
		return client(object.getClientID()).callJavaMethod(object.getObjectID(), method, args, argClassNames, synchMode, timeout, swingContext);
	}

	@Override
	public Object getFieldValue(int clientID, Object object, String field) throws RemoteException {
		return client(clientID).getFieldValue(object, field);
	}

	@Override
	public Pointer getWindowByTitle(Integer clientID, String titleRegex) throws RemoteException {
		// With no id, the clients are asked in registration order and the first non-null Pointer
		// wins. A ConnectException moves on to the next client, while any other RemoteException
		// ends the search and reaches the caller.
		if (clientID != null)
			return client(clientID).getWindowByTitle(titleRegex);
		for (RemoteJavaClient client : clients) {
			try {
				Pointer p = client.getWindowByTitle(titleRegex);
				if (p != null)
					return p;
			} catch (ConnectException e) {
				// that target program has ended; ask the others
			}
		}
		return null;
	}

	@Override
	public Pointer getObjectByFunction(Pointer object, String function, String regex) throws RemoteException {
		return client(object.getClientID()).getObjectByFunction(object.getObjectID(), function, regex);
	}
}
