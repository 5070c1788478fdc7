package com.selrelin.jiading.utils.file;

public class FileOpener {
}
