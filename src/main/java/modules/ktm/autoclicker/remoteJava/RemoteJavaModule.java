/*
 * Registers two data elements and two script functions that return pointers into other Java
 * programs. It also runs an RMI registry with a server object that those programs join through the
 * agent. loading starts the registry and exports the server with the loopback server socket
 * factory, and closing unexports both. The script functions reach the server through the running
 * project's module manager rather than through this instance. They fail with an
 * AutoclickerRuntimeException when the server is not running or nothing matches.
 */
package modules.ktm.autoclicker.remoteJava;

import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import ktm.lordui.Logging;
import ktm.lordui.data.Memory;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.TypeRecognizer;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.module.AbstractModule;
import ktm.lordui.module.ModuleDataElementDefinition;

import modules.ktm.autoclicker.remoteJava.communication.RemoteJavaServer;
import modules.ktm.autoclicker.remoteJava.communication.RemoteJavaServerImpl;
import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;
import modules.ktm.autoclicker.remoteJava.dataElement.CallRemoteJavaMethodDataElement;
import modules.ktm.autoclicker.remoteJava.dataElement.GetRemoteFieldValueDataElement;

/**
 * Runs the RMI server that target programs started with the agent connect to, and gives scripts
 * pointers to their objects.
 */
public class RemoteJavaModule extends AbstractModule implements TypeRecognizer {

	/**
	 * Static and set again by each constructor, so found() and getType use the type of the module
	 * created last.
	 */
	public static ObjectType REMOTE_POINTER_TYPE;

	private RemoteJavaServerImpl server;
	private Registry registry;

	public RemoteJavaModule() {
		init(new ModuleDataElementDefinition(CallRemoteJavaMethodDataElement.class));
		init(new ModuleDataElementDefinition(GetRemoteFieldValueDataElement.class));
		REMOTE_POINTER_TYPE = new ObjectType(-1, "RemotePointer", "Remote pointer", false, this);

		LorduiStaticFunctionDefinition byTitle = new LorduiStaticFunctionDefinition(REMOTE_POINTER_TYPE, "getRemoteWindowByTitle",
				new String[] { "clientID", "titleRegex" }, new ObjectType[] { ObjectType.Integer, ObjectType.String }, 18);
		byTitle.setJobDefinition((arguments, state) -> {
			// The first argument's value is cast to Integer, so a value of any other class throws
			// ClassCastException.
			Integer clientID = (Integer) arguments.get(0).calculate(state, state.getAutoclickerData()).getValue();
			String title = arguments.get(1).calculate(state, state.getAutoclickerData()).getStringValue();
			try {
				// A RemoteException from the call is rethrown unchecked, which stops the script
				// run with it.
				return found(server(state).getWindowByTitle(clientID, title), "window titled \"" + title + "\"");
			} catch (RemoteException e) {
				throw new AutoclickerRuntimeException(e);
			}
		});
		LorduiStaticFunctionDefinition.getFunctions().add(byTitle);

		LorduiObjectFunctionDefinition byFunction = new LorduiObjectFunctionDefinition(new ObjectType[] { REMOTE_POINTER_TYPE }, REMOTE_POINTER_TYPE,
				"getRemoteObjectByFunction", new String[] { "functionName", "regex" }, new ObjectType[] { ObjectType.String, ObjectType.String }, 18);
		// object is the pointer the function is called on; its value is cast to Pointer, and the
		// search starts from that remote object.
		byFunction.setJobDefinition((arguments, state, object) -> {
			String function = arguments.get(0).calculate(state, state.getAutoclickerData()).getStringValue();
			String regex = arguments.get(1).calculate(state, state.getAutoclickerData()).getStringValue();
			try {
				return found(server(state).getObjectByFunction((Pointer) object.getValue(), function, regex),
						"component whose " + function + "() matches \"" + regex + "\"");
			} catch (RemoteException e) {
				throw new AutoclickerRuntimeException(e);
			}
		});
		LorduiObjectFunctionDefinition.getFunctions().add(byFunction);
	}

	// the module of the running project, as a module may be created more than once
	private static RemoteJavaServer server(Memory state) {
		// The running project's manager has to hold a module with this name; otherwise getModule
		// returns null and the cast call throws.
		return ((RemoteJavaModule) state.getAutoclickerData().getModules().getModule(moduleName())).getServer();
	}

	/**
	 * A null pointer means nothing matched. It becomes an error naming what was sought, for
	 * example: Remote Java: no window titled "Main.*".
	 */
	private static AtomValue found(Pointer pointer, String what) {
		if (pointer == null)
			throw new AutoclickerRuntimeException("Remote Java: no " + what);
		return new AtomValue(pointer, REMOTE_POINTER_TYPE);
	}

	public static String moduleName() {
		return "Remote Java";
	}

	@Override
	public String getModuleName() {
		return moduleName();
	}

	public RemoteJavaServer getServer() {
		if (server == null)
			throw new AutoclickerRuntimeException("The remote Java server is not running");
		return server;
	}

	@Override
	public void loading() {
		// The port comes from the remoteJava.port property with 20100 as the default. The agent
		// reads the same property with the same default, so both sides agree unless one of them is
		// started with another value.
		int port = Integer.getInteger("remoteJava.port", 20100);
		// stubs name the loopback address, where the sockets listen
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		try {
			RemoteJavaServerImpl impl = new RemoteJavaServerImpl();
			// The registry and the server object both use RemoteJavaServerImpl.LOOPBACK as the
			// server socket factory; port 0 lets the server object take any free port.
			registry = LocateRegistry.createRegistry(port, null, RemoteJavaServerImpl.LOOPBACK);
			registry.bind("RemoteJavaServer", UnicastRemoteObject.exportObject(impl, 0, null, RemoteJavaServerImpl.LOOPBACK));
			// server is set only after bind succeeds, so a failed start leaves getServer throwing.
			// A registry that was created before a failed bind is still unexported by closing.
			server = impl;
		} catch (RemoteException | AlreadyBoundException e) {
			// A start failure is only logged, and the module stays loaded.
			Logging.error("Remote Java server could not start at port " + port + ": " + e);
		}
	}

	@Override
	public void closing() {
		try {
			if (registry != null)
				UnicastRemoteObject.unexportObject(registry, true);
			if (server != null)
				UnicastRemoteObject.unexportObject(server, true);
		} catch (RemoteException e) {
			Logging.error("Remote Java server: " + e);
		}
		// Clearing both fields makes getServer fail after closing, and a second closing then does
		// nothing.
		server = null;
		registry = null;
	}

	@Override
	public ObjectType getType(Object object) {
		// Pointer values returned by remote calls are recognized as REMOTE_POINTER_TYPE; any other
		// object gives null.
		return object instanceof Pointer ? REMOTE_POINTER_TYPE : null;
	}

	// pointers are not storable, so no pointer is ever created from a file
	@Override
	public Object createObject(String objectTypeID) {
		return null;
	}

	@Override
	public Object createObject(ObjectType objectType) {
		return null;
	}
}
