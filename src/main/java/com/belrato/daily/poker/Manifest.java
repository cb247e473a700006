/*
 * Declares one permission-name constant, scoped under this app's package name.
 */
package com.belrato.daily.poker;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.belrato.daily.poker.permission.C2D_MESSAGE";
	}
}
