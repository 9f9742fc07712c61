package modules.ktm.autoclicker.remoteJava.communication.data;

import java.io.Serializable;

/**
 * Names an object held by a client (a target program): the client's id and the object's id in its table.
 */
public class Pointer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int clientID;
	private final int objectID;

	public Pointer(int clientID, int objectID) {
		this.clientID = clientID;
		this.objectID = objectID;
	}

	public int getClientID() {
		return clientID;
	}

	public int getObjectID() {
		return objectID;
	}

	@Override
	public String toString() {
		return "RemotePointer(" + clientID + ", " + objectID + ")";
	}
}
