package obvatia.bl.scan;

import obvatia.bl.PersistentObjectDesc;

/**
 * Why an item is ragged (taken out of circulation for good) (RAGREASON, descriptions in RAGREASON_DESC);
 * the one marked for the import shuttle process is used when that process rags stock.
 */
public class RagReason extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private boolean active;

	private boolean importShuttleProcess;

	public RagReason() {
		super();
		fillDefaultValues();
	}

	public RagReason(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		// A new rag reason starts active, unlike ProductionProcessBuffer.
		active = true;
		// Nothing here keeps this flag to a single rag reason.
		importShuttleProcess = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isImportShuttleProcess() {
		return importShuttleProcess;
	}

	public void setImportShuttleProcess(boolean importShuttleProcess) {
		this.importShuttleProcess = importShuttleProcess;
	}

	@Override
	public String toString() {
		// Returns null until a code is set.
		return code;
	}
}
