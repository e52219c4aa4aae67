/*
 * Checks that RequestFormat.valueOf and RequestMode.valueOf undo value() for every constant, and
 * that unknown codes such as 42 and -1 fall back to EXT_HTTP_UNKNOWN and EXT_HTTP_MODE_NORMAL.
 */
package com.minelor.engine.utils.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequestEnumsTest {

	@Test
	public void valueOfMapsEachValueAndFallsBackToTheFirst() {
		for (RequestFormat format : RequestFormat.values()) {
			assertEquals(format, RequestFormat.valueOf(format.value()));
		}
		for (RequestMode mode : RequestMode.values()) {
			assertEquals(mode, RequestMode.valueOf(mode.value()));
		}
		assertEquals(RequestFormat.EXT_HTTP_UNKNOWN, RequestFormat.valueOf(42));
		assertEquals(RequestMode.EXT_HTTP_MODE_NORMAL, RequestMode.valueOf(-1));
	}
}
