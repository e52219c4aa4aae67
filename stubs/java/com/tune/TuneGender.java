// Stand-in for TUNE's com.tune.TuneGender.
package com.tune;

public enum TuneGender {
	MALE,
	FEMALE
}
