/*
 * Pool factory that makes a new empty ArrayList on each call.
 */
package app.pool;

import java.util.ArrayList;

public class ListFactory implements Pools.Factory {
	@Override
	public Object create() {
		return new ArrayList<>();
	}
}
