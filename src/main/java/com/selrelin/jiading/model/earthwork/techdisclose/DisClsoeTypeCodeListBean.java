/*
 * Holds one engineering type of a disclosure, a type code and a type name, as public strings with
 * plain accessors.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

public class DisClsoeTypeCodeListBean implements Serializable {
   /**
    * "typeCodeList": [
    *         {
    *             "engineeringTypeCode": "工程类别code1",
    *             "engineeringTypeName": "工程类别名称1"
    *         }
    *     ]
    * */

   public String engineeringTypeCode;
   /**
    * Set apart from the code. Nothing here checks that the code and name belong together or that
    * either is non-null.
    */
   public String engineeringTypeName;

   public String getEngineeringTypeCode() {
      return engineeringTypeCode;
   }

   public void setEngineeringTypeCode(String engineeringTypeCode) {
      this.engineeringTypeCode = engineeringTypeCode;
   }

   public String getEngineeringTypeName() {
      return engineeringTypeName;
   }

   public void setEngineeringTypeName(String engineeringTypeName) {
      this.engineeringTypeName = engineeringTypeName;
   }
}
