/*
 * An insertion-ordered Dictionary kept as two parallel Vectors: index i in keys pairs with index i
 * in elements, and every change updates both. Lookups are linear indexOf scans, so equals decides
 * matches.
 */
package com.hl.util;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

public class XmDictionary<K, V> extends Dictionary<K, V> {

	private Vector<K> keys;
	private Vector<V> elements;

	public XmDictionary() {
		keys = new Vector<K>();
		elements = new Vector<V>();
	}

	public Enumeration<V> elements() {
		return this.elements.elements();
	}

	public V get(Object key) {
		// A missing key gives null.
		int i = this.keys.indexOf(key);
		return i < 0 ? null : this.elements.get(i);
	}

	public V getAt(Integer i) throws Exception {
		// An index at or past size throws a checked Exception; a negative index reaches Vector.get
		// and throws ArrayIndexOutOfBoundsException.
		if (this.elements.size() <= i) {
			throw new Exception("索引超出范围");
		}
		return this.elements.get(i);
	}

	public K getKeyAt(Integer i) throws Exception {
		if (this.keys.size() <= i) {
			throw new Exception("索引超出范围");
		}
		return this.keys.get(i);
	}

	public boolean isEmpty() {
		return this.keys.size() == 0;
	}

	public Enumeration<K> keys() {
		return this.keys.elements();
	}
	
	public Boolean ContainsKey(K key){
		return this.keys.indexOf(key) >= 0;
	}

	/**
	 * An existing key keeps its position and returns the old value; a new key is appended and
	 * returns the new value itself, not null.
	 */
	public V put(K key, V value) {
		V result = null;
		int i = this.keys.indexOf(key);
		if (i != -1) {
			result = this.elements.elementAt(i);
			this.elements.setElementAt(value, i);
		} else {
			this.keys.addElement(key);
			this.elements.addElement(value);
			result = value;
		}
		return result;
	}

	public V remove(Object key) {
		V result = null;
		int i = this.keys.indexOf(key);
		if (i != -1) {
			result = this.elements.elementAt(i);
			this.keys.removeElementAt(i);
			this.elements.removeElementAt(i);
		}
		return result;
	}

	public int size() {
		return this.keys.size();
	}

}
