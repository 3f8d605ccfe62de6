package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

/**
 * Creates object pools that mark pooled objects as released when they are returned and as
 * acquired when they are handed out again.
 */
public final class Pools {

  /** Provides cleanup for objects before being placed in a pool. */
  public interface Resetter<T> {
    void reset(T instance);
  }

  /** Interface for factories that can create objects of a specific class. */
  public interface Factory<T> {
    T create();
  }

  /** Objects whose release state is tracked while they are pooled. */
  public interface Trackable {
    /** Returns the {@link Releasable} that records whether this object has been released. */
    Releasable getReleasable();
  }

  public static final Resetter<Object> NO_OP_RESETTER =
    new Resetter<Object>() {
      @Override
      public void reset(Object instance) {}
    };

  /** Wraps a pool, creating missing objects and tracking their release state. */
  public static final class TrackingPool<T> implements Pool<T> {
    public final Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public TrackingPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The wrapped pool returns null when it has nothing stored. In that case a new instance
      // comes from the factory, so callers always get an object back.
      T instance = pool.acquire();
      if (instance == null) {
        instance = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + instance.getClass());
        }
      }
      // Clears the released flag on every hand-out, for pooled and new objects alike, so release()
      // on an acquired object does not throw. getReleasable() must return a TrackedReleasable, or
      // the cast throws ClassCastException.
      if (instance instanceof Trackable) {
        ((Releasable.TrackedReleasable) ((Trackable) instance).getReleasable()).released = false;
      }
      return instance;
    }

    /** Marks the instance as released, resets it and hands it back to the wrapped pool. */
    @Override
    public boolean release(T instance) {
      // The flag is set before reset and before pooling. The wrapped pool's answer is returned, so
      // false means it did not keep the object.
      if (instance instanceof Trackable) {
        ((Releasable.TrackedReleasable) ((Trackable) instance).getReleasable()).released = true;
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  /**
   * Returns a pool of the given maxSize for objects that implement {@link Trackable}. Objects are
   * not reset before being pooled.
   */
  public static <T extends Trackable> Pool<T> createPool(int maxSize, Factory<T> factory) {
    // The cast is unchecked but harmless, because NO_OP_RESETTER ignores its argument.
    return new TrackingPool<>(
        new SynchronizedPool<>(maxSize),
        factory,
        (Resetter<T>) (Resetter<?>) NO_OP_RESETTER);
  }
}
