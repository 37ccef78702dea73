/*
 * A named model object whose attribute list is handed out directly, so loadProject adds attributes
 * to it in place. toString gives the name shown in trees and in the views' printed lists.
 */
package ics.eaat.concretemodeller.model;

import java.util.ArrayList;
import java.util.List;

public class PrmClass implements IPrmClass {

	private String name;
	private List<IPrmAttribute> attributes = new ArrayList<IPrmAttribute>();

	public PrmClass(String name) {
		this.name = name;
	}

	@Override
	public List<IPrmAttribute> getAttributes() {
		return this.attributes;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
