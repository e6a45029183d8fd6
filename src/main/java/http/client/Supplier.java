package http.client;

/**
 * Untyped result source whose get method takes no arguments and returns Object.
 */
public interface Supplier {/**
	 * Gets a result.
	 *
	 * @return a result.
	 */
	Object get();
}
