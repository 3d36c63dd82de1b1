//
// DviStack - contains Dvi stack maintenance functionality.
//
class DviStack
{
	private int[] hStack;
	private int[] vStack;
	private int[] wStack;
	private int[] xStack;
	private int[] yStack;
	private int[] zStack;

	/**
	 * Index of the top saved frame, where -1 means empty, so the stack holds at most 100 frames at
	 * indices 0 to 99.
	 */
	private int sp;

	private int m_h;
	private int m_v;
	private int m_w;
	private int m_x;
	private int m_y;
	private int m_z;

	/**
	 * Factor used by gethh, getvv, applyScale and addHoriz; it is 1.0 until setScale replaces it,
	 * and reset leaves it unchanged.
	 */
	private double m_Scale;

	public DviStack() {
		hStack = new int[100];
		vStack = new int[100];
		wStack = new int[100];
		xStack = new int[100];
		yStack = new int[100];
		zStack = new int[100];
		m_Scale = 1.0;
		reset();
	}

	public void reset() {
		sp = -1;
		for (int i = 0; i < 100; i++) {
			hStack[i] = 0;
			vStack[i] = 0;
			wStack[i] = 0;
			xStack[i] = 0;
			yStack[i] = 0;
			zStack[i] = 0;
		}
		m_h = m_v = m_w = m_x = m_y = m_z = 0;
	}

	/**
	 * Copies the current six values into a new top frame; the 101st push with no pop in between
	 * throws StackOverflowError.
	 */
	public void push()
				throws StackOverflowError
	{
		if (sp < 99) {
			++sp;
			hStack[sp] = m_h;
			vStack[sp] = m_v;
			wStack[sp] = m_w;
			xStack[sp] = m_x;
			yStack[sp] = m_y;
			zStack[sp] = m_z;
		} else {
			throw new StackOverflowError("DviStack overflow");
		}
	}

	/**
	 * Restores all six values from the top frame and then drops it; popping an empty stack throws
	 * the same error type.
	 */
	public void pop()
				throws StackOverflowError
	{
		if (sp >= 0) {
			m_h = hStack[sp];
			m_v = vStack[sp];
			m_w = wStack[sp];
			m_x = xStack[sp];
			m_y = yStack[sp];
			m_z = zStack[sp];
			--sp;
		} else {
			throw new StackOverflowError("DviStack underflow");
		}
	}

	// getters
	public int geth() { return m_h; }
	public int getv() { return m_v; }
	public int getw() { return m_w; }
	public int getx() { return m_x; }
	public int gety() { return m_y; }
	public int getz() { return m_z; }
	/**
	 * Scales h and adds 720; for example, with scale 1.0 and h = 100 it returns 820.0.
	 */
	public float gethh() { return (float) (720 + m_Scale * m_h); }
	public float getvv() { return (float) (720 + m_Scale * m_v); }

	// setters
	public void setScale(double s) {
		// Stores s times a fixed factor, not s itself, so setScale(1.0) leaves m_Scale at about
		// 0.000283.
		m_Scale = s * 0.0002834645669;
	}
	public double applyScale(double d) { return (d * m_Scale); }
	/**
	 * Reverses applyScale by dividing by the scale and rounding to the nearest unit; for example,
	 * with scale 0.5 and f = 3 it adds 6 to h.
	 */
	public void addHoriz(float f) { m_h += Math.round(f/m_Scale); }
	public void addh(int i) { m_h = m_h + i; }
	public void addv(int i) { m_v = m_v + i; }
	public void setw(int i) { m_w = i; }
	public void setx(int i) { m_x = i; }
	public void sety(int i) { m_y = i; }
	public void setz(int i) { m_z = i; }
}
