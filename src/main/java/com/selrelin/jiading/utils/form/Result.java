package com.selrelin.jiading.utils.form;

/**
 * 结果封装<br/>
 * 两个结果值的初始值如果没有说明, 为真或者空字符串
 */
public class Result<T> {
	/**
	 * true表示成功
	 */
	private boolean success = true;
	/**
	 * message
	 */
	private String message = "";

	private T value;

	/**
	 * 成功 有返回值的构造函数 
	 * @param value
	 */
	public Result(T value) {
		// A successful result keeps message as "".
		success = true;
		this.value = value;
	}

	/**
	 * 失败的构造函数
	 *  @param message
	 */
	public Result(String message) {
		// A failed result leaves value null.
		success = false;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public T getValue() {
		return value;
	}

	public boolean isSuccess() {
		return success;
	}
}
