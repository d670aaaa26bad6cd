/*
 * Mutable record for one dish type, with a name, a memo and display and active flags, plus two
 * selection counters and a selection flag that start at 0 and false.
 */
package com.hl.bean;

public class DishType extends BaseBean {
	private static final long serialVersionUID = 1L;
	private int id;
	private String TypeName;
	private boolean AppDisplay;
	private boolean Active;
	private String Memo;

	/**
	 * Both counters start at zero on each new instance, and their setters store any int, including
	 * negatives, with no bound.
	 */
	private int selectNum=0;
	private int isplaySelectNum=0;
	
	public int getIsplaySelectNum() {
		return isplaySelectNum;
	}

	public void setIsplaySelectNum(int isplaySelectNum) {
		this.isplaySelectNum = isplaySelectNum;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}



	private boolean isSelect;

	/**
	 * Named getIsSelect rather than isIsSelect, so bean introspection sees a property called
	 * "isSelect".
	 */
	public boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id=id;
	}

	/**
	 * getGuid and setGuid read and write the same id field as getId and setId, so the two names
	 * always agree.
	 */
	public int getGuid() {
		return id;
	}

	public void setGuid(int id) {
		this.id = id;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public boolean isAppDisplay() {
		return AppDisplay;
	}

	public void setAppDisplay(boolean appDisplay) {
		AppDisplay = appDisplay;
	}

	public boolean isActive() {
		return Active;
	}

	public void setActive(boolean active) {
		Active = active;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}
}
