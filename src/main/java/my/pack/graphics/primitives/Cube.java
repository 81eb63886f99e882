/*
 * Builds a cube as a closed four-sided Cylinder, then rotates and shifts it so the cube sits
 * centred on the origin.
 */
package my.pack.graphics.primitives;

import javax.microedition.khronos.opengles.GL10;

public class Cube {

	private Cylinder cylinder = null;
	private float size;

	public Cube(float _size) {
		size = _size;
		// half diagonal of the square cross-section
		float r = (float)Math.sqrt(2f * size / 2f * size / 2f);
		cylinder = new Cylinder(r, r, size, 4, 10, true, true);
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		// The cylinder's corners lie on the axes, so a 45 degree turn makes the sides
		// axis-aligned.
		gl.glRotatef(45.0f, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(0, 0, -size / 2);
		cylinder.draw(gl);
		gl.glPopMatrix(); 		
	}

}
