/*
 * Implements Observable.Observer while declaring no members of its own.
 */
package app.feed;

import app.events.Observable;

public class NoOpObserver implements Observable.Observer {
}
