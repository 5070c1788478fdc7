package com.selrelin.jiading.model.personmanage.safetyofficer;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class SafeContentModelList extends BaseObject {
    private List<ContentModel> tsTemplateist;

    public List<ContentModel> getTsTemplateist() {
        return tsTemplateist;
    }

    public static class ContentModel extends BaseObject {
        private String id;
        private String templateContent;
        private String templateName;
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTemplateContent() {
            return templateContent;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }

        public String getTemplateName() {
            return templateName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
