package obvatia.bl.garment;

/**
 * An execution of the back order of a work order line (see {@link BackOrderExecution}); its
 * parent is the back order.
 */
public class BackOrderExecutionWOL extends BackOrderExecution {

	private static final long serialVersionUID = 1L;

	private BackOrderWOL backOrderWOL;

	public BackOrderExecutionWOL() {
		super();
		// The base constructors fill no defaults, so this call resets the base fields as well as
		// the back order link.
		fillDefaultValues();
	}

	public BackOrderExecutionWOL(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		backOrderWOL = null;
	}

	public BackOrderWOL getBackOrderWOL() {
		return backOrderWOL;
	}

	public void setBackOrderWOL(BackOrderWOL backOrderWOL) {
		this.backOrderWOL = backOrderWOL;
	}
}
