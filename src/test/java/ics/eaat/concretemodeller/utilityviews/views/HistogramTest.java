/*
 * Checks Histogram and HistogramSWT. Charts are built from the example project's attributes, and
 * the statistics and bin counts are compared with values worked out by hand, for the same samples
 * with pOCL off and on.
 */
package ics.eaat.concretemodeller.utilityviews.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.PrmAttribute;

import java.io.IOException;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

public class HistogramTest {

	@Test
	public void chartsALoadedAttributeAsBarsOrAsProbabilities() throws IOException {
		Controller controller = Controller.getIntance(null);
		controller.loadProject("examples/project.txt");
		// These are the attributes of the first object in the example's first view, and the first
		// two feed the two charts.
		List<IPrmAttribute> attributes = controller.getCanvasViews().get(0).getObjects().get(0).getAttributes();

		// The first attribute is expected to chart as bars drawn over a HistogramDataset.
		JFreeChart bars = new Histogram(attributes.get(0)).getHistogramChart(20);
		assertTrue(bars.getXYPlot().getDataset() instanceof HistogramDataset);
		assertTrue(bars.getXYPlot().getRenderer() instanceof XYBarRenderer);

		// The second is expected to chart as one series of 10 points, one per bin, whose y values
		// sum to 1 like probabilities.
		JFreeChart area = new Histogram(attributes.get(1)).getHistogramChart(10);
		XYSeriesCollection probabilities = (XYSeriesCollection) area.getXYPlot().getDataset();
		double total = 0;
		for (int i = 0; i < probabilities.getItemCount(0); i++)
			total += probabilities.getYValue(0, i);
		assertEquals(10, probabilities.getItemCount(0));
		assertEquals(1, total, 1e-9);
	}

	@Test
	public void bothHistogramsGiveTheStatisticsWorkedOutByHand() {
		// samples 1, 2, 3, 6 about the mean 3: deviations squared sum to 14, cubed to 18, to the fourth to 98;
		// variance 14 / 3, skewness (18 / 4) / (14 / 4)^1.5 = 0.6872432, kurtosis (98 / 4) / (14 / 4)^2 - 3 = -1
		IPrmAttribute attribute = new PrmAttribute("a", 5, false, false, new double[] { 3, 0, 1, 2, 3, 6 });
		// The expected mean, variance, skewness and kurtosis are listed in that order, and both
		// classes must match them exactly.
		double[] expected = { 3, 4.666667, 0.687244, -1 };
		Histogram histogram = new Histogram(attribute);
		HistogramSWT histogramSWT = new HistogramSWT(attribute);
		assertArrayEquals(expected, new double[] { histogram.getMean(), histogram.getVariance(),
				histogram.getSkewness(), histogram.getKurtosis() }, 0);
		assertArrayEquals(expected, new double[] { histogramSWT.getMean(), histogramSWT.getVariance(),
				histogramSWT.getSkewness(), histogramSWT.getKurtosis() }, 0);

		// Five bins of width 1 from 1 to 6 take 1, 2, 3 and 6 as 1, 1, 1, 0, 1, with 6 falling in
		// the last bin.
		assertArrayEquals(new double[] { 1, 1, 1, 0, 1 }, histogram.getChartData(5), 0);

		// The same values are used with pOCL on. The mean of all six is 15 / 6 = 2.5.
		IPrmAttribute pOCL = new PrmAttribute("b", 5, true, false, new double[] { 3, 0, 1, 2, 3, 6 });
		assertEquals(2.5, new Histogram(pOCL).getMean(), 0);
		assertEquals(2.5, new HistogramSWT(pOCL).getMean(), 0);
	}
}
