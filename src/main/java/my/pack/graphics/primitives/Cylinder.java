/*
 * Builds a possibly tapered tube as rings of vertices running from z = height down to z = 0, with
 * the radius interpolated from topRadius to baseRadius. Positions, normals and strip indices go
 * into native-order direct buffers that draw hands to GL10. Optional Disk caps are created at
 * construction and placed by draw: the base is flipped at z = 0 and the top is lifted to z =
 * height. Here stacks counts points around a ring and slices counts bands along the axis.
 */
package my.pack.graphics.primitives;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Cylinder {

	private FloatBuffer bodyVertexBuffer;
	private FloatBuffer bodyNormalBuffer;
	private ShortBuffer bodyTopologyBuffer;
	
	private Disk baseDisk = null;
	private Disk topDisk = null;
	
	private float height;
	
	public Cylinder(float baseRadius, float topRadius, float _height, int stacks, int slices, boolean baseCap, boolean topCap) {
		height = _height;
		float[] tmpNormal = new float[3];
		// There are slices + 1 rings of stacks vertices each, and ring i starts at vertex i *
		// stacks; with stacks 4 and slices 10, as Cube uses, that is 44 vertices and 132 floats.
		float[] geometry = new float[3 * (slices + 1) * stacks];
		float[] normal = new float[3 * (slices + 1) * stacks];
		float z = height;
		float dz = height / slices;
		float radius = topRadius;
		float dRadius = (baseRadius - topRadius) / slices;
		for (int i = 0; i <= slices; i++) {
			float phi = 0;
			float dphi = (float) (2.0f * Math.PI / stacks);
			for (int j = 0; j < stacks; j++) {
				geometry[(i * stacks + j) * 3 + 0] = (float) (radius * Math.cos(phi));
				geometry[(i * stacks + j) * 3 + 1] = (float) (radius * Math.sin(phi));
				geometry[(i * stacks + j) * 3 + 2] = z;
				// Taken from phi, not the position, so a cone's apex ring (radius 0) keeps a normal.
				tmpNormal[0] = (float) Math.cos(phi);
				tmpNormal[1] = (float) Math.sin(phi);
				// The z term tilts normals along the cone's slope, and the cos/sin part keeps the
				// vector length at least 1, so normalize never divides by zero.
				tmpNormal[2] = (baseRadius - topRadius) / height;
				normalize(tmpNormal);
				normal[(i * stacks + j) * 3 + 0] = tmpNormal[0];
				normal[(i * stacks + j) * 3 + 1] = tmpNormal[1];
				normal[(i * stacks + j) * 3 + 2] = tmpNormal[2];
				phi += dphi;
			}
			z -= dz;
			radius += dRadius;
		}
		
		// A strip requires 2 * stack + 2 vertices
		// we build a strip of quads for each slice
		short[] topology = new short[slices * (stacks * 2 + 2)];
		int nextIndex = 0;
		for (short i = 0; i < slices; i++) {
			for (short j = 0; j < stacks; j++) {
				// Indices are cast to short, so the vertex count must stay below 32768.
				topology[nextIndex] = (short) (i * stacks + j);
				nextIndex++;
				topology[nextIndex] = (short) (i * stacks + j + stacks);
				nextIndex++;
			}
			// Repeating ring i's first pair closes the band; the next band starts on that same
			// vertex, so the two joining triangles are degenerate and all bands chain into one
			// strip.
			topology[nextIndex] = (short) (i * stacks + 0);
			nextIndex++;
			topology[nextIndex] = (short) (i * stacks + 0 + stacks);
			nextIndex++;
		}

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
		
		if (topCap) {
			topDisk = new Disk(0f, topRadius, stacks);
		}
		if (baseCap) {
			baseDisk = new Disk(0f, baseRadius, stacks);
		}
	}
	
	private static void normalize(float[] vec) {
		float l = (float) Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1] + vec[2] * vec[2]);
		vec[0] /= l;
		vec[1] /= l;
		vec[2] /= l;			
	}

	public void draw(GL10 gl) {
		gl.glFrontFace(GL10.GL_CW);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, bodyVertexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, bodyNormalBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, bodyTopologyBuffer.limit(), GL10.GL_UNSIGNED_SHORT, bodyTopologyBuffer);
		// Rotating 180 degrees about x turns the base disk's +z normals to -z.
		if (baseDisk != null) {
			gl.glPushMatrix();
			gl.glRotatef(180.0f, 1.0f, 0.0f, 0.0f);
			baseDisk.draw(gl);
			gl.glPopMatrix();
		}
		if (topDisk != null) {
			gl.glPushMatrix();
			gl.glTranslatef(0.0f, 0.0f, height);
			topDisk.draw(gl);
			gl.glPopMatrix();
		}
	}

}
