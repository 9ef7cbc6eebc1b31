/*
 * Declares two constants, WANT and HAVE, with no fields or methods attached.
 */
package com.dalrotia.rltradingpost.enums;

public enum WantHave {
	WANT,
	HAVE
}
