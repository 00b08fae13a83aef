package obvatia.proxy;

import obvatia.bl.session.RestSessionDTO;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;

/**
 * A method call sent through the remote bridge: the interface it belongs to, the method name, its
 * parameter types and the arguments, and the session of the caller that the call runs in (none: the
 * server's session). Equal invocations call the same method with equal arguments.
 */
public class RemoteInvocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Class<?> declaringInterface;

	private final String methodName;

	private final Class<?>[] parameterTypes;

	/**
	 * The caller's array is kept as given, not copied.
	 */
	private final Object[] arguments;

	private final RestSessionDTO session;

	/**
	 * Transient, because Method is not serializable; each JVM resolves its own through
	 * getLocalMethod.
	 */
	private transient Method localMethod;

	public RemoteInvocation(Class<?> declaringInterface, String methodName, Class<?>[] parameterTypes, Object[] arguments) {
		this(declaringInterface, methodName, parameterTypes, arguments, null);
	}

	public RemoteInvocation(Class<?> declaringInterface, String methodName, Class<?>[] parameterTypes, Object[] arguments,
			RestSessionDTO session) {
		this.declaringInterface = declaringInterface;
		this.methodName = methodName;
		// A proxy passes null args for a method without parameters. Empty arrays take the place of
		// null, so the lookup and the reflective call get arrays.
		this.parameterTypes = parameterTypes == null ? new Class<?>[0] : parameterTypes;
		this.arguments = arguments == null ? new Object[0] : arguments;
		this.session = session;
	}

	public Class<?> getDeclaringInterface() {
		return declaringInterface;
	}

	public String getMethodName() {
		return methodName;
	}

	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}

	public Object[] getArguments() {
		return arguments;
	}

	/**
	 * @return the session of the caller, or null for a call in the server's session
	 */
	public RestSessionDTO getSession() {
		return session;
	}

	/**
	 * The method of the declaring interface in this JVM, found by name and parameter types.
	 *
	 * @throws IllegalStateException when the interface has no such method
	 */
	public Method getLocalMethod() {
		if (localMethod == null) {
			try {
				// Resolved on first use and then cached. getMethod finds public methods only,
				// inherited ones included. Two threads may both resolve it; they get equal
				// Methods.
				localMethod = declaringInterface.getMethod(methodName, parameterTypes);
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException("No method " + methodName + Arrays.toString(parameterTypes) + " in "
						+ declaringInterface.getName(), e);
			}
		}
		return localMethod;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof RemoteInvocation)) {
			return false;
		}
		RemoteInvocation other = (RemoteInvocation) obj;
		// The session is left out, so the same call made from two sessions is equal.
		return Objects.equals(declaringInterface, other.declaringInterface) && Objects.equals(methodName, other.methodName)
				&& Arrays.equals(parameterTypes, other.parameterTypes) && Arrays.deepEquals(arguments, other.arguments);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares, with the session left out as well.
		return Objects.hash(declaringInterface, methodName, Arrays.hashCode(parameterTypes), Arrays.deepHashCode(arguments));
	}

	@Override
	public String toString() {
		// Shows argument values but not parameter types, so overloads called with equal values
		// print alike.
		return declaringInterface.getSimpleName() + "." + methodName + Arrays.toString(arguments);
	}
}
