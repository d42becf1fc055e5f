/*
 * Plain checked exception offering the no-argument, message-only and message-plus-cause
 * constructors, each handing its arguments unchanged to Exception.
 */
package org.tn.qa.automation.conn.exception;

public class TestCaseFileNotExistException extends Exception {
	
	/**
	 *TestCase配置XML文件不存在
	 */
	private static final long serialVersionUID = 1L;

	/** Creates a new instance of TestCaseFileNotExistException */
    public TestCaseFileNotExistException() {
    }

    public TestCaseFileNotExistException(String msg) {
        super(msg);
    }
    
    public TestCaseFileNotExistException(String message, Throwable cause) {
		super(message, cause);
	}
}
