package modules.ktm.autoclicker.remoteJava.communication;

import java.rmi.Remote;
import java.rmi.RemoteException;

import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;

/**
 * Runs in a target program; objects are named by their ids in the client's table.
 */
public interface RemoteJavaClient extends Remote {

	Object callJavaMethod(int objectID, String method, Object[] args, String[] argClassNames, int synchMode, int timeout, boolean swingContext) throws RemoteException;

	/**
	 * object: a Pointer (a field of that object) or a class name (a static field of that class).
	 */
	Object getFieldValue(Object object, String field) throws RemoteException;

	Pointer getWindowByTitle(String titleRegex) throws RemoteException;

	Pointer getObjectByFunction(int objectID, String function, String regex) throws RemoteException;
}
