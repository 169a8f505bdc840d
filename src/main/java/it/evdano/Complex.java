/*
 * Each operation builds a new Complex from both operands' parts and changes neither; only the real
 * part can be read back.
 */
package it.evdano;

// Immutable complex number used by the FFT implementation.
final class Complex {
    private final double re;
    private final double im;
    
    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }
    
    public final Complex add(Complex b) {
        Complex a = this;
        return new Complex(a.re + b.re, a.im + b.im);
    }
    
    public final Complex subtract(Complex b) {
        Complex a = this;
        return new Complex(a.re - b.re, a.im - b.im);
    }

    public final Complex multiply(Complex b) {
        Complex a = this;
        // (a+bi)(c+di) = (ac-bd) + (ad+bc)i; for example (1+2i)(3+4i) = -5+10i.
        return new Complex(a.re * b.re - a.im * b.im, a.re * b.im + a.im * b.re);
    }

    public final double getRe() {
        return re;
    }
}
