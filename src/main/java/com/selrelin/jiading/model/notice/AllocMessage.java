package com.selrelin.jiading.model.notice;

/**
 * 任务消息
 */

public class AllocMessage extends BaseMessage {
}
