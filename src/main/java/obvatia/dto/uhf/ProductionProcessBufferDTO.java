package obvatia.dto.uhf;

import obvatia.bl.scan.ProductionProcessBuffer;

import java.io.Serializable;
import java.util.List;

/**
 * A production process buffer as the UHF monitor shows it: its trend, the number of items in it
 * and the status of its reader.
 */
public class ProductionProcessBufferDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the buffer object itself rather than copying its values, unlike MonitorWorkstationDTO,
	 * which copies from its workstation.
	 */
	private ProductionProcessBuffer productionProcessBuffer;

	private List<BufferSizeTrendGraphValueDTO> bufferSizeTrendValues;

	private int numberOfItemsInBuffer;

	private int readerStatus;

	public ProductionProcessBufferDTO(ProductionProcessBuffer productionProcessBuffer, List<BufferSizeTrendGraphValueDTO> bufferSizeTrendValues,
			int numberOfItemsInBuffer, int readerStatus) {
		this.productionProcessBuffer = productionProcessBuffer;
		// The list is stored as passed, so later changes the caller makes to it show in this
		// object; readerStatus is a plain int with no range checked here.
		this.bufferSizeTrendValues = bufferSizeTrendValues;
		this.numberOfItemsInBuffer = numberOfItemsInBuffer;
		this.readerStatus = readerStatus;
	}

	public ProductionProcessBuffer getProductionProcessBuffer() {
		return productionProcessBuffer;
	}

	public List<BufferSizeTrendGraphValueDTO> getBufferSizeTrendValues() {
		return bufferSizeTrendValues;
	}

	public int getNumberOfItemsInBuffer() {
		return numberOfItemsInBuffer;
	}

	public int getReaderStatus() {
		return readerStatus;
	}
}
