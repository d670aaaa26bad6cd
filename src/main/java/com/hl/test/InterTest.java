/*
 * Callback contract reporting a position together with a boolean flag.
 */
package com.hl.test;

public interface InterTest {
	public void callBackMethod(int pos, boolean flag);
}
