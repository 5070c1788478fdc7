/*
 * Holds a two-level tree of department records with machine entries. An AllDeviceStaticsitBean is
 * the root, its childDeptList holds ChildDeptListBean nodes, and each node holds
 * MechanicalInfoListBean entries in its mechanicalInfoList. None of the three classes computes
 * anything: every method reads or writes one field, so all counts, ids and links are only what the
 * caller stores. Below the first child level the tree is untyped. ChildDeptListBean.childDeptList
 * is a List<?> and the root's own mechanicalInfoList is a plain Object, so callers must cast what
 * they read there. Fields start as null or 0 until set, and setters keep the given reference
 * without copying it.
 */
package com.selrelin.jiading.model.devicemanage;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one. A new root starts with
 * every reference field null and every int field 0, and a tree exists only once a caller has
 * passed a list to setChildDeptList.
 */
public class AllDeviceStaticsitBean {

    /**
     * Kept as a String exactly as given, and the same holds for updateTime; nothing in this class
     * parses the text, checks its format or compares the two values.
     */
    private String addTime;
    /**
     * Stored as given. Nothing here keeps it equal to childDeptList.size(): a root set to
     * childCount 3 with a two-element list reports 3 and 2 until a caller changes one of them.
     */
    private int childCount;
    /**
     * Typed Object, so any value, whether a Boolean, an Integer, a String or null, is stored
     * without a check. Readers must test its runtime type before casting, or a ClassCastException
     * follows.
     */
    private Object delete;
    /**
     * Object at the root but String in ChildDeptListBean, so code that copies values between the
     * two levels needs a cast or toString in one direction.
     */
    private Object deptCode;
    /**
     * Like deptSource, a primitive int, so a root whose setter was never called reports 0 rather
     * than null, and the caller cannot tell "unset" from a stored 0.
     */
    private int deptFunc;
    /**
     * Object while id is an int. The two are separate fields, and nothing here copies one into the
     * other or checks that they agree.
     */
    private Object deptId;
    /**
     * Stored and returned unchanged; nothing in this class splits, trims or validates it.
     */
    private String deptIdTier;
    private Object deptName;
    private int deptSource;
    /**
     * A primitive int, as are orgId and parentId, so each reads 0 until set and a stored 0 looks
     * the same as a missing value.
     */
    private int id;
    /**
     * Together with lng, typed Object, so a number stored as a Double and one stored as a String
     * both fit. Any arithmetic needs a conversion by the caller.
     */
    private Object lat;
    private Object lng;
    /**
     * Not derived from any list. At the root, mechanicalInfoList is an untyped Object, so this
     * count is only what the caller set.
     */
    private int mechanicalCount;
    /**
     * A plain Object at the root, unlike the typed List<MechanicalInfoListBean> in
     * ChildDeptListBean, so the root's machine entries come back with no element type.
     */
    private Object mechanicalInfoList;
    private String name;
    private String nickName;
    private Object orgCategory;
    private int orgId;
    /**
     * Nothing here checks it against the id of any other node. The shape of the tree comes only
     * from which list holds a node, not from this number.
     */
    private int parentId;
    private String proCode;
    /**
     * Only stored. No method here orders childDeptList by it, so the children keep whatever order
     * their list already has.
     */
    private int sort;
    private String updateTime;
    /**
     * Null until setChildDeptList is called, so getChildDeptList can return null and a walk over
     * the tree must check for that first.
     */
    private List<ChildDeptListBean> childDeptList;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Returns the stored count, not a count of childDeptList; a root whose list is null but whose
     * childCount is 5 still returns 5.
     */
    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * Returns the stored Object as is. Because setDelete accepts any value, a caller that expects
     * a Boolean should test with instanceof before casting.
     */
    public Object getDelete() {
        return delete;
    }

    public void setDelete(Object delete) {
        this.delete = delete;
    }

    public Object getDeptCode() {
        return deptCode;
    }

    /**
     * Accepts any Object, so the String from ChildDeptListBean.getDeptCode can be passed here
     * directly, while moving a value the other way needs a cast.
     */
    public void setDeptCode(Object deptCode) {
        this.deptCode = deptCode;
    }

