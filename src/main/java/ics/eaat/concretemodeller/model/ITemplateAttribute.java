package ics.eaat.concretemodeller.model;

/**
 * Links a canvas view entry to the model attribute it refers to.
 */
public interface ITemplateAttribute {

	IPrmAttribute getIPrmAttribute();
}
