package obvatia.bl.applicationaccess;

/**
 * A plant department for which a customer user instruction is not shown; its ID is the ID of the
 * instruction.
 */
public class CustomerUserInstructionExclPlantDep extends GeneralUserInstructionExclPlantDep {

	private static final long serialVersionUID = 1L;

	public CustomerUserInstructionExclPlantDep() {
		super();
	}

	/**
	 * Pass the ID of the customer user instruction, since this record shares it.
	 */
	public CustomerUserInstructionExclPlantDep(long ID) {
		super(ID);
	}
}