    public int getDeptFunc() {
        return deptFunc;
    }

    public void setDeptFunc(int deptFunc) {
        this.deptFunc = deptFunc;
    }

    public Object getDeptId() {
        return deptId;
    }

    public void setDeptId(Object deptId) {
        this.deptId = deptId;
    }

    public String getDeptIdTier() {
        return deptIdTier;
    }

    public void setDeptIdTier(String deptIdTier) {
        this.deptIdTier = deptIdTier;
    }

    public Object getDeptName() {
        return deptName;
    }

    public void setDeptName(Object deptName) {
        this.deptName = deptName;
    }

    public int getDeptSource() {
        return deptSource;
    }

    public void setDeptSource(int deptSource) {
        this.deptSource = deptSource;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns an Object, so computing with it takes a conversion. For example, a stored String
     * "12.5" needs Double.parseDouble, while a stored Double needs a cast before it unboxes to
     * 12.5.
     */
    public Object getLat() {
        return lat;
    }

    public void setLat(Object lat) {
        this.lat = lat;
    }

    public Object getLng() {
        return lng;
    }

    public void setLng(Object lng) {
        this.lng = lng;
    }

    /**
     * Gives the stored number only. Adding entries to the Object held in mechanicalInfoList leaves
     * this value unchanged.
     */
    public int getMechanicalCount() {
        return mechanicalCount;
    }

    public void setMechanicalCount(int mechanicalCount) {
        this.mechanicalCount = mechanicalCount;
    }

    /**
     * Returns Object. Since the setter takes any value, iterating it needs an instanceof List
     * check and a cast first.
     */
    public Object getMechanicalInfoList() {
        return mechanicalInfoList;
    }

    public void setMechanicalInfoList(Object mechanicalInfoList) {
        this.mechanicalInfoList = mechanicalInfoList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Object getOrgCategory() {
        return orgCategory;
    }

    public void setOrgCategory(Object orgCategory) {
        this.orgCategory = orgCategory;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    /**
     * Returns the number only. A caller that wants children ordered by it must sort the list
     * itself, for example with Comparator.comparingInt(ChildDeptListBean::getSort).
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the same list instance that was set, not a copy. Adding a ChildDeptListBean through
     * the returned list changes this root, and childCount does not follow.
     */
    public List<ChildDeptListBean> getChildDeptList() {
        return childDeptList;
    }

    /**
     * Stores the reference as given, so later changes the caller makes to that list show through
     * getChildDeptList. Passing null clears the children.
     */
    public void setChildDeptList(List<ChildDeptListBean> childDeptList) {
        this.childDeptList = childDeptList;
    }

    /**
     * Static nested, so an instance needs no enclosing root and can be created on its own. Its
     * only link to a root is being held in that root's childDeptList, and parentId is a separate
     * int that nothing here checks.
     */
    public static class ChildDeptListBean {

        private String addTime;
        private int childCount;
        private Object delete;
        /**
         * A String here but an Object on the root, which is the main type difference between the
         * two levels besides the two list fields below.
         */
        private String deptCode;
        private int deptFunc;
        private Object deptId;
        private String deptIdTier;
        private Object deptName;
        private int deptSource;
        private int id;
        private Object lat;
        private Object lng;
        /**
         * Kept apart from mechanicalInfoList. A node holding three entries still reads 0 here if
         * setMechanicalCount was never called.
         */
        private int mechanicalCount;
        private String name;
        private String nickName;
        private Object orgCategory;
        private int orgId;
        private int parentId;
        private String proCode;
        private int sort;
        private String updateTime;
        /**
         * A wildcard list, so elements read back as Object. Java allows adding only null through a
         * List<?> reference, so a deeper level must be built as a concrete list before it is
         * passed to the setter.
         */
        private List<?> childDeptList;
        /**
         * The only typed machine list in the tree: entries are reachable with their type only from
         * this level, not from the root.
         */
        private List<MechanicalInfoListBean> mechanicalInfoList;

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getChildCount() {
            return childCount;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public Object getDelete() {
            return delete;
        }

        public void setDelete(Object delete) {
            this.delete = delete;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public int getDeptFunc() {
            return deptFunc;
        }

        public void setDeptFunc(int deptFunc) {
            this.deptFunc = deptFunc;
        }

        public Object getDeptId() {
            return deptId;
        }

        public void setDeptId(Object deptId) {
            this.deptId = deptId;
        }

        public String getDeptIdTier() {
            return deptIdTier;
        }

        public void setDeptIdTier(String deptIdTier) {
            this.deptIdTier = deptIdTier;
        }

        public Object getDeptName() {
            return deptName;
        }

        public void setDeptName(Object deptName) {
            this.deptName = deptName;
        }

        public int getDeptSource() {
            return deptSource;
        }

        public void setDeptSource(int deptSource) {
            this.deptSource = deptSource;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getLat() {
            return lat;
        }

        public void setLat(Object lat) {
            this.lat = lat;
        }

        public Object getLng() {
            return lng;
        }

        public void setLng(Object lng) {
            this.lng = lng;
        }

        /**
         * Returns the stored number and does not count mechanicalInfoList, so the two can disagree
         * after entries are added or removed.
         */
        public int getMechanicalCount() {
            return mechanicalCount;
        }

        public void setMechanicalCount(int mechanicalCount) {
            this.mechanicalCount = mechanicalCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public Object getOrgCategory() {
            return orgCategory;
        }

        public void setOrgCategory(Object orgCategory) {
            this.orgCategory = orgCategory;
        }

        public int getOrgId() {
            return orgId;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getProCode() {
            return proCode;
        }

        public void setProCode(String proCode) {
            this.proCode = proCode;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * A caller walking deeper must cast each element, for example to ChildDeptListBean, and
         * gets a ClassCastException if the stored list holds another type.
         */
        public List<?> getChildDeptList() {
            return childDeptList;
        }

        /**
         * Accepts a list of any element type; a List<String> compiles here just as a
         * List<ChildDeptListBean> does, and nothing checks the elements.
         */
        public void setChildDeptList(List<?> childDeptList) {
            this.childDeptList = childDeptList;
        }

        /**
         * Returns the same list instance that was set, so adding a MechanicalInfoListBean through
         * it changes this node without touching mechanicalCount.
         */
        public List<MechanicalInfoListBean> getMechanicalInfoList() {
            return mechanicalInfoList;
        }

        /**
         * Keeps the caller's reference without copying, and null is accepted, which leaves
         * getMechanicalInfoList returning null.
         */
        public void setMechanicalInfoList(List<MechanicalInfoListBean> mechanicalInfoList) {
            this.mechanicalInfoList = mechanicalInfoList;
        }

        /**
         * Nested static inside ChildDeptListBean, so outside code names it as
         * AllDeviceStaticsitBean.ChildDeptListBean.MechanicalInfoListBean and can create it
         * without any parent instance.
         */
        public static class MechanicalInfoListBean {

            /**
             * Only capacity, capacityUnit, mechanicalCode, mechanicalImages and mechanicalName are
             * Strings, and only id and mechanicalId are ints. Every other field is a plain Object
             * that stores whatever the caller passes.
             */
            private Object addAccount;
            /**
             * Object here, while addTime on the two upper levels is a String, so code that treats
             * times the same at all levels must convert this one.
             */
            private Object addTime;
            private Object address;
            private Object brand;
            /**
             * Kept separate from capacityUnit; nothing joins them. Showing a value such as 5 with
             * unit t means reading both getters and combining them in the caller.
             */
            private String capacity;
            private String capacityUnit;
            private Object carNum;
            private Object categories;
            private Object certificate;
            private Object clarificaitonName;
            private Object currentStepName;
            private Object deptId;
            private Object deptName;
            private Object drivingLicense;
            private Object engineNumber;
            private Object engineeringName;
            private Object entryDate;
            private Object flag;
            /**
             * Both this and mechanicalId are ints that default to 0, and nothing in this class
             * relates one to the other.
             */
            private int id;
            /**
             * An Object held apart from the String mechanicalImages. Neither field is built from
             * the other, so they can hold different content.
             */
            private Object imageList;
            private Object inOutFlag;
            private Object inspectionFile;
            private Object joinCount;
            private Object mechanicalClass;
            private Object mechanicalClassCn;
            private String mechanicalCode;
            private Object mechanicalGenre;
            private Object mechanicalIcon;
            private int mechanicalId;
            private String mechanicalImages;
            private String mechanicalName;
            private Object mechanicalSource;
            private Object mechanicalType;
            private Object mechanicalTypeCn;
            private Object mechanicalTypeId;
            private Object model;
            private Object oAccount;
            private Object oAccountName;
            private Object otherAttach;
            private Object outFactoryDate;
            private Object outFactoryNumber;
            private Object presentation;
            private Object processName;
            private Object processOdd;
            private Object producerCompanyName;
            private Object qrCode;
            private Object recorder;
            private Object rectificationAccount;
            private Object rectificationAddTime;
            private Object rectificationDeptName;
            private Object remark;
            private Object requirement;
            private Object reviewList;
            private Object reviewState;
            private Object roleName;
            private Object scAccountJson;
            private Object sceneFile;
            private Object signature;
            private Object state;
            private Object stepCode;
            private Object supplement;
            private Object taskOdd;
            private Object templateCode;
            /**
             * Object here but a String on the two upper levels.
             */
            private Object updateTime;
            private Object yearInspection;

            public Object getAddAccount() {
                return addAccount;
            }

            public void setAddAccount(Object addAccount) {
                this.addAccount = addAccount;
            }

            public Object getAddTime() {
                return addTime;
            }

            public void setAddTime(Object addTime) {
                this.addTime = addTime;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public Object getBrand() {
                return brand;
            }

            public void setBrand(Object brand) {
                this.brand = brand;
            }

            /**
             * Returns the text exactly as set, with no number parsing and no unit attached.
             */
            public String getCapacity() {
                return capacity;
            }

            public void setCapacity(String capacity) {
                this.capacity = capacity;
            }

            public String getCapacityUnit() {
                return capacityUnit;
            }

            public void setCapacityUnit(String capacityUnit) {
                this.capacityUnit = capacityUnit;
            }

            public Object getCarNum() {
                return carNum;
            }

            public void setCarNum(Object carNum) {
                this.carNum = carNum;
            }

            public Object getCategories() {
                return categories;
            }

            public void setCategories(Object categories) {
                this.categories = categories;
            }

            public Object getCertificate() {
                return certificate;
            }

            public void setCertificate(Object certificate) {
                this.certificate = certificate;
            }

            public Object getClarificaitonName() {
                return clarificaitonName;
            }

            public void setClarificaitonName(Object clarificaitonName) {
                this.clarificaitonName = clarificaitonName;
            }

            public Object getCurrentStepName() {
                return currentStepName;
            }

            public void setCurrentStepName(Object currentStepName) {
                this.currentStepName = currentStepName;
            }

            public Object getDeptId() {
                return deptId;
            }

            public void setDeptId(Object deptId) {
                this.deptId = deptId;
            }

            public Object getDeptName() {
                return deptName;
            }

            public void setDeptName(Object deptName) {
                this.deptName = deptName;
            }

            public Object getDrivingLicense() {
                return drivingLicense;
            }

            public void setDrivingLicense(Object drivingLicense) {
                this.drivingLicense = drivingLicense;
            }

            public Object getEngineNumber() {
                return engineNumber;
            }

            public void setEngineNumber(Object engineNumber) {
                this.engineNumber = engineNumber;
            }

            public Object getEngineeringName() {
                return engineeringName;
            }

            public void setEngineeringName(Object engineeringName) {
                this.engineeringName = engineeringName;
            }

            public Object getEntryDate() {
                return entryDate;
            }

            public void setEntryDate(Object entryDate) {
                this.entryDate = entryDate;
            }

            public Object getFlag() {
                return flag;
            }

            public void setFlag(Object flag) {
                this.flag = flag;
            }

            /**
             * Returns 0 when never set, which is also what mechanicalId returns in that state.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns an Object, so a caller must check and cast it before treating it as a
             * collection of images.
             */
            public Object getImageList() {
                return imageList;
            }

            public void setImageList(Object imageList) {
                this.imageList = imageList;
            }

            public Object getInOutFlag() {
                return inOutFlag;
            }

            public void setInOutFlag(Object inOutFlag) {
                this.inOutFlag = inOutFlag;
            }

            public Object getInspectionFile() {
                return inspectionFile;
            }

            public void setInspectionFile(Object inspectionFile) {
                this.inspectionFile = inspectionFile;
            }

            public Object getJoinCount() {
                return joinCount;
            }

            public void setJoinCount(Object joinCount) {
                this.joinCount = joinCount;
            }

            public Object getMechanicalClass() {
                return mechanicalClass;
            }

            public void setMechanicalClass(Object mechanicalClass) {
                this.mechanicalClass = mechanicalClass;
            }

            public Object getMechanicalClassCn() {
                return mechanicalClassCn;
            }

            public void setMechanicalClassCn(Object mechanicalClassCn) {
                this.mechanicalClassCn = mechanicalClassCn;
            }

            public String getMechanicalCode() {
                return mechanicalCode;
            }

            public void setMechanicalCode(String mechanicalCode) {
                this.mechanicalCode = mechanicalCode;
            }

            public Object getMechanicalGenre() {
                return mechanicalGenre;
            }

            public void setMechanicalGenre(Object mechanicalGenre) {
                this.mechanicalGenre = mechanicalGenre;
            }

            public Object getMechanicalIcon() {
                return mechanicalIcon;
            }

            public void setMechanicalIcon(Object mechanicalIcon) {
                this.mechanicalIcon = mechanicalIcon;
            }

            /**
             * A separate number from getId; a caller looking up an entry must choose which of the
             * two it matches on.
             */
            public int getMechanicalId() {
                return mechanicalId;
            }

            public void setMechanicalId(int mechanicalId) {
                this.mechanicalId = mechanicalId;
            }

            public String getMechanicalImages() {
                return mechanicalImages;
            }

            public void setMechanicalImages(String mechanicalImages) {
                this.mechanicalImages = mechanicalImages;
            }

            public String getMechanicalName() {
                return mechanicalName;
            }

            public void setMechanicalName(String mechanicalName) {
                this.mechanicalName = mechanicalName;
            }

            public Object getMechanicalSource() {
                return mechanicalSource;
            }

            public void setMechanicalSource(Object mechanicalSource) {
                this.mechanicalSource = mechanicalSource;
            }

            public Object getMechanicalType() {
                return mechanicalType;
            }

            public void setMechanicalType(Object mechanicalType) {
                this.mechanicalType = mechanicalType;
            }

            public Object getMechanicalTypeCn() {
                return mechanicalTypeCn;
            }

            public void setMechanicalTypeCn(Object mechanicalTypeCn) {
                this.mechanicalTypeCn = mechanicalTypeCn;
            }

            public Object getMechanicalTypeId() {
                return mechanicalTypeId;
            }

            public void setMechanicalTypeId(Object mechanicalTypeId) {
                this.mechanicalTypeId = mechanicalTypeId;
            }

            public Object getModel() {
                return model;
            }

            public void setModel(Object model) {
                this.model = model;
            }

            /**
             * Under the JavaBeans naming rules, the accessor pair getOAccount and setOAccount
             * yields a property named OAccount, because the two letters after get are both
             * capitals, while the field itself is named oAccount. The same applies to
             * getOAccountName.
             */
            public Object getOAccount() {
                return oAccount;
            }

            public void setOAccount(Object oAccount) {
                this.oAccount = oAccount;
            }

            public Object getOAccountName() {
                return oAccountName;
            }

            public void setOAccountName(Object oAccountName) {
                this.oAccountName = oAccountName;
            }

            public Object getOtherAttach() {
                return otherAttach;
            }

            public void setOtherAttach(Object otherAttach) {
                this.otherAttach = otherAttach;
            }

            public Object getOutFactoryDate() {
                return outFactoryDate;
            }

            public void setOutFactoryDate(Object outFactoryDate) {
                this.outFactoryDate = outFactoryDate;
            }

            public Object getOutFactoryNumber() {
                return outFactoryNumber;
            }

            public void setOutFactoryNumber(Object outFactoryNumber) {
                this.outFactoryNumber = outFactoryNumber;
            }

            public Object getPresentation() {
                return presentation;
            }

            public void setPresentation(Object presentation) {
                this.presentation = presentation;
            }

            public Object getProcessName() {
                return processName;
            }

            public void setProcessName(Object processName) {
                this.processName = processName;
            }

            public Object getProcessOdd() {
                return processOdd;
            }

            public void setProcessOdd(Object processOdd) {
                this.processOdd = processOdd;
            }

            public Object getProducerCompanyName() {
                return producerCompanyName;
            }

            public void setProducerCompanyName(Object producerCompanyName) {
                this.producerCompanyName = producerCompanyName;
            }

            public Object getQrCode() {
                return qrCode;
            }

            public void setQrCode(Object qrCode) {
                this.qrCode = qrCode;
            }

            public Object getRecorder() {
                return recorder;
            }

            public void setRecorder(Object recorder) {
                this.recorder = recorder;
            }

            public Object getRectificationAccount() {
                return rectificationAccount;
            }

            public void setRectificationAccount(Object rectificationAccount) {
                this.rectificationAccount = rectificationAccount;
            }

            public Object getRectificationAddTime() {
                return rectificationAddTime;
            }

            public void setRectificationAddTime(Object rectificationAddTime) {
                this.rectificationAddTime = rectificationAddTime;
            }

            public Object getRectificationDeptName() {
                return rectificationDeptName;
            }

            public void setRectificationDeptName(Object rectificationDeptName) {
                this.rectificationDeptName = rectificationDeptName;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public Object getRequirement() {
                return requirement;
            }

            public void setRequirement(Object requirement) {
                this.requirement = requirement;
            }

            /**
             * Returns a plain Object, so iterating it needs an instanceof List check and a cast
             * first.
             */
            public Object getReviewList() {
                return reviewList;
            }

            public void setReviewList(Object reviewList) {
                this.reviewList = reviewList;
            }

            public Object getReviewState() {
                return reviewState;
            }

            public void setReviewState(Object reviewState) {
                this.reviewState = reviewState;
            }

            public Object getRoleName() {
                return roleName;
            }

            public void setRoleName(Object roleName) {
                this.roleName = roleName;
            }

            public Object getScAccountJson() {
                return scAccountJson;
            }

            public void setScAccountJson(Object scAccountJson) {
                this.scAccountJson = scAccountJson;
            }

            public Object getSceneFile() {
                return sceneFile;
            }

            public void setSceneFile(Object sceneFile) {
                this.sceneFile = sceneFile;
            }

            public Object getSignature() {
                return signature;
            }

            public void setSignature(Object signature) {
                this.signature = signature;
            }

            /**
             * Being an Object, it should be compared with equals, since == on two boxed or string
             * values tests identity rather than value.
             */
            public Object getState() {
                return state;
            }

            public void setState(Object state) {
                this.state = state;
            }

            public Object getStepCode() {
                return stepCode;
            }

            public void setStepCode(Object stepCode) {
                this.stepCode = stepCode;
            }

            public Object getSupplement() {
                return supplement;
            }

            public void setSupplement(Object supplement) {
                this.supplement = supplement;
            }

            public Object getTaskOdd() {
                return taskOdd;
            }

            public void setTaskOdd(Object taskOdd) {
                this.taskOdd = taskOdd;
            }

            public Object getTemplateCode() {
                return templateCode;
            }

            public void setTemplateCode(Object templateCode) {
                this.templateCode = templateCode;
            }

            /**
             * Returns Object, unlike the String getUpdateTime on the upper levels.
             */
            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getYearInspection() {
                return yearInspection;
            }

            /**
             * Like every setter in these classes, it accepts any value, null included, and
             * replaces the previous one without a check.
             */
            public void setYearInspection(Object yearInspection) {
                this.yearInspection = yearInspection;
            }
        }
    }
}
