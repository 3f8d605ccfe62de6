package app.remote.connect;

/**
 * Player controls of a connection; callers cast it to PlayerApi.
 */
public interface PlayerApiContract {
}
