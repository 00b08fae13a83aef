package obvatia.util;

/**
 * Holds one value, so that a stack of them can tell an entry apart from the value it holds.
 */
public class Holder<T> {

	/**
	 * Final, so the held value never changes. It may be null while the holder itself is not.
	 */
	private final T value;

	public Holder(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}
}
