package com.selrelin.jiading.utils.http;

public class RequestParams {
}
