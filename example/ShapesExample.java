/*
 * Runs each shape's draw against the recording GL10 as a device frame would, and after each shape
 * prints one line per recorded glDrawElements: the shape's label, the mode, the index count and
 * the x, y and z ranges of the positions after the current matrix.
 */
import gl.RecordingGL;
import javax.microedition.khronos.opengles.GL10;
import my.pack.graphics.primitives.Cube;
import my.pack.graphics.primitives.Cylinder;
import my.pack.graphics.primitives.Disk;
import my.pack.graphics.primitives.Sphere;

/**
 * Does a renderer's part, as onDrawFrame would, with the GL stand-in in place of the device, and
 * prints each draw that the shapes make.
 */
public class ShapesExample {

	public static void main(String[] args) {
		RecordingGL recorder = new RecordingGL();
		GL10 gl = recorder.gl;
		// The recorder ignores these calls; they match the array setup a device renderer needs
		// before the shapes draw.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		new Cube(2f).draw(gl);
		print("cube", recorder);
		new Cylinder(1f, 0.5f, 2f, 8, 4, true, true).draw(gl);
		print("cone", recorder);
		new Disk(0.5f, 1f, 16).draw(gl);
		print("ring", recorder);
		new Sphere(1f, 8, 16).draw(gl);
		print("sphere", recorder);
	}

	private static void print(String shape, RecordingGL recorder) {
		for (RecordingGL.Draw d : recorder.draws) {
			float[] x = d.extent(0), y = d.extent(1), z = d.extent(2);
			System.out.printf("%-6s %s %3d indices  x %5.2f..%5.2f  y %5.2f..%5.2f  z %5.2f..%5.2f%n", shape,
					d.mode == GL10.GL_TRIANGLE_STRIP ? "GL_TRIANGLE_STRIP" : "mode " + d.mode,
					d.positions.length, x[0], x[1], y[0], y[1], z[0], z[1]);
		}
		// Clearing here keeps each label on its own shape's draws; without it, later shapes would
		// reprint earlier draws.
		recorder.draws.clear();
	}
}
