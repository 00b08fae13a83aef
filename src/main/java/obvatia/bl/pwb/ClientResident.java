package obvatia.bl.pwb;

/**
 * A client who lives in a room of a department of the customer (a home) and belongs to a client
 * category.
 */
public class ClientResident extends Client {

	private static final long serialVersionUID = 1L;

	private DepartmentRoom departmentRoom;
	private ClientCategory clientCategory;

	/**
	 * Does not call fillDefaultValues itself; these fields get their defaults only if the Client
	 * constructor calls the override.
	 */
	public ClientResident() {
		super();
	}

	public ClientResident(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// The Client defaults first, then the room and category.
		super.fillDefaultValues();
		departmentRoom = null;
		clientCategory = null;
	}

	public DepartmentRoom getDepartmentRoom() {
		return departmentRoom;
	}

	public void setDepartmentRoom(DepartmentRoom departmentRoom) {
		this.departmentRoom = departmentRoom;
	}

	public ClientCategory getClientCategory() {
		return clientCategory;
	}

	public void setClientCategory(ClientCategory clientCategory) {
		this.clientCategory = clientCategory;
	}
}
