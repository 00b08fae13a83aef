/*
 * Stand-in for the Vertex O Series tax web-service client (data types): the factory of the
 * envelope. The stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

public class ObjectFactory {

	/**
	 * Only the envelope's factory method is kept here; the generated ObjectFactory has one for
	 * each type.
	 */
	public VertexEnvelope createVertexEnvelope() {
		return new VertexEnvelope();
	}
}
