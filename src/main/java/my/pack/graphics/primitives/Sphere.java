/*
 * Builds a sphere of the given radius as rings of latitude from the +z pole (theta 0) to the -z
 * pole (theta near pi), each ring holding stacks points around the axis. Positions, unit normals
 * and triangle-strip indices are stored in native-order direct buffers. draw binds them for GL10
 * and picks strip or triangle mode by the stripped flag, which must match how the indices were
 * built.
 */
package my.pack.graphics.primitives;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Sphere {

	private FloatBuffer vertexBuffer;
	private FloatBuffer normalBuffer;
	private ShortBuffer topologyBuffer;
	
	/**
	 * Chooses both the index layout built in the constructor and the primitive type used in draw.
	 */
	boolean stripped = true;
	
	public Sphere(float radius, int slices, int stacks) {

		float[] tmpNormal = new float[3];
		// There are slices + 1 rings of stacks points; the first and last rings each collapse onto
		// a pole, repeating the same point stacks times.
		float[] geometry = new float[3 * (slices + 1) * stacks];
		float[] normal = new float[3 * (slices + 1) * stacks];
		
		float theta = 0;
		// With slices 2, theta takes 0, pi/2 and pi, giving the north pole, the equator and the
		// south pole.
		float dtheta = (float) (Math.PI / slices);
		for (int i = 0; i <= slices; i++) {
			float phi = 0;
			float dphi = (float) (2.0f * Math.PI / stacks);
			for (int j = 0; j < stacks; j++) {
				geometry[(i * stacks + j) * 3 + 0] = (float) (radius * Math.sin(theta) * Math.cos(phi));
				geometry[(i * stacks + j) * 3 + 1] = (float) (radius * Math.sin(theta) * Math.sin(phi));
				geometry[(i * stacks + j) * 3 + 2] = (float) (radius * Math.cos(theta));
				tmpNormal[0] = geometry[(i * stacks + j) * 3 + 0];
				tmpNormal[1] = geometry[(i * stacks + j) * 3 + 1];
				tmpNormal[2] = geometry[(i * stacks + j) * 3 + 2];
				// For a sphere centred on the origin, the normal is the position divided by the
				// radius, which must be nonzero.
				normalize(tmpNormal);
				normal[(i * stacks + j) * 3 + 0] = tmpNormal[0];
				normal[(i * stacks + j) * 3 + 1] = tmpNormal[1];
				normal[(i * stacks + j) * 3 + 2] = tmpNormal[2];
				phi += dphi;
			}
			theta += dtheta;
		}
		
		short[] topology = null;
		
		if (stripped) {						
			// A strip requires 2 * stack + 2 vertices
			// we build a strip of quads for each slice
			topology = new short[slices * (stacks * 2 + 2)];
			int nextIndex = 0;
			for (short i = 0; i < slices; i++) {
				for (short j = 0; j < stacks; j++) {
					topology[nextIndex] = (short) (i * stacks + j);
					nextIndex++;
					topology[nextIndex] = (short) (i * stacks + j + stacks);
					nextIndex++;
				}
				// As in Cylinder, repeating the band's first pair closes it, and the next band's
				// first vertex equals this last one, so the joining triangles are degenerate.
				topology[nextIndex] = (short) (i * stacks + 0);
				nextIndex++;
				topology[nextIndex] = (short) (i * stacks + 0 + stacks);
				nextIndex++;
			} 

		}
						
		ByteBuffer vertexBB = ByteBuffer.allocateDirect(geometry.length * 4);
		vertexBB.order(ByteOrder.nativeOrder());
		vertexBuffer = vertexBB.asFloatBuffer();
		vertexBuffer.put(geometry);
		vertexBuffer.position(0);

		ByteBuffer normalBB = ByteBuffer.allocateDirect(normal.length * 4);
		normalBB.order(ByteOrder.nativeOrder());
		normalBuffer = normalBB.asFloatBuffer();
		normalBuffer.put(normal);
		normalBuffer.position(0);

		ByteBuffer topologyBB = ByteBuffer.allocateDirect(topology.length * 2);
		topologyBB.order(ByteOrder.nativeOrder());
		topologyBuffer = topologyBB.asShortBuffer();
		topologyBuffer.put(topology);
		topologyBuffer.position(0);
	}
	
	private static void normalize(float[] vec) {
		float l = (float) Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1] + vec[2] * vec[2]);
		vec[0] /= l;
		vec[1] /= l;
		vec[2] /= l;			
	}

	public void draw(GL10 gl) {
		gl.glFrontFace(GL10.GL_CW);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
		if (stripped) {
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, topologyBuffer.limit(),
					GL10.GL_UNSIGNED_SHORT, topologyBuffer);
		} else {
			gl.glDrawElements(GL10.GL_TRIANGLES, topologyBuffer.limit(),
					GL10.GL_UNSIGNED_SHORT, topologyBuffer);
		}
	}
}
