/*
 * Stand-in for the Vertex O Series tax area lookup web-service client: the port. See
 * LookupTaxAreasWSService90; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.lookuptaxareas90;

import com.vertexinc.oseries.services.types90.VertexEnvelope;

public interface LookupTaxAreasWS90 {

	/** Answers the tax area request of the envelope with an envelope holding the tax area response. */
	VertexEnvelope lookupTaxAreas90(VertexEnvelope request);
}
