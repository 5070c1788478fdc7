/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.selrelin.jiading.model.tunnel;

public class DZOrderBean {
}
