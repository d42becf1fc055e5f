/*
 * Holds an optional Error, a name, a message and a cause. Each constructor fills a different
 * subset of these. getCause returns the stored throwable, and getMessage falls back to that
 * throwable's message when no message of its own is set.
 */
package org.tn.qa.automation.conn.exception;

public class BaseException extends Exception {
	
	/**
	 * 基础错误实体类
	 */
	private static final long serialVersionUID = 1L;

	// 错误	
	private Error error;
	// 错误名称
	private String name;
	// 错误消息
	private String message;
	
	//未捕获的异常（或其他可抛出的对象）
	private Throwable t;

	public BaseException(String name, String message) {
		this.name = name;
		this.message = message;
	}

	public BaseException(Error error) {
		this.error = error;
	}
	
	public BaseException(Throwable t) {
		super(t);
		this.t = t;
	}
	
	public BaseException(Throwable t, Error error) {
		super(t);
		this.t = t;
		this.error = error;
	}
	
	public BaseException(String name, String message, Error error) {
		this.name = name;
		this.message = message;
		this.error = error;
	}

	public BaseException(String name, String message, Error error, Throwable t) {
		super(t);
		this.t= t;
		this.name = name;
		this.message = message;
		this.error = error;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the wrapped throwable's message only when a throwable is present and message is
	 * empty by the utility check. Otherwise it returns message as stored, which may be null.
	 */
	public String getMessage() {
		if (t != null && Utility.StringUtility.isEmpty(message)) {
			return t.getMessage();
		}
		return message;
	}

	public Error getError() {
		return error;
	}	
	
	public Throwable getCause() {
		return this.t;
	}
}
