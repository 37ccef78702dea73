/*
 * Holds one attribute's loaded data, all of it fixed at construction, and hands it out through
 * IPrmAttribute. toString gives the name, which the canvas tree shows as the row label. Listeners
 * are kept in a PropertyChangeSupport whose source is this attribute.
 */
package ics.eaat.concretemodeller.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class PrmAttribute implements IPrmAttribute {

	private String name;
	private int bins;
	private boolean pOCL;
	private boolean showingPercentageGraph;
	/**
	 * Kept as passed, with no copy made, so the caller's array and the getter's result are one
	 * object. It is null when the project line has no values.
	 */
	private double[] calculatedValues;
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/**
	 * bins is stored as given, and pOCL and showingPercentageGraph are read back unchanged through
	 * their getters.
	 */
	public PrmAttribute(String name, int bins, boolean pOCL, boolean showingPercentageGraph, double[] calculatedValues) {
		this.name = name;
		this.bins = bins;
		this.pOCL = pOCL;
		this.showingPercentageGraph = showingPercentageGraph;
		this.calculatedValues = calculatedValues;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public double[] getCalculatedValues() {
		return this.calculatedValues;
	}

	@Override
	public int getBins() {
		return this.bins;
	}

	@Override
	public boolean ispOCL() {
		return this.pOCL;
	}

	@Override
	public boolean isShowingPercentageGraph() {
		return this.showingPercentageGraph;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.listeners.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.listeners.removePropertyChangeListener(listener);
	}

	@Override
	public String toString() {
		return this.name;
	}
}
