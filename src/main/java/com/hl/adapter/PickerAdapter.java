/*
 * Wraps a list of strings for a wheel picker, reading items and the count straight from the list
 * and always reporting 5 as the maximum length.
 */
package com.hl.adapter;

import java.util.ArrayList;

public class PickerAdapter implements WheelAdapter {
	
	ArrayList<String> arrayList;
	public PickerAdapter(ArrayList<String> arrayList){
		this.arrayList = arrayList;
	}
	

	@Override
	public String getItem(int index) {
		return arrayList.get(index);
	}

	@Override
	public int getItemsCount() {
		return arrayList.size();
	}

	@Override
	public int getMaximumLength() {
		return 5;
	}

}
