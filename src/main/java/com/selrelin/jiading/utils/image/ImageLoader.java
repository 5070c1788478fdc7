package com.selrelin.jiading.utils.image;

public class ImageLoader {
}
