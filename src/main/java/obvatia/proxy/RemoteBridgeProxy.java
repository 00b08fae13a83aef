package obvatia.proxy;

import obvatia.bl.session.RestSessionDTO;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Invocation handler of a client proxy: turns each call of the interface into a RemoteInvocation,
 * sends it through the invoker and returns the value or rethrows the exception of the server.
 * Given a session, each call carries it and runs in it on the server.
 * When the invoker gives no result (it handled a failure itself) the call returns null, or the
 * default of a primitive return type.
 */
public class RemoteBridgeProxy implements InvocationHandler {

	private final Class<?> remoteInterface;

	private final IRemoteBridgeClientInvoker invoker;

	private final RestSessionDTO session;

	public RemoteBridgeProxy(Class<?> remoteInterface, IRemoteBridgeClientInvoker invoker) {
		this(remoteInterface, invoker, null);
	}

	public RemoteBridgeProxy(Class<?> remoteInterface, IRemoteBridgeClientInvoker invoker, RestSessionDTO session) {
		this.remoteInterface = remoteInterface;
		this.invoker = invoker;
		this.session = session;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The methods of Object are answered locally and never sent to the server.
		if (method.getDeclaringClass() == Object.class) {
			switch (method.getName()) {
			case "equals":
				// Identity: a proxy equals only itself, and a null argument gives false.
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				// Only toString gets here, as equals and hashCode are the other Object methods a
				// proxy forwards.
				return "Remote proxy of " + remoteInterface.getName();
			}
		}
		// The invocation names the proxy's interface rather than the method's declaring class, so
		// the server resolves the method on that interface.
		RemoteInvocation invocation = new RemoteInvocation(remoteInterface, method.getName(), method.getParameterTypes(), args, session);
		RemoteInvocationResult result = invoker.invoke(invocation);
		if (result == null) {
			// A proxy returning null for a primitive return type throws NullPointerException, so
			// the default is returned instead. The same applies to a null value below.
			return defaultValue(method.getReturnType());
		}
		Object value = result.recreate();
		return value == null ? defaultValue(method.getReturnType()) : value;
	}

	private static Object defaultValue(Class<?> type) {
		// void and every reference type get null.
		if (!type.isPrimitive() || type == void.class) {
			return null;
		}
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		if (type == char.class) {
			return '\0';
		}
		// A new one-element array of a primitive type holds that type's zero, such as 0 for int,
		// 0L for long and 0.0 for double.
		return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
	}

	/**
	 * A proxy of the interface whose calls go through the invoker.
	 */
	public static <T> T newProxy(Class<T> remoteInterface, IRemoteBridgeClientInvoker invoker) {
		return newProxy(remoteInterface, invoker, null);
	}

	/**
	 * A proxy of the interface whose calls go through the invoker and run in the caller's session
	 * (its system user, workstation, business unit, language and plant department).
	 */
	@SuppressWarnings("unchecked")
	public static <T> T newProxy(Class<T> remoteInterface, IRemoteBridgeClientInvoker invoker, RestSessionDTO session) {
		return (T) Proxy.newProxyInstance(remoteInterface.getClassLoader(), new Class<?>[] { remoteInterface },
				new RemoteBridgeProxy(remoteInterface, invoker, session));
	}
}
