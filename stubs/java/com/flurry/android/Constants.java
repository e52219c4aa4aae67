// Stand-in for Flurry Analytics' com.flurry.android.Constants: the gender values.
package com.flurry.android;

public interface Constants {
	byte FEMALE = 0;
	byte MALE = 1;
}
