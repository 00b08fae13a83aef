package obvatia.bl;

/**
 * The programs of the server side and the class that starts each, as their command lines name it.
 */
public enum VersionEnum {

	/**
	 * The application server with its console.
	 */
	SERVER_IMPL("obvatia.forms.MainUI");

	/**
	 * A class name only: reading it neither loads nor needs the class it names.
	 */
	private final String classToInstantiate;

	VersionEnum(String classToInstantiate) {
		this.classToInstantiate = classToInstantiate;
	}

	/**
	 * @return the fully qualified name of the class with the main method of the program
	 */
	public String getClassToInstantiate() {
		return classToInstantiate;
	}
}
