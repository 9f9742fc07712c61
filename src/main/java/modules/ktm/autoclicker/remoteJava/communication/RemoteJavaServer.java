package modules.ktm.autoclicker.remoteJava.communication;

import java.rmi.Remote;
import java.rmi.RemoteException;

import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;

/**
 * Runs in the editor; target programs register their clients here, script steps reach them through it.
 */
public interface RemoteJavaServer extends Remote {

	int registerClient(RemoteJavaClient client) throws RemoteException;

	Object callJavaMethod(Pointer object, String method, Object[] args, String[] argClassNames, int synchMode, int timeout, boolean swingContext) throws RemoteException;

	Object getFieldValue(int clientID, Object object, String field) throws RemoteException;

	Pointer getWindowByTitle(Integer clientID, String titleRegex) throws RemoteException;

	Pointer getObjectByFunction(Pointer object, String function, String regex) throws RemoteException;
}
