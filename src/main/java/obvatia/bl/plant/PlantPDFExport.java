/*
 * A persistent per-plant, per-report setting that names a report by number and by name and holds a
 * PDF export flag and an int keyword file format. Both constructors run fillDefaultValues, so a
 * new record has no plant, report number -1, no name, export off and format 0.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * Whether a report of a plant is exported as PDF, and in which keyword file format.
 */
public class PlantPDFExport extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private long reportNumber;

	private String reportName;

	private boolean exportPDF;

	private int keywordFileFormat;

	public PlantPDFExport() {
		super();
		fillDefaultValues();
	}

	public PlantPDFExport(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		// -1 marks that no report number has been set yet.
		reportNumber = -1;
		reportName = null;
		exportPDF = false;
		keywordFileFormat = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public long getReportNumber() {
		return reportNumber;
	}

	public void setReportNumber(long reportNumber) {
		this.reportNumber = reportNumber;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public boolean isExportPDF() {
		return exportPDF;
	}

	public void setExportPDF(boolean exportPDF) {
		this.exportPDF = exportPDF;
	}

	public int getKeywordFileFormat() {
		return keywordFileFormat;
	}

	public void setKeywordFileFormat(int keywordFileFormat) {
		this.keywordFileFormat = keywordFileFormat;
	}
}
