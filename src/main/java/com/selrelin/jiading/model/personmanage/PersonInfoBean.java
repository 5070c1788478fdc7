package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;

public class PersonInfoBean implements Serializable {

    public static class ExecAccountBean implements Serializable {
    }

    public static class OpinionList implements Serializable {
    }

    public static class OwnerList implements Serializable {
    }

    public static class ProcessBean implements Serializable {
    }

    public static class UserCertificationBean implements Serializable {
    }
}
