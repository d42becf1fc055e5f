package org.tn.qa.automation.conn.exception;

/**
 * Plain checked exception; message and cause go straight to Exception, with no BaseException
 * fields.
 */
public class ProjectCheckInException extends Exception {
	
	/**
	 * 项目未Check in SVN
	 */
	private static final long serialVersionUID = 1L;

	/** Creates a new instance of ProjectCheckInException */
    public ProjectCheckInException() {
    }

    public ProjectCheckInException(String msg) {
        super(msg);
    }
    public ProjectCheckInException(String message, Throwable cause) {
		super(message, cause);
	}
}
