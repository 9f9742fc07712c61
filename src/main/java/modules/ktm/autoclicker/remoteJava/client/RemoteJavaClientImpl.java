package modules.ktm.autoclicker.remoteJava.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import modules.ktm.autoclicker.remoteJava.communication.RemoteJavaClient;
import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;

/**
 * Runs in the target program and keeps a table of the objects it has handed out as Pointers.
 */
public class RemoteJavaClientImpl implements RemoteJavaClient {

	/**
	 * This client's id at the server; the agent sets it once registered.
	 */
	int id;

	private final List<Object> objects = new ArrayList<>();

	private synchronized Object object(int objectID) throws RemoteException {
		if (objectID < 0 || objectID >= objects.size())
			throw new RemoteException("No remote object " + objectID);
		return objects.get(objectID);
	}

	/**
	 * Simple values go back as they are; any other object is kept in the table and goes back as a Pointer.
	 */
	private synchronized Object wrap(Object o) {
		if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character)
			return o;
		int i = 0;
		while (i < objects.size() && objects.get(i) != o)
			i++;
		if (i == objects.size())
			objects.add(o);
		return new Pointer(id, i);
	}

	@Override
	public Object callJavaMethod(int objectID, String method, Object[] args, String[] argClassNames, int synchMode, int timeout, boolean swingContext) throws RemoteException {
		Object target = object(objectID);
		for (int i = 0; i < args.length; i++)
			if (args[i] instanceof Pointer)
				args[i] = object(((Pointer) args[i]).getObjectID());
		Method m = findMethod(target.getClass(), method, args, argClassNames);
		FutureTask<Object> task = new FutureTask<>(() -> m.invoke(target, args));
		if (swingContext)
			SwingUtilities.invokeLater(task);
		else
			new Thread(task, "Remote Java call").start();
		if (synchMode == 0)
			return null;
		try {
			return wrap(task.get(timeout, TimeUnit.MILLISECONDS));
		} catch (TimeoutException e) {
			throw new RemoteException("timeout");
		} catch (ExecutionException e) {
			Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
			throw new RemoteException(method + ": " + cause);
		} catch (InterruptedException e) {
			throw new RemoteException(method + ": " + e);
		}
	}

	/**
	 * The public method of that name whose parameters are the named classes or, without names, accept the arguments.
	 */
	private static Method findMethod(Class<?> c, String name, Object[] args, String[] argClassNames) throws RemoteException {
		for (Method m : c.getMethods()) {
			Class<?>[] p = m.getParameterTypes();
			boolean fits = m.getName().equals(name) && p.length == args.length && (argClassNames == null || argClassNames.length == p.length);
			for (int i = 0; fits && i < p.length; i++)
				fits = argClassNames != null ? p[i].getName().equals(argClassNames[i])
						: args[i] == null ? !p[i].isPrimitive() : MethodType.methodType(p[i]).wrap().returnType().isInstance(args[i]);
			if (fits) {
				// a public method of a class that is not public
				m.trySetAccessible();
				return m;
			}
		}
		throw new RemoteException("No public method " + name + " for these arguments in " + c.getName());
	}

	@Override
	public Object getFieldValue(Object object, String field) throws RemoteException {
		try {
			Object target = object instanceof Pointer ? object(((Pointer) object).getObjectID()) : null;
			for (Class<?> c = target != null ? target.getClass() : Class.forName((String) object); c != null; c = c.getSuperclass())
				for (Field f : c.getDeclaredFields())
					if (f.getName().equals(field)) {
						f.setAccessible(true);
						return wrap(f.get(target));
					}
		} catch (ReflectiveOperationException e) {
			throw new RemoteException(e.toString());
		}
		throw new RemoteException("No field " + field + " in " + object);
	}

	@Override
	public Pointer getWindowByTitle(String titleRegex) {
		for (Window w : Window.getWindows()) {
			String title = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
			if (title != null && title.matches(titleRegex))
				return (Pointer) wrap(w);
		}
		return null;
	}

	@Override
	public Pointer getObjectByFunction(int objectID, String function, String regex) throws RemoteException {
		Component found = find(object(objectID), function, regex);
		return found == null ? null : (Pointer) wrap(found);
	}

	/**
	 * Depth first: the first component below parent whose public no-argument method function gives a
	 * value whose text matches regex.
	 */
	private static Component find(Object parent, String function, String regex) {
		if (parent instanceof Container)
			for (Component c : ((Container) parent).getComponents()) {
				try {
					Object value = c.getClass().getMethod(function).invoke(c);
					if (value != null && value.toString().matches(regex))
						return c;
				} catch (ReflectiveOperationException e) {
					// this component has no such method; look below it
				}
				Component below = find(c, function, regex);
				if (below != null)
					return below;
			}
		return null;
	}
}
