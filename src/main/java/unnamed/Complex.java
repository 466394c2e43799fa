package unnamed;

/**
 * A complex number for the FFTs of the music and microphone screens.
 */
public class Complex {
    public double real;
    public double imag;

    public Complex() {
    }

    public Complex(double real) {
        this.real = real;
    }

    public Complex(double real, double imag) {
        this.real = real;
        this.imag = imag;
    }

    /**
     * Each operation returns a new object and leaves both operands unchanged.
     */
    public Complex add(Complex other) {
        return new Complex(real + other.real, imag + other.imag);
    }

    public Complex subtract(Complex other) {
        return new Complex(real - other.real, imag - other.imag);
    }

    /**
     * (a+bi)(c+di) = (ac−bd) + (ad+bc)i. For example, (1+2i)(3+4i) = −5+10i.
     */
    public Complex multiply(Complex other) {
        return new Complex(real * other.real - imag * other.imag, real * other.imag + imag * other.real);
    }

    /**
     * The absolute value, truncated to an int.
     */
    public int magnitude() {
        // For example, 3+4i gives 5 and 1+1i gives 1.
        return (int) Math.hypot(real, imag);
    }
}
