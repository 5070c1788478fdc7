package com.selrelin.jiading.model.image;

public class Image {
}
