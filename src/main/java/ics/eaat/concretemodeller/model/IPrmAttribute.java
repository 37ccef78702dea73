/*
 * A read-only view of a model attribute: its name, its calculated samples, its histogram bin count
 * and two display flags.
 */
package ics.eaat.concretemodeller.model;

import java.beans.PropertyChangeListener;

public interface IPrmAttribute {

	String getName();

	double[] getCalculatedValues();

	int getBins();

	boolean ispOCL();

	boolean isShowingPercentageGraph();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
