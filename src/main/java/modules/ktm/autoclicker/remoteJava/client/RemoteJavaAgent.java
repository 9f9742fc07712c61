/*
 * Runs inside the target program before its main method when that program is started with this jar
 * as a Java agent. It looks up the server in the RMI registry on the loopback address, exports a
 * client object with the loopback factory, registers it, and stores the id the server returns. Any
 * failure is logged and the target program goes on running.
 */
package modules.ktm.autoclicker.remoteJava.client;

import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

import ktm.lordui.Logging;

import modules.ktm.autoclicker.remoteJava.communication.RemoteJavaClient;
import modules.ktm.autoclicker.remoteJava.communication.RemoteJavaServer;
import modules.ktm.autoclicker.remoteJava.communication.RemoteJavaServerImpl;

/**
 * Java agent of a target program: java -javaagent:autoclicker.jar[=PORT] ...
 */
public class RemoteJavaAgent {

	public static void premain(String args) {
		try {
			// stubs name the loopback address, where the sockets listen
			System.setProperty("java.rmi.server.hostname", "127.0.0.1");
			// A non-empty agent argument wins: "=20200" gives port 20200; otherwise
			// remoteJava.port or 20100 is used. A non-numeric argument throws
			// NumberFormatException, which the catch below logs.
			int port = args != null && !args.isEmpty() ? Integer.parseInt(args.trim()) : Integer.getInteger("remoteJava.port", 20100);
			RemoteJavaServer server = (RemoteJavaServer) LocateRegistry.getRegistry("127.0.0.1", port).lookup("RemoteJavaServer");
			RemoteJavaClientImpl client = new RemoteJavaClientImpl();
			client.id = server.registerClient((RemoteJavaClient) UnicastRemoteObject.exportObject(client, 0, null, RemoteJavaServerImpl.LOOPBACK));
		} catch (Exception e) {
			Logging.error("Remote Java agent could not connect: " + e);
		}
	}
}
