/*
 * Turns an attribute's calculated values into JFreeChart histograms and summary statistics. The
 * constructor copies the samples and records their minimum and maximum. getChartData and
 * getHistogramChart then split [minimum, maximum] into equal-width bins, with the last bin closed
 * at the maximum. The percentage flag, taken from the attribute and changeable through
 * setPercentage, selects between a bar histogram and an area chart of bin fractions. The
 * statistics are rounded up to six decimal places through BigDecimal, and most of them return 0 on
 * failure.
 */
package ics.eaat.concretemodeller.utilityviews.views;

import ics.eaat.abstractmodeller.utilities.Equation;
import ics.eaat.concretemodeller.model.IPrmAttribute;

import java.awt.Color;
import java.awt.Paint;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Histogram {
	private IPrmAttribute iPrmAttribute;
	private double[] samples;
	private double maximum;
	private double minimum;
	private boolean optimalRange;
	private boolean percentage;

	public Histogram(final IPrmAttribute iPrmAttribute) {
		super();
		this.iPrmAttribute = iPrmAttribute;
		int index = 0;

		double min = 0;
		double max = 0;

		// the samples start at index 2 of the calculated values
		this.samples = new double[Math.max(0, iPrmAttribute.getCalculatedValues().length - 2)];
		// Minimum and maximum are seeded from the first sample. Values [a, b, 3, 1, 5] give
		// samples [3, 1, 5], minimum 1 and maximum 5. With fewer than three values, samples is
		// empty and both stay 0.
		for (int i = 2; i < this.iPrmAttribute.getCalculatedValues().length; i++) {
			this.samples[index] = this.iPrmAttribute.getCalculatedValues()[i];
			if (index == 0) {
				min = this.samples[index];
				max = this.samples[index];
			} else {
				min = Math.min(min, this.samples[index]);
				max = Math.max(max, this.samples[index]);
			}
			index++;
		}


		this.maximum = max;
		this.minimum = min;
		this.percentage = this.iPrmAttribute.isShowingPercentageGraph();

	}

	public double getVariance() {
		// Going through Double.toString rounds the printed decimal value. UP rounds away from
		// zero, so 0.1234561 becomes 0.123457. Unlike kurtosis and skewness, this method has no
		// catch, so failures propagate.
		BigDecimal bigDecimal = new BigDecimal(Double.toString(Equation.getVariance(this.samples)));
		bigDecimal = bigDecimal.setScale(6, RoundingMode.UP);
		return bigDecimal.doubleValue();
	}

	public double getKurtosis() {
		try {
			// Any exception here yields 0. That includes the NumberFormatException that BigDecimal
			// throws for a NaN or infinite result.
			BigDecimal bigDecimal = new BigDecimal(Double.toString(Equation.getKurtosis(this.samples)));
			bigDecimal = bigDecimal.setScale(6, RoundingMode.UP);
			return bigDecimal.doubleValue();
		} catch (Exception e) {
			return 0;
		}
	}

	public double getSkewness() {
		try {
			// Uses the already rounded getMean as the centre.
			BigDecimal bigDecimal = new BigDecimal(Double.toString(Equation.getSkewness(getMean(), this.samples)));
			bigDecimal = bigDecimal.setScale(6, RoundingMode.UP);
			return bigDecimal.doubleValue();
		} catch (Exception e) {
			return 0;
		}
	}

	public double getMean() {
		double value = 0;
		try {
			// In non-pOCL mode the first calculated value is taken as the mean. Otherwise the
			// whole array is averaged, indexes 0 and 1 included, so [2, 4, 6] gives 4.0. An empty
			// array gives NaN, which BigDecimal rejects, so the method returns 0.
			if (iPrmAttribute.ispOCL() == false) {
				BigDecimal bigDecimal = new BigDecimal(Double.toString(iPrmAttribute.getCalculatedValues()[0]));
				bigDecimal = bigDecimal.setScale(6, RoundingMode.UP);
				value = bigDecimal.doubleValue();
			} else {
				value = 0.0;
				double[] calculatedValues = iPrmAttribute.getCalculatedValues();
				for (int i = 0; i < calculatedValues.length; i++) {
					value += calculatedValues[i];
				}
				value /= calculatedValues.length;

				BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
				bigDecimal = bigDecimal.setScale(6, RoundingMode.UP);
				value = bigDecimal.doubleValue();

			}
		} catch (Exception e) {
			value = 0;
		}
		return value;

	}

	public IPrmAttribute getiPrmAttribute() {
		return this.iPrmAttribute;
	}

	public double[] getSamples() {
		// Returns the internal array itself, so changes made by callers affect later charts.
		return this.samples;
	}

	public double getMaximum() {
		return this.maximum;
	}

	public double getMinimum() {
		return this.minimum;
	}

	public double[] getChartXAxisData(int bins) {
		// Evenly spaced positions over the full calculated length: a length of 100 with 4 bins
		// gives 0, 25, 50 and 75.
		double group_width = (double) this.iPrmAttribute.getCalculatedValues().length / bins;
		double start = 0;
		double[] endVals = new double[bins];
		for (int i = 1; i <= bins; i++) {
			endVals[i - 1] = start;
			start += group_width;
		}
		return endVals;
	}

	public double[] getChartData(int bins) {

		double difference = this.maximum - this.minimum;
		double group_width = difference / bins;

		double start = this.minimum;
		double[] endVals = new double[bins];
		for (int i = 1; i <= bins; i++) {
			ArrayList<Double> dValues = new ArrayList<Double>();
			double next = start + group_width;
			for (int j = 0; j < this.samples.length; j++) {
				// Bins are half-open [start, next) except the last, which also takes values equal
				// to the maximum. With minimum 0, maximum 10 and 5 bins, the width is 2 and 10
				// falls into the fifth bin. When all samples are equal the width is 0, so only the
				// last bin counts anything.
				if ((this.samples[j] >= start && (this.samples[j] < next || i == bins))) {
					dValues.add(this.samples[j]);
				}
			}
			start += group_width;
			endVals[i - 1] = dValues.size();
		}
		return endVals;
	}

	public JFreeChart getHistogramChart(int bins) {

		JFreeChart chart = null;

		double difference = this.maximum - this.minimum;
		double group_width = difference / bins;


		double start = this.minimum;

		// In bar mode, each non-empty bin's values become a separate HistogramDataset series,
		// itself split into the same number of bins. Percentage mode instead fills the single XY
		// series.
		HistogramDataset data = new HistogramDataset();

		XYSeries series = new XYSeries("Probability");

		for (int i = 1; i <= bins; i++) {

			ArrayList<Double> dValues = new ArrayList<Double>();

			double next = start + group_width;

			for (int j = 0; j < this.samples.length; j++) {
				if ((this.samples[j] >= start && (this.samples[j] < next || i == bins))) {
					dValues.add(this.samples[j]);
				}
			}
			start += group_width;

			if (!this.percentage) {
				double[] vals = new double[dValues.size()];
				int index = 0;
				for (Double d : dValues) {

					vals[index] = d;
					index++;

				}

				if (vals != null && vals.length > 0) {
					data.addSeries(("series" + i), vals, bins);
				}
			} else {
				// The fraction of all samples in this bin: 30 of 200 gives 0.15. Because start has
				// already advanced, the point sits at the bin's upper edge.
				double p = (double) dValues.size() / this.samples.length;
				series.add(start, p);

			}

		}

		String plotTitle = "Histogram";
		String xaxis = "Percentages (mean = " + getMean() + ")";
		String yaxis = "Probability";
		PlotOrientation orientation = PlotOrientation.VERTICAL;
		boolean show = false;
		boolean toolTips = false;
		boolean urls = false;

		try {
			if (!this.percentage) {
				chart = ChartFactory.createHistogram(plotTitle, xaxis, yaxis, data, orientation, show, toolTips, urls);
			} else {
				XYSeriesCollection xyDataset = new XYSeriesCollection(series);
				chart = ChartFactory.createXYAreaChart(this.iPrmAttribute.getName(), "Value", "Probability", xyDataset,
						PlotOrientation.VERTICAL, true, true, false);

			}

			XYPlot plot = (XYPlot) chart.getPlot();


			plot.setBackgroundPaint(Color.WHITE);

			// Pads the domain by one bin width on each side, so minimum 0, maximum 10 and 5 bins
			// give -2 to 12. It is skipped when the width is 0, since the range would collapse.
			if (this.optimalRange && group_width > 0) {
				NumberAxis rangeAxis = (NumberAxis) chart.getXYPlot().getDomainAxis();
				rangeAxis.setRange(this.minimum - group_width, this.maximum + group_width);
			}
			NumberAxis rangeAxis = (NumberAxis) chart.getXYPlot().getDomainAxis();
			// A mean below 1 makes the automatic domain range include zero.
			if (getMean() < 1)
				rangeAxis.setAutoRangeIncludesZero(true);

			if (!this.percentage) {
				// Bar mode only: all bars are solid blue with no shadow, and tooltips show the
				// bar's Y value. The area chart keeps its default renderer.
				plot.setRenderer(new XYBarRenderer() {
					@Override
					public Paint getItemPaint(int row, int col) {
						return Color.BLUE;
					}

					@Override
					public Paint getItemFillPaint(int row, int col) {
						return Color.BLUE;
					}

					@Override
					public boolean getBaseSeriesVisible() {
						return true;
					}
				});
				final XYBarRenderer bar = (XYBarRenderer) plot.getRenderer();
				bar.setShadowVisible(false);
				final XYItemRenderer r = plot.getRenderer();
				r.setToolTipGenerator(new XYToolTipGenerator() {
					@Override
					public String generateToolTip(XYDataset dataset, int i, int i1) {
						return "value" + " = " + dataset.getY(i, i1);
					}

				});

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		chart.setBorderVisible(false);
		return chart;
	}

	public boolean isOptimalRange() {
		return this.optimalRange;
	}

	public void setOptimalRange(boolean optimalRange) {
		this.optimalRange = optimalRange;
	}

	public boolean isPercentage() {
		return this.percentage;
	}

	public void setPercentage(boolean percentage) {
		this.percentage = percentage;
	}

}
