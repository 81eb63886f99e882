/*
 * Checks each shape by what reaches GL rather than by its fields: every test draws into the
 * recorder, then inspects the recorded draws in order, their mode, index count, position extents,
 * radius from the z axis and normals. The order of draws within one shape matters, since tests
 * pick the body, base and top by index.
 */
package my.pack.graphics.primitives;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gl.RecordingGL;
import gl.RecordingGL.Draw;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;

/** Draws the shapes into the GL stand-in as a caller does and checks what reaches GL. */
public class ShapesTest {

	/**
	 * Tolerance for float rounding from the trigonometry and the matrix products.
	 */
	private static final float EPS = 1e-4f;
	private static final float[] UP = { 0, 0, 1 };
	private static final float[] DOWN = { 0, 0, -1 };

	/**
	 * JUnit builds a fresh instance per test, so each test starts with an empty draw list.
	 */
	private final RecordingGL recorder = new RecordingGL();

	@Test
	public void cubeIsAxisAlignedWithEdgeSizeAroundTheOrigin() {
		new Cube(2f).draw(recorder.gl);
		// The cube records three draws: first the sides, where every corner sits at |x| = |y| = 1
		// and z spans -1..1, then the face at z = -1, then the face at z = 1.
		assertEquals(3, recorder.draws.size());
		for (float[] p : recorder.draws.get(0).positions) {
			assertEquals(1f, Math.abs(p[0]), EPS);
			assertEquals(1f, Math.abs(p[1]), EPS);
		}
		assertExtent(recorder.draws.get(0), 2, -1f, 1f);
		assertExtent(recorder.draws.get(1), 2, -1f, -1f);
		assertExtent(recorder.draws.get(2), 2, 1f, 1f);
	}

	@Test
	public void cylinderRunsFromBaseToTopWithACapOfEachRadius() {
		new Cylinder(1f, 0.5f, 2f, 8, 4, true, true).draw(recorder.gl);
		assertEquals(3, recorder.draws.size());
		Draw body = recorder.draws.get(0);
		assertEquals(GL10.GL_TRIANGLE_STRIP, body.mode);
		// For 8 slices and 4 stacks the body strip must carry exactly 72 indices.
		assertEquals(72, body.positions.length);
		assertExtent(body, 2, 0f, 2f);
		// The radius narrows evenly from 1 at the base to 0.5 at the top.
		for (float[] p : body.positions) {
			// The radius falls by (1 - 0.5) / 2 = 0.25 per unit of height, so a point at z = 1
			// must lie 0.75 from the axis.
			assertEquals(1f - p[2] / 4, (float) Math.hypot(p[0], p[1]), EPS);
		}
		assertExtent(recorder.draws.get(1), 2, 0f, 0f);
		// Each cap is a filled disk: radii run from 0 at the centre to the radius of its own end.
		assertRadii(recorder.draws.get(1), 0f, 1f);
		assertExtent(recorder.draws.get(2), 2, 2f, 2f);
		assertRadii(recorder.draws.get(2), 0f, 0.5f);
	}

	@Test
	public void cylinderDrawsEachCapOnlyWhenAskedFacingOutward() {
		// With no caps only the body draws; each later case clears first so the single cap is draw
		// 1, facing down at the base and up at the top.
		new Cylinder(1f, 1f, 3f, 6, 2, false, false).draw(recorder.gl);
		assertEquals(1, recorder.draws.size());
		recorder.draws.clear();
		new Cylinder(1f, 1f, 3f, 6, 2, true, false).draw(recorder.gl);
		assertEquals(2, recorder.draws.size());
		assertNormals(recorder.draws.get(1), DOWN);
		recorder.draws.clear();
		new Cylinder(1f, 1f, 3f, 6, 2, false, true).draw(recorder.gl);
		assertEquals(2, recorder.draws.size());
		assertNormals(recorder.draws.get(1), UP);
	}

	@Test
	public void coneSideNormalsTiltTowardItsNarrowEnd() {
		new Cylinder(1f, 0f, 1f, 8, 2, false, false).draw(recorder.gl);
		new Cylinder(0f, 1f, 1f, 8, 2, false, false).draw(recorder.gl);
		new Cylinder(1f, 1f, 1f, 8, 2, false, false).draw(recorder.gl);
		// A slope of 1 tilts the normal by 45 degrees, the apex ring included.
		float[] tilts = { (float) Math.sqrt(0.5), (float) -Math.sqrt(0.5), 0f };
		for (int i = 0; i < 3; i++) {
			for (float[] n : recorder.draws.get(i).normals) {
				assertEquals(tilts[i], n[2], EPS);
			}
		}
	}

	@Test
	public void diskLiesAtZeroFacingUp() {
		new Disk(0.5f, 1f, 16).draw(recorder.gl);
		assertEquals(1, recorder.draws.size());
		Draw disk = recorder.draws.get(0);
		assertEquals(GL10.GL_TRIANGLE_STRIP, disk.mode);
		assertExtent(disk, 2, 0f, 0f);
		assertNormals(disk, UP);
	}

	@Test
	public void ringKeepsItsInnerRadiusWhileZeroFillsTheDisk() {
		new Disk(0.5f, 1f, 16).draw(recorder.gl);
		new Disk(0f, 1f, 16).draw(recorder.gl);
		assertRadii(recorder.draws.get(0), 0.5f, 1f);
		assertRadii(recorder.draws.get(1), 0f, 1f);
	}

	@Test
	public void sphereIsCentredOnTheOrigin() {
		new Sphere(2f, 8, 16).draw(recorder.gl);
		assertEquals(1, recorder.draws.size());
		for (int axis = 0; axis < 3; axis++) {
			assertExtent(recorder.draws.get(0), axis, -2f, 2f);
		}
	}

	@Test
	public void sphereNormalsArePositionsOverRadiusPolesIncluded() {
		new Sphere(2f, 8, 16).draw(recorder.gl);
		Draw sphere = recorder.draws.get(0);
		for (int k = 0; k < sphere.positions.length; k++) {
			float[] p = sphere.positions[k];
			// A unit normal on a sphere of radius 2 is its position halved, so (0, 0, 2) must give
			// (0, 0, 1).
			assertArrayEquals(new float[] { p[0] / 2, p[1] / 2, p[2] / 2 }, sphere.normals[k], EPS);
		}
		// These two checks also require the strip to start at the top pole and end at the bottom
		// one.
		assertArrayEquals(UP, sphere.normals[0], EPS);
		assertArrayEquals(DOWN, sphere.normals[sphere.normals.length - 1], EPS);
	}

	private static void assertExtent(Draw draw, int axis, float min, float max) {
		assertArrayEquals(new float[] { min, max }, draw.extent(axis), EPS);
	}

	private static void assertNormals(Draw draw, float[] normal) {
		for (float[] n : draw.normals) {
			assertArrayEquals(normal, n, EPS);
		}
	}

	private static void assertRadii(Draw draw, float min, float max) {
		// The maximum starts at 0 because a radius is never negative; an empty draw would leave
		// Float.MAX_VALUE as the minimum and fail.
		float[] range = { Float.MAX_VALUE, 0f };
		for (float[] p : draw.positions) {
			float r = (float) Math.hypot(p[0], p[1]);
			range[0] = Math.min(range[0], r);
			range[1] = Math.max(range[1], r);
		}
		assertArrayEquals(new float[] { min, max }, range, EPS);
	}
}
