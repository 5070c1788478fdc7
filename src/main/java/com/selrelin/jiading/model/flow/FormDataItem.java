/*
 * Serializable holder that pairs a parameter key and type string with an untyped payload, all set
 * in the constructor and replaceable through setters. Java serialization of an instance only
 * succeeds if the payload object is itself serializable.
 */
package com.selrelin.jiading.model.flow;

import java.io.Serializable;

public class FormDataItem implements Serializable {

      // 适用对象 表格（接台账）
      // 表格类型时 构造对应的下的所有数据的二维数组
      private Object childTemplateArgs;

      private String parsKey;

      private String parsType;

      public FormDataItem(Object childTemplateArgs, String parsKey, String parsType) {
            this.childTemplateArgs = childTemplateArgs;
            this.parsKey = parsKey;
            this.parsType = parsType;
      }

      public Object getChildTemplateArgs() {
            return childTemplateArgs;
      }

      public void setChildTemplateArgs(Object childTemplateArgs) {
            this.childTemplateArgs = childTemplateArgs;
      }

      public String getParsKey() {
            return parsKey;
      }

      public void setParsKey(String parsKey) {
            this.parsKey = parsKey;
      }

      public String getParsType() {
            return parsType;
      }

      public void setParsType(String parsType) {
            this.parsType = parsType;
      }
}
