/*
 * Pairs each request-mode constant with an integer code, converting in both directions through
 * value() and valueOf(int).
 */
package com.minelor.engine.utils.network;

public enum RequestMode {
	EXT_HTTP_MODE_NORMAL(0),
	EXT_HTTP_MODE_DOWNLOAD(1),
	EXT_HTTP_MODE_NOT_ENCRYPT(2),;
	
	// Construction
	
    RequestMode(
			int value) {
		
		this.value = value;
	}

	// Member Variables
	
	private int value = 0;
	
	// Public
	
	public static RequestMode valueOf(
			int value) {
		switch (value) {
			// Unmatched codes, such as -1, fall through to EXT_HTTP_MODE_NORMAL.
			default:
			case 0: return EXT_HTTP_MODE_NORMAL;
			case 1: return EXT_HTTP_MODE_DOWNLOAD;
			case 2: return EXT_HTTP_MODE_NOT_ENCRYPT;
		}
		
	}
	
	public int value() {
		return value;
	}
}
