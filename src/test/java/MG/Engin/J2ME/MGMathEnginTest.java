package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The engine's arctangents. */
public class MGMathEnginTest {

	@Test
	public void arctangentsGiveTheAngleOnEitherSide() {
		assertEquals(Math.atan(0.5), MGMathEngin.m_atan(0.5f), 0.001);
		assertEquals(Math.atan(-0.25), MGMathEngin.m_atan(-0.25f), 0.001);
		// y comes first: (1, 0) points straight up, which is pi / 2.
		assertEquals(Math.PI / 2, MGMathEngin.arcTan2(1, 0), 1e-9);
		assertEquals(-Math.PI / 2, MGMathEngin.arcTan2(-1, 0), 1e-9);
	}
}
