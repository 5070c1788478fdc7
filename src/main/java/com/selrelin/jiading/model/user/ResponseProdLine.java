package com.selrelin.jiading.model.user;

/**
 * A production line as the line list answers it: the same fields as ProdLine.
 */
public class ResponseProdLine extends ProdLine {
}
