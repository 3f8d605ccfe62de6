package app.pool;

/**
 * Records whether a pooled object has been released.
 */
public abstract class Releasable {
	/**
	 * The private constructor leaves the nested TrackedReleasable as the only possible subclass.
	 */
	private Releasable() {
	}

	/** Throws {@link IllegalStateException} if the object has already been released. */
	public abstract void release();

	public static class TrackedReleasable extends Releasable {
		/** Flag for whether the underlying object has been released. */
		public volatile boolean released;

		@Override
		public void release() {
			// Only checks the flag and never sets it. The tracking pool sets and clears it.
			if (released) {
				throw new IllegalStateException("Already released");
			}
		}
	}
}
