/*
 * Root request for a report run: the run ID, report name, an operation code, a language code, and
 * an optional printer name and PDF export path. JAXB fills the fields directly, and each getter
 * returns null when its element is absent.
 */
package obvatia.webservice.generated.xmlbindings.printreportrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRINTREPORT: a report run to print or export as PDF.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "reportRunID", "reportName", "operation", "languageCode", "printerName", "pdfExportPath"
})
@XmlRootElement(name = "PrintReportRequest")
public class PrintReportRequest {

    @XmlElement(name = "ReportRunID")
    protected BigInteger reportRunID;
    @XmlElement(name = "ReportName")
    protected String reportName;
    @XmlElement(name = "Operation")
    protected BigInteger operation;
    @XmlElement(name = "LanguageCode")
    protected String languageCode;
    @XmlElement(name = "PrinterName")
    protected String printerName;
    @XmlElement(name = "PDFExportPath")
    protected String pdfExportPath;

    public BigInteger getReportRunID() {
        return reportRunID;
    }

    public String getReportName() {
        return reportName;
    }

    public BigInteger getOperation() {
        return operation;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getPrinterName() {
        return printerName;
    }

    // True when a PrinterName element was present, even with empty text, because only null counts
    // as unset. In the absent case, getPrinterName returns null.
    public boolean isSetPrinterName() {
        return (this.printerName != null);
    }

    public String getPDFExportPath() {
        return pdfExportPath;
    }

    // The same presence test for PDFExportPath: an empty string still counts as set.
    public boolean isSetPDFExportPath() {
        return (this.pdfExportPath != null);
    }
}
