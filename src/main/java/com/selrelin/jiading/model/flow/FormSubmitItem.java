/*
 * Serializable record of one submitted form value, tied to its key, field name, type string and
 * parent key. The constructor takes these in the order key, value, field, type, parent key, which
 * differs from the field order. Only parsKey and the value have setters, so field, parsType and
 * parentParsKey stay as constructed.
 */
package com.selrelin.jiading.model.flow;

import java.io.Serializable;

public class FormSubmitItem implements Serializable {

        // 适用范围 getParsConfigValue
        // 真实数据的保存对象  对应getParsConfigValue
        private Object parsReallyValue;

        // 父级值标识
        private String parentParsKey;

        public FormSubmitItem(String parsKey, Object parsReallyValue,String field, String parsType,String parentParsKey) {
                this.parsKey = parsKey;
                this.parsReallyValue = parsReallyValue;
                this.field = field;
                this.parsType = parsType;
                this.parentParsKey = parentParsKey;
        }

        // 标识
        private String parsKey;

        private String field;

        private String parsType;

        public String getParsKey() {
                return parsKey;
        }

        public void setParsKey(String parsKey) {
                this.parsKey = parsKey;
        }

        public Object getParsReallyValue() {
                return parsReallyValue;
        }

        public void setParsReallyValue(Object parsReallyValue) {
                this.parsReallyValue = parsReallyValue;
        }

        public String getParentParsKey() {
                return parentParsKey;
        }

        public String getField() {
                return field;
        }
}
