/*
 * Mutable pair of a field name and its untyped value. Unlike FormSubmitItem it is not Serializable
 * and carries no key, type or parent key, and both of its fields can be replaced through setters.
 */
package com.selrelin.jiading.model.flow;

public class FormSubmitSwitchItem {

      public FormSubmitSwitchItem(Object parsReallyValue, String field) {
            this.parsReallyValue = parsReallyValue;
            this.field = field;
      }

      // 适用范围 getParsConfigValue
      // 真实数据的保存对象  对应getParsConfigValue
      private Object parsReallyValue;

      private String field;

      public Object getParsReallyValue() {
            return parsReallyValue;
      }

      public void setParsReallyValue(Object parsReallyValue) {
            this.parsReallyValue = parsReallyValue;
      }

      public String getField() {
            return field;
      }

      public void setField(String field) {
            this.field = field;
      }
}
