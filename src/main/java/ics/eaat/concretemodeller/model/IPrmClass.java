package ics.eaat.concretemodeller.model;

import java.util.List;

/**
 * A model object, seen only as the list of its attributes, which callers change in place.
 */
public interface IPrmClass {

	List<IPrmAttribute> getAttributes();
}
