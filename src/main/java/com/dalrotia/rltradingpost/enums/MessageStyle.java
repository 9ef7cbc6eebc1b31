/*
 * Declares four message style constants; the enum has no fields or methods of its own.
 */
package com.dalrotia.rltradingpost.enums;

public enum MessageStyle {
	STANDARD,
	TOP,
	MIDDLE,
	BOTTOM
}
