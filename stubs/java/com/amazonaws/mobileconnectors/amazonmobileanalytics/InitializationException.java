// Stand-in for Amazon Mobile Analytics' InitializationException.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class InitializationException extends Exception {
	public InitializationException(String message) {
		super(message);
	}
}
