/*
 * Gathers four lists for the detail view of one buffer, each filled by its own setter and read by
 * the matching getter, with no link between them inside this class. A list that was never set
 * stays null, which differs from an empty graph. The size trend list has the same element type as
 * the one on ProductionProcessBufferDTO.
 */
package obvatia.dto.uhf;

import java.io.Serializable;
import java.util.List;

/**
 * The details of a production process buffer: its top products and its time-in-buffer,
 * influx/outflux and size trend graphs.
 */
public class ProductionProcessBufferDetailsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ProductPerProcessBufferDTO> productsPerProcessBuffer;

	/**
	 * Each element pairs a time in the buffer with a count of items; this class puts no order on
	 * the list.
	 */
	private List<TimeInBufferGraphDTO> timeInBufferGraphValues;

	private List<InfluxOutfluxGraphValueDTO> influxOutfluxGraphValues;

	private List<BufferSizeTrendGraphValueDTO> bufferSizeTrendValues;

	public List<ProductPerProcessBufferDTO> getProductsPerProcessBuffer() {
		return productsPerProcessBuffer;
	}

	public void setProductsPerProcessBuffer(List<ProductPerProcessBufferDTO> productsPerProcessBuffer) {
		this.productsPerProcessBuffer = productsPerProcessBuffer;
	}

	public List<TimeInBufferGraphDTO> getTimeInBufferGraphValues() {
		return timeInBufferGraphValues;
	}

	public void setTimeInBufferGraphValues(List<TimeInBufferGraphDTO> timeInBufferGraphValues) {
		this.timeInBufferGraphValues = timeInBufferGraphValues;
	}

	public List<InfluxOutfluxGraphValueDTO> getInfluxOutfluxGraphValues() {
		return influxOutfluxGraphValues;
	}

	public void setInfluxOutfluxGraphValues(List<InfluxOutfluxGraphValueDTO> influxOutfluxGraphValues) {
		this.influxOutfluxGraphValues = influxOutfluxGraphValues;
	}

	public List<BufferSizeTrendGraphValueDTO> getBufferSizeTrendValues() {
		return bufferSizeTrendValues;
	}

	public void setBufferSizeTrendValues(List<BufferSizeTrendGraphValueDTO> bufferSizeTrendValues) {
		this.bufferSizeTrendValues = bufferSizeTrendValues;
	}
}
