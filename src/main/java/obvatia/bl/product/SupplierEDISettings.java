package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * The EDI settings of a supplier: its ILN (GLN) number and the file formats of the purchase orders
 * sent to it and of their confirmations; the ID is that of the supplier.
 */
public class SupplierEDISettings extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A long, because a 13-digit ILN (GLN) does not fit in an int; 0 until set.
	 */
	private long ilnNumber;

	private int poExportFileFormat;

	private int poConfirmFileFormat;

	public SupplierEDISettings() {
		this(-1L);
	}

	/**
	 * Pass the ID of the supplier here, because the settings share it.
	 */
	public SupplierEDISettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		ilnNumber = 0;
		poExportFileFormat = 0;
		poConfirmFileFormat = 0;
	}

	public long getIlnNumber() {
		return ilnNumber;
	}

	public void setIlnNumber(long ilnNumber) {
		this.ilnNumber = ilnNumber;
	}

	public int getPoExportFileFormat() {
		return poExportFileFormat;
	}

	public void setPoExportFileFormat(int poExportFileFormat) {
		this.poExportFileFormat = poExportFileFormat;
	}

	public int getPoConfirmFileFormat() {
		return poConfirmFileFormat;
	}

	public void setPoConfirmFileFormat(int poConfirmFileFormat) {
		this.poConfirmFileFormat = poConfirmFileFormat;
	}
}
