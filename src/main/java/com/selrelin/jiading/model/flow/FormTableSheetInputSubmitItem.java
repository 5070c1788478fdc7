/*
 * Serializable holder of two untyped payloads, a config value and child template arguments. The
 * constructor takes the child template arguments first, and both payloads can be replaced later
 * through setters. Serialization only succeeds if both objects are serializable.
 */
package com.selrelin.jiading.model.flow;

import java.io.Serializable;

public class FormTableSheetInputSubmitItem implements Serializable {


        public FormTableSheetInputSubmitItem(Object childTemplateArgs, Object parsConfigValue) {
                this.childTemplateArgs = childTemplateArgs;
                this.parsConfigValue = parsConfigValue;
        }

        public Object getParsConfigValue() {
                return parsConfigValue;
        }

        public void setParsConfigValue(Object parsConfigValue) {
                this.parsConfigValue = parsConfigValue;
        }

        // 适用范围 getParsConfigValue
        // 真实数据的保存对象  对应getParsConfigValue
        private Object parsConfigValue;

        // 适用对象 表格（接台账）
        // 表格类型时 构造对应的下的所有数据的二维数组
        private Object childTemplateArgs;

        public Object getChildTemplateArgs() {
                return childTemplateArgs;
        }

        public void setChildTemplateArgs(Object childTemplateArgs) {
                this.childTemplateArgs = childTemplateArgs;
        }
}
