/*
 * InterTest implementation whose callback does nothing, usable as a no-op listener.
 */
package com.hl.test;

public class interTestListener implements InterTest{


	@Override
	public void callBackMethod(int pos, boolean flag) {
		
	}

}
