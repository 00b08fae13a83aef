/*
 * Stand-in for the Vertex O Series tax calculation web-service client: the port. See
 * CalculateTaxWSService90; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.calculatetax90;

import com.vertexinc.oseries.services.types90.VertexEnvelope;

public interface CalculateTaxWS90 {

	/** Answers the quotation request of the envelope with an envelope holding the quotation response. */
	VertexEnvelope calculateTax90(VertexEnvelope request);
}
