package obvatia.bl.garment;

/**
 * An execution of the back order of an emblem of a work order line (see
 * {@link BackOrderExecution}); its parent is the back order.
 */
public class BackOrderExecutionWOLE extends BackOrderExecution {

	private static final long serialVersionUID = 1L;

	private BackOrderWOLE backOrderWOLE;

	public BackOrderExecutionWOLE() {
		super();
		// The base constructors fill no defaults, so this call resets the base fields as well as
		// the emblem back order link.
		fillDefaultValues();
	}

	public BackOrderExecutionWOLE(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		backOrderWOLE = null;
	}

	public BackOrderWOLE getBackOrderWOLE() {
		return backOrderWOLE;
	}

	public void setBackOrderWOLE(BackOrderWOLE backOrderWOLE) {
		this.backOrderWOLE = backOrderWOLE;
	}
}
