package app.remote.impl;

/**
 * Session of one connection; holds nothing.
 */
public class SessionManager {
}
