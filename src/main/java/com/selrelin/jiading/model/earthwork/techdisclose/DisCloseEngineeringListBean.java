/*
 * Holds one engineering item of a disclosure, a code and a short name, as public fields with plain
 * accessors and no checks.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

public class DisCloseEngineeringListBean implements Serializable {
   /**
    * "engineeringCodeList": [
    *         {
    *             "engineeringCode": "工程1code",
    *             "engineeringShortName": "工程1名称"
    *         }
    *     ]
    * */
   public String engineeringCode;
   /**
    * Kept independent of engineeringCode. Nothing here checks that the name matches the code.
    */
   public String engineeringShortName;

   public String getEngineeringCode() {
      return engineeringCode;
   }

   public void setEngineeringCode(String engineeringCode) {
      this.engineeringCode = engineeringCode;
   }

   public String getEngineeringShortName() {
      return engineeringShortName;
   }

   public void setEngineeringShortName(String engineeringShortName) {
      this.engineeringShortName = engineeringShortName;
   }
}
