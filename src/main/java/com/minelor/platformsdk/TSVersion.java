/*
 * Constants holding the SDK name, its version string and a revision range.
 */
package com.minelor.platformsdk;

public class TSVersion {

	public static final String TGTS_NAME = "TGTS";
	public static final String TGTS_VERSION = "1.1.1";
	public static final String SVN_VERSION = "1716:1721";
}
