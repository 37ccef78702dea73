/*
 * Pairs a display name, which loadProject builds as object.attribute, with the attribute instance
 * it shares with that object, so both always read the same data.
 */
package ics.eaat.concretemodeller.model;

public class TemplateAttribute implements ITemplateAttribute {

	private String name;
	private IPrmAttribute attribute;

	public TemplateAttribute(String name, IPrmAttribute attribute) {
		this.name = name;
		this.attribute = attribute;
	}

	@Override
	public IPrmAttribute getIPrmAttribute() {
		return this.attribute;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
