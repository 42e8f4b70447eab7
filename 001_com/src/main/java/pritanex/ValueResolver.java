package pritanex;

public interface ValueResolver {
	/**
	 * Resolves a name to its value.
	 * @param name name to resolve
	 * @param flags resolution flags
	 * @return the resolved value
	 */
	String resolve(String name, int flags);
}
