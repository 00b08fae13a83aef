/*
 * Printer response that adds label file content as a string, a label printer path and a file name
 * to PrinterResponseDTO.
 */
package obvatia.rest.dtos.printing;

public class LabelPrinterResponseDTO extends PrinterResponseDTO {
	
	private String fileContentString;
	private String labelPrinterPath;
	private String fileName;
	
	public String getFileContentString() {
		return fileContentString;
	}
	public void setFileContentString(String fileContentString) {
		this.fileContentString = fileContentString;
	}
	public String getLabelPrinterPath() {
		return labelPrinterPath;
	}
	public void setLabelPrinterPath(String labelPrinterPath) {
		this.labelPrinterPath = labelPrinterPath;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * Prints only this class's three fields and nothing inherited from PrinterResponseDTO. It
	 * includes the whole file content, so the output grows with the size of the label.
	 */
	@Override
	public String toString() {
		return "LabelPrinterResponseDTO [fileContentString=" + fileContentString + ", labelPrinterPath="
				+ labelPrinterPath + ", fileName=" + fileName + "]";
	}
	
}
