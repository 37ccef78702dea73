/*
 * Computes sample statistics from two private helpers, the mean and the moment, where each moment
 * is the average of (sample - mean) raised to the order.
 */
package ics.eaat.abstractmodeller.utilities;

/**
 * Statistics of samples: the sample variance (divided by n - 1), the skewness about a given mean
 * (third central moment over the second to the power 1.5, both divided by n) and the excess kurtosis
 * (fourth central moment over the second squared, minus 3).
 */
public class Equation {

	public static double getVariance(double[] samples) {
		// Scales the n-divided second moment by n / (n - 1). For samples 2 and 4, the mean is 3,
		// the moment is 1 and the variance is 1 * 2 / 1 = 2. A single sample gives 0 * 1 / 0,
		// which is NaN.
		return moment(mean(samples), samples, 2) * samples.length / (samples.length - 1);
	}

	public static double getSkewness(double mean, double[] samples) {
		// The caller supplies the mean, and it is not recomputed, so the moments are taken about
		// that value.
		return moment(mean, samples, 3) / Math.pow(moment(mean, samples, 2), 1.5);
	}

	public static double getKurtosis(double[] samples) {
		double mean = mean(samples);
		double m2 = moment(mean, samples, 2);
		return moment(mean, samples, 4) / (m2 * m2) - 3;
	}

	private static double mean(double[] samples) {
		double sum = 0;
		for (double sample : samples)
			sum += sample;
		// An empty array gives 0 / 0, which is NaN, and that NaN carries into every statistic.
		return sum / samples.length;
	}

	private static double moment(double mean, double[] samples, int order) {
		double sum = 0;
		for (double sample : samples)
			sum += Math.pow(sample - mean, order);
		return sum / samples.length;
	}
}
