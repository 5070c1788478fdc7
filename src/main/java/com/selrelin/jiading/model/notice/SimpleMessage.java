/*
 * Category-5 notices parse into this with only the inherited BaseMessage fields.
 */
package com.selrelin.jiading.model.notice;

public class SimpleMessage extends BaseMessage {
}
