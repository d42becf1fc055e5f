/*
 * Checked BaseException variant that always takes a name, a message and an Error, and optionally a
 * cause that is passed to BaseException.
 */
package org.tn.qa.automation.conn.exception;

public class EventPublisherException extends BaseException {

	/**
	 * EventPublisher Exception Entity
	 */
	private static final long serialVersionUID = -7763506022747801899L;

	public EventPublisherException(String name, String message, Error error) {
		super(name, message, error);
	}

	public EventPublisherException(String name, String message, Error error, Throwable t) {
		super(name, message, error, t);
	}
}
