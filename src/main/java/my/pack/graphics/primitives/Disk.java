/*
 * Builds a flat annulus in the z = 0 plane from an inner ring and an outer ring of stacks points
 * each, with every normal +z, and packs positions, normals and the indices of one strip into
 * direct buffers that draw hands to GL10. With innerRadius 0 the inner ring collapses to the
 * centre and the strip fills a whole disk, which is how Cylinder uses it for caps.
 */
package my.pack.graphics.primitives;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Disk {

	private FloatBuffer bodyVertexBuffer;
	private FloatBuffer bodyNormalBuffer;
	private ShortBuffer bodyTopologyBuffer;
	
	public Disk(float innerRadius, float outerRadius, int stacks) {
		// Vertices 0 to stacks - 1 form the inner ring and stacks to 2 * stacks - 1 form the outer
		// ring, with matching angles.
		float[] geometry = new float[3 * 2 * stacks];
		float[] normal = new float[3 * 2 * stacks];
		float phi = 0;
		float dphi = (float) (2.0f * Math.PI / stacks);
		for (int j = 0; j < stacks; j++) {
			double co = Math.cos(phi);
			double si = Math.sin(phi);
			geometry[j * 3 + 0] = (float) (innerRadius * co);
			geometry[j * 3 + 1] = (float) (innerRadius * si);
			geometry[j * 3 + 2] = 0f;
			geometry[(stacks + j) * 3 + 0] = (float) (outerRadius * co);
			geometry[(stacks + j) * 3 + 1] = (float) (outerRadius * si);
			geometry[(stacks + j) * 3 + 2] = 0f;
			normal[j * 3 + 0] = 0f;
			normal[j * 3 + 1] = 0f;
			normal[j * 3 + 2] = 1f;
			normal[(stacks + j) * 3 + 0] = 0f;
			normal[(stacks + j) * 3 + 1] = 0f;
			normal[(stacks + j) * 3 + 2] = 1f;
			phi += dphi;
		}
		
		// A strip requires 2 * stack + 2 vertices
		// we build a single strip between the inner and outer ring
		short[] topology = new short[stacks * 2 + 2];
		int nextIndex = 0;
			for (short j = 0; j < stacks; j++) {
				topology[nextIndex] = (short) j;
				nextIndex++;
				topology[nextIndex] = (short) (j + stacks);
				nextIndex++;
			}
			// Repeating the first inner/outer pair closes the ring; for stacks 4 the strip is
			// 0,4,1,5,2,6,3,7,0,4, which is ten indices.
			topology[nextIndex] = 0;
			nextIndex++;
			topology[nextIndex] = (short) stacks;
			nextIndex++;

		ByteBuffer bodyVertexBB = ByteBuffer.allocateDirect(geometry.length * 4);
		bodyVertexBB.order(ByteOrder.nativeOrder());
		bodyVertexBuffer = bodyVertexBB.asFloatBuffer();
		bodyVertexBuffer.put(geometry);
		bodyVertexBuffer.position(0);

		ByteBuffer bodyNormalBB = ByteBuffer.allocateDirect(normal.length * 4);
		bodyNormalBB.order(ByteOrder.nativeOrder());
		bodyNormalBuffer = bodyNormalBB.asFloatBuffer();
		bodyNormalBuffer.put(normal);
		bodyNormalBuffer.position(0);

		ByteBuffer bodyTopologyBB = ByteBuffer.allocateDirect(topology.length * 2);
		bodyTopologyBB.order(ByteOrder.nativeOrder());
		bodyTopologyBuffer = bodyTopologyBB.asShortBuffer();
		bodyTopologyBuffer.put(topology);
		bodyTopologyBuffer.position(0);
	}

	public void draw(GL10 gl) {
		// Only sets the pointers and draws; the index count comes from the buffer's limit, 2 *
		// stacks + 2.
		gl.glFrontFace(GL10.GL_CW);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, bodyVertexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, bodyNormalBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, bodyTopologyBuffer.limit(), GL10.GL_UNSIGNED_SHORT, bodyTopologyBuffer);
	}

}
