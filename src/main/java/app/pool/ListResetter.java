/*
 * Pool resetter that clears a List so it goes back empty.
 */
package app.pool;

import java.util.List;

public class ListResetter implements Pools.Resetter {
	@Override
	public void reset(Object instance) {
		((List) instance).clear();
	}
}
