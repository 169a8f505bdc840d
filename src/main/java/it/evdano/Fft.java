package it.evdano;

/**
 * Concrete class that implements a recursive radix 2 FFT.
 *
 */
public final class Fft {

	/**
	 * Performs the Fast Fourier Transform computation taking as input the
	 * signal represented by the <code>x</code> array.
	 * 
	 * @param x the input <code>Complex</code> array (the input signal).
	 * @return a <code>Complex</code> array (the Fast Fourier Transform).
	 */
	public static Complex[] transform (Complex[] x) {
		// The length must be a power of two. Any odd length above 1, e.g. 6 → 3, throws at some
		// depth.
		int n = x.length;

		// base case
		if (n == 1) 
			return new Complex[] {x[0]};

		// radix 2 Cooley-Tukey FFT
		if (n % 2 != 0) { 
			throw new RuntimeException("N is not a power of 2");
		}

		// fft of even terms
		Complex[] q = new Complex[n / 2];
		// q is reused for the odd terms once q0 is computed; this works because each call returns
		// a new array.
		for (int k = 0; k < n / 2; k++) {
			q[k] = x[2 * k];
		}
		Complex[] q0 = transform (q);

		// fft of odd terms
		for (int k = 0; k < n / 2; k++) {
			q[k] = x[2 * k + 1];
		}
		Complex[] q1 = transform (q);

		// combine
		Complex[] y = new Complex[n];
		for (int k = 0; k < n / 2; k++) {
			// Twiddle angle: for n=4, k=1 it is -π/2, giving wk = (0, -1).
			double kth = -2 * k * Math.PI / n;
			Complex wk = new Complex (Math.cos (kth), Math.sin (kth));
			// Butterfly: the same product fills both halves, with a plus sign in the first and a
			// minus sign in the second.
			y[k] = q0[k].add (wk.multiply (q1[k]));
			y[k + n / 2] = q0[k].subtract (wk.multiply (q1[k]));
		}
		return y;
	}


}
