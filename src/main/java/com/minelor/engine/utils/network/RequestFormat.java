/*
 * Pairs each request-format constant with an integer code, converting in both directions through
 * value() and valueOf(int).
 */
package com.minelor.engine.utils.network;

public enum RequestFormat {
	EXT_HTTP_UNKNOWN(0),
	EXT_HTTP_TEXT(1),  
	EXT_HTTP_BINARY(2),
	EXT_HTTP_JSON(3),
    ;
	
	// Construction
	
    RequestFormat(
			int value) {
		
		this.value = value;
	}

	// Member Variables
	
	private int value = 0;
	
	// Public
	
	public static RequestFormat valueOf(
			int value) {
		switch (value) {
			// Sharing case 0, any unmatched code such as 7 maps to EXT_HTTP_UNKNOWN.
			default:
			case 0: return EXT_HTTP_UNKNOWN;
			case 1: return EXT_HTTP_TEXT;
			case 2: return EXT_HTTP_BINARY;
			case 3: return EXT_HTTP_JSON;
		}
		
	}
	
	public int value() {
		return value;
	}
}
