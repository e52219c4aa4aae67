/*
 * Holds one permission-name constant, C2D_MESSAGE, as a static string.
 */
package com.minelor.N2.GooglePlay;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.amazonaws.unity.permission.C2D_MESSAGE"; 
	}
}
