/*
 * Summarises an attribute's calculated values for a histogram. The constructor copies all but the
 * first two into samples and records their range, and the getters report statistics rounded up to
 * six decimals.
 */
package ics.eaat.concretemodeller.utilityviews.views;

import ics.eaat.abstractmodeller.utilities.Equation;
import ics.eaat.concretemodeller.model.IPrmAttribute;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HistogramSWT {

	private IPrmAttribute iPrmAttribute;
	private double[] samples;
	private double maximum;
	private double minimum;
	private boolean optimalRange;
	private boolean percentage;

	public HistogramSWT(IPrmAttribute iPrmAttribute) {
		this.iPrmAttribute = iPrmAttribute;
		double min = 0, max = 0;
		int i=0;
		// Fewer than three calculated values leave this empty, so minimum and maximum stay 0.
		this.samples = new double[Math.max(0, iPrmAttribute.getCalculatedValues().length - 2)];
		// samples start at the third calculated value; the first two are skipped
		for (i=2; i<iPrmAttribute.getCalculatedValues().length; i++) {
			samples[i-2] = iPrmAttribute.getCalculatedValues()[i];
			// The first sample seeds both bounds instead of comparing against the initial 0.
			if(i == 2){
				min = samples[i-2];
				max = samples[i-2];
			} else {
				min = Math.min(min, samples[i-2]);
				max = Math.max(max, samples[i-2]);
			}
		}
		this.maximum = max;
		this.minimum = min;
		this.percentage = iPrmAttribute.isShowingPercentageGraph();
	}

	public double getVariance() {
		BigDecimal bd = new BigDecimal(Double.toString(Equation.getVariance(samples)));
		// UP rounds away from zero, so 0.1234561 becomes 0.123457.
		bd = bd.setScale(6, RoundingMode.UP);
		return bd.doubleValue();
	}

	public double getKurtosis() {
		try {
			BigDecimal bd = new BigDecimal(Double.toString(Equation.getKurtosis(samples)));
			bd = bd.setScale(6, RoundingMode.UP);
			return bd.doubleValue();
		} catch (Exception e) {
			return 0.0;
		}
	}

	public double getSkewness() {
		try {
			// Skewness uses getMean, which need not equal the mean of samples.
			BigDecimal bd = new BigDecimal(Double.toString(Equation.getSkewness(getMean(), samples)));
			bd = bd.setScale(6, RoundingMode.UP);
			return bd.doubleValue();
		} catch (Exception e) {
			return 0.0;
		}
	}

	public double getMean() {
		try {
			// Without pOCL the first calculated value is the mean. Otherwise all values are
			// averaged, including the two left out of samples, so {2, 0, 4, 6} gives 3.
			if (iPrmAttribute.ispOCL() == false) {
				BigDecimal bd = new BigDecimal(Double.toString(iPrmAttribute.getCalculatedValues()[0]));
				bd = bd.setScale(6, RoundingMode.UP);
				return bd.doubleValue();
			} else {
				double total = 0;
				double[] calculatedValues = iPrmAttribute.getCalculatedValues();
				for (int i=0; i<calculatedValues.length; i++) {
					total += calculatedValues[i];
				}
				// An empty array gives NaN, which BigDecimal rejects, so the catch returns 0.0.
				total = total / calculatedValues.length;
				BigDecimal bd = new BigDecimal(Double.toString(total));
				bd = bd.setScale(6, RoundingMode.UP);
				return bd.doubleValue();
			}
		} catch (Exception e) {
			return 0.0;
		}
	}
}
