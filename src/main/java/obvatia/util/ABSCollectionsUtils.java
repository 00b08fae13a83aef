package obvatia.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Collection and stream helpers.
 */
public final class ABSCollectionsUtils {

	private static final Logger logger = LogManager.getLogger();

	private ABSCollectionsUtils() {
	}

	/**
	 * True for null and for an empty collection.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * A new list with each element once, in the order of its first occurrence; elements are equal
	 * by equals.
	 */
	public static <T> ArrayList<T> removeDuplicates(List<T> list) {
		if (list == null) {
			// A null list gives an empty list, never null.
			return new ArrayList<>();
		}
		// LinkedHashSet keeps the first occurrence in insertion order, and a null element is kept
		// once. Elements need equals and hashCode that agree.
		return new ArrayList<>(new LinkedHashSet<>(list));
	}

	/**
	 * Closes the stream if there is one; a failure to close is only logged.
	 */
	public static void closeStream(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException ex) {
			// Only the message is logged. The exception is not rethrown, so the caller never sees
			// it.
			logger.warn("Could not close a stream: {}", ex.getMessage());
		}
	}
}
