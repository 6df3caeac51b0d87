/*
 * Holds one track record read from a stream, plus its scene objects. The objects are appended in
 * read order by load, or inserted ordered by weight through insertSorted.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/** Track data read from a stream: kind, length, angle, closing steps and a list of scene objects. */
public final class TrackData {
	public static int STRAIGHT = 0;
	public static int CURVE = 1;
	public static int CLOSING = 2;

	private Vector entries = new Vector();
	public int kind;
	public float length;
	public float angle;
	public int steps;

	public final int getCount() {
		return this.entries.size();
	}

	public final SceneObject getEntry(int index) {
		return (SceneObject)this.entries.elementAt(index);
	}

	public final void insertSorted(SceneObject object) {
		int count = this.entries.size();

		for(int i = 0; i < count; ++i) {
			SceneObject entry;
			// Inserts before the first strictly heavier entry, so equal weights keep arrival
			// order; for example, weights 1,3,3,5 plus a 3 puts it at index 3. The order holds
			// only if the list was already sorted.
			if((entry = this.getEntry(i)).weight > object.weight) {
				this.entries.insertElementAt(object, i);
				return;
			}
		}

		this.entries.addElement(object);
	}

	public final void load(DataInputStream stream) throws IOException {
		// Reads five signed bytes in order: kind, length in tens (so -1280..1270), angle, steps
		// and object count; then each object reads its own data.
		this.kind = stream.readByte();
		this.length = 10.0F * (float)stream.readByte();
		this.angle = (float)stream.readByte();
		// Track indices 8 to 14 flip the angle's sign.
		if(Application_kart.renderer.trackIndex >= 8 && Application_kart.renderer.trackIndex <= 14) {
			this.angle = -this.angle;
		}

		this.steps = stream.readByte();
		byte objectCount;
		// A zero or negative count reads no objects; any objects read are appended unsorted after
		// those already held.
		if((objectCount = stream.readByte()) > 0) {
			for(int i = 0; i < objectCount; ++i) {
				SceneObject object;
				(object = new SceneObject()).load(stream);
				this.entries.addElement(object);
			}

		}
	}
}
