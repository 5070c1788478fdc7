/*
 * Describes one attached file of a disclosure by its name, its class and the file field, all
 * public strings with plain accessors.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

public class DisCloseFilePathListBean implements Serializable {
   /**
    * "filePathList": [
    *         {
    *             "fileName": "文件1",
    *             "fileClass": "文件类型1",
    *             "file": "文件路径1"
    *         }
    *     ]
    * * */
   public String fileName;
   public String fileClass;
   /**
    * Stored as given. Nothing here checks that it is set or that it points to a reachable file.
    */
   public String file;

   public String getFileName() {
      return fileName;
   }

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }

   public String getFileClass() {
      return fileClass;
   }

   public void setFileClass(String fileClass) {
      this.fileClass = fileClass;
   }

   public String getFile() {
      return file;
   }

   public void setFile(String file) {
      this.file = file;
   }
}
