/*
 * Mutable holder for one desk: string id, type, name, capacity, prompt and memo, plus two boolean
 * flags and an int status, each flag read through an is-getter.
 */
package com.hl.bean;

public class Desk {
	private String Id;
	private String TypeId;
	private String TypeName;
	private String DeskName;
	/**
	 * Capacity is a string, not a number, so callers must parse it before doing any arithmetic
	 * with it.
	 */
	private String Capacity;
	private String Prompt;
	private String DeskMemo;
	/**
	 * Both boolean fields start false, so isReserveTimeIsReserve() and isSelect() return false
	 * until their setters are called.
	 */
	private boolean ReserveTimeIsReserve;
	private boolean Select;
	private int Status;

	public boolean isSelect() {
		return Select;
	}

	public void setSelect(boolean select) {
		Select = select;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getDeskName() {
		return DeskName;
	}

	public void setDeskName(String deskName) {
		DeskName = deskName;
	}

	public String getCapacity() {
		return Capacity;
	}

	public void setCapacity(String capacity) {
		Capacity = capacity;
	}

	public String getPrompt() {
		return Prompt;
	}

	public void setPrompt(String prompt) {
		Prompt = prompt;
	}

	public String getDeskMemo() {
		return DeskMemo;
	}

	public void setDeskMemo(String deskMemo) {
		DeskMemo = deskMemo;
	}

	public boolean isReserveTimeIsReserve() {
		return ReserveTimeIsReserve;
	}

	public void setReserveTimeIsReserve(boolean reserveTimeIsReserve) {
		ReserveTimeIsReserve = reserveTimeIsReserve;
	}

}
