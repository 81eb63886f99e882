/*
 * Stand-in for the device's OpenGL ES 1.0 renderer, for the example and the tests. It draws no
 * pixels: it accepts every GL10 call, keeps the model-view matrix and the arrays that the shapes
 * hand in, and records each glDrawElements with the positions and normals that its indices pick.
 */
package gl;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RecordingGL {

	/** One glDrawElements: positions by the current matrix, normals by its rotation. */
	public static class Draw {
		public final int mode;
		public final float[][] positions;
		public final float[][] normals;

		Draw(int _mode, int count) {
			mode = _mode;
			positions = new float[count][];
			normals = new float[count][];
		}

		/** Smallest and largest position along axis 0 (x), 1 (y) or 2 (z). */
		public float[] extent(int axis) {
			float[] e = { Float.MAX_VALUE, -Float.MAX_VALUE };
			for (float[] p : positions) {
				e[0] = Math.min(e[0], p[axis]);
				e[1] = Math.max(e[1], p[axis]);
			}
			return e;
		}
	}

	public final List<Draw> draws = new ArrayList<Draw>();

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				call(method.getName(), args);
				return method.getReturnType() == int.class ? 0 : null;
			});

	// Row-major model-view matrix.
	private float[] matrix = identity();
	private final Deque<float[]> stack = new ArrayDeque<float[]>();
	private FloatBuffer vertices;
	private FloatBuffer normals;

	private void call(String name, Object[] args) {
		switch (name) {
		case "glPushMatrix":
			stack.push(matrix.clone());
			break;
		case "glPopMatrix":
			matrix = stack.pop();
			break;
		case "glTranslatef":
			float[] t = identity();
			t[3] = (Float) args[0];
			t[7] = (Float) args[1];
			t[11] = (Float) args[2];
			multiply(t);
			break;
		case "glRotatef":
			multiply(rotation((Float) args[0], (Float) args[1], (Float) args[2], (Float) args[3]));
			break;
		case "glVertexPointer":
			vertices = (FloatBuffer) args[3];
			break;
		case "glNormalPointer":
			normals = (FloatBuffer) args[2];
			break;
		case "glDrawElements":
			ShortBuffer indices = (ShortBuffer) args[3];
			Draw d = new Draw((Integer) args[0], (Integer) args[1]);
			for (int k = 0; k < d.positions.length; k++) {
				int index = indices.get(indices.position() + k) & 0xFFFF;
				d.positions[k] = transform(vertices, index, 1f);
				d.normals[k] = transform(normals, index, 0f);
			}
			draws.add(d);
			break;
		default:
			// No other call changes what the shapes draw.
		}
	}

	// w = 1 moves a position with the matrix; w = 0 turns a normal by its rotation alone.
	private float[] transform(FloatBuffer b, int index, float w) {
		float[] out = new float[3];
		for (int r = 0; r < 3; r++) {
			out[r] = matrix[r * 4 + 3] * w;
			for (int c = 0; c < 3; c++) {
				out[r] += matrix[r * 4 + c] * b.get(b.position() + index * 3 + c);
			}
		}
		return out;
	}

	// GL multiplies each new transform on the right.
	private void multiply(float[] m) {
		float[] product = new float[16];
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				for (int k = 0; k < 4; k++) {
					product[r * 4 + c] += matrix[r * 4 + k] * m[k * 4 + c];
				}
			}
		}
		matrix = product;
	}

	private static float[] identity() {
		return new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	}

	private static float[] rotation(float degrees, float x, float y, float z) {
		float l = (float) Math.sqrt(x * x + y * y + z * z);
		x /= l;
		y /= l;
		z /= l;
		float c = (float) Math.cos(Math.toRadians(degrees));
		float s = (float) Math.sin(Math.toRadians(degrees));
		float v = 1 - c;
		return new float[] {
				x * x * v + c, x * y * v - z * s, x * z * v + y * s, 0,
				y * x * v + z * s, y * y * v + c, y * z * v - x * s, 0,
				z * x * v - y * s, z * y * v + x * s, z * z * v + c, 0,
				0, 0, 0, 1 };
	}
}
