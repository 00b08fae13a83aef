/*
 * Binds PrinterPerWorkstation to the IPDPOChild contract without adding methods of its own.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PrinterPerWorkstation;
import obvatia.dal.IPDPOChild;

public interface IPDPrinterPerWorkstation
	extends IPDPOChild<PrinterPerWorkstation>
{
}
